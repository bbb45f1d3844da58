package cn.com.garlevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.user.ui.LoginActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.beta.Beta;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.SocketStub;
import stub.server.StubServer;

/**
 * Helpers for driving the app's screens under Robolectric: waiting for the answers of the stub server
 * (they arrive on the main looper), following started activities, and describing a screen.
 */
public final class Screens {

    private Screens() {
    }

    /** runs the main looper until the condition holds (at most 60 s: only a ceiling for a busy machine) */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** waits for the activity to start another one; returns that intent or null */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** creates, starts and resumes the activity that the intent names */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** logs in through the login screen and returns the screen that follows, launched */
    public static Activity logIn(String name, String password) throws Exception {
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return next(login);
    }

    /** logs in as a teacher, clicks this item of the home tab's grid (TeacherHomeFragment.EDITOR...), returns the next screen */
    public static Activity teacherHomeItem(String user, int position) throws Exception {
        Activity main = logIn(user, "teacher123");
        AdapterView<?> grid = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("app_TeacherHomeFragment").getView().findViewById(R.id.cgv_teacher_selection);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(main);
    }

    /** logs in as a teacher, opens the "me" tab and clicks the view with this id there; returns the next screen */
    public static Activity teacherMeItem(String user, int id) throws Exception {
        Activity main = logIn(user, "teacher123");
        ((ViewGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(2).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("app_TeacherMeFragment").getView()
                .findViewById(id).performClick();
        return next(main);
    }

    /** logs in as the seeded student, opens this weike course type and course of the weike tab; returns the course screen */
    public static Activity studentWeikeCourse(int typeRow, int courseRow) throws Exception {
        Activity main = logIn("13900000001", "student123");
        row((RecyclerView) main.findViewById(R.id.wk_recyclerView), typeRow).performClick();
        Activity courses = next(main);
        row((RecyclerView) courses.findViewById(R.id.wk_recyclerView), courseRow).performClick();
        return next(courses);
    }

    /** the view of the list's row at this position, once the list shows it */
    public static View row(final RecyclerView list, final int position) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** waits for the activity to start another one and launches that one */
    public static Activity next(Activity activity) throws Exception {
        return launch(waitForStarted(activity));
    }

    /** clicks the item at this position of the latest AlertDialog's list */
    public static void chooseItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** the text of the TextView with this id under root (a view or an activity) */
    public static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** the first visible TextView of the view tree showing this text, or null */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** waits (main looper running) until the activity shows a view with this text; returns it or null */
    public static TextView waitForText(final Activity activity, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** waits for a view showing this text and clicks it (or its clickable parent) */
    public static void click(Activity activity, String text) throws Exception {
        View view = waitForText(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on\n" + describe(activity));
        }
        click(view);
    }

    /** clicks the tab with this title at the bottom of a main screen (AppMainTabActivity) */
    public static void tab(Activity main, String title) {
        click(find(main.findViewById(R.id.rg_main_tabs), title));
    }

    /** the view of a main screen's tab fragment, by its component id (e.g. "im_MsgListFragment") */
    public static View tabView(Activity main, String id) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(id).getView();
    }

    /** the view of the page on top in a screen's R.id.fl_fragment_container (pages opened over tabs hide them) */
    public static View page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container).getView();
    }

    /** back on this activity from one it started (Robolectric keeps it resumed meanwhile): pauses and resumes it */
    public static void backTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** uploads the bytes under this key as the app uploads a recording or a photo; returns the address the app gets */
    public static String upload(String key, byte[] data) throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        QiniuLoadManager.getInstance().uploadHomeworkFileManager(data, key, path::set);
        waitUntil(() -> path.get() != null);
        return path.get();
    }

    /** the bytes at this address */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** gets the media player the app creates next; it can play this address */
    public static AtomicReference<ShadowMediaPlayer> player(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((media, shadow) -> player.set(shadow));
        return player;
    }

    /** clicks the positive button of the latest AlertDialog */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric creates no bound service: hands the real service's binder to bindService (several services may) */
    public static <T extends Service> T bindable(Class<T> cls) {
        T service = Robolectric.setupService(cls);
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), binder);
        return service;
    }

    /** the page at this address (a web page of the stub server), or an AssertionError with the HTTP status */
    public static String webPage(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200 || !connection.getContentType().startsWith("text/html")) {
            throw new AssertionError(url + ": " + connection.getResponseCode() + " " + connection.getContentType());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** taps the version row of a settings screen; true once Beta (started Beta.initDelay after the app) checks */
    public static boolean checkUpgrade(Activity settings) throws Exception {
        settings.findViewById(R.id.ci_version).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Beta.initDelay));
        return waitUntil(() -> ShadowToast.showedToast(Beta.strToastCheckingUpgrade));
    }

    /** adds a row (JSON, "now" standing for the current time in ms) to a table of the running stub server */
    public static JsonObject insert(String table, String row) throws Exception {
        String json = row.replace("now", String.valueOf(System.currentTimeMillis()));
        return StubServer.start().insert(table, new JsonParser().parse(json).getAsJsonObject());
    }

    /** the visible views of the activity, one a line: class, id name and text */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? tv.getText().toString().replaceAll(".", "*") : tv.getText();
            text = shown.length() > 0 ? " \"" + shown + "\""
                    : tv.getHint() != null ? " (hint \"" + tv.getHint() + "\")" : "";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, out);
            }
        }
    }

    /** the app of another user on the stub socket server (a plain socket, connected): sends actions, reads pushes */
    public static class SocketUser {
        private final String token;
        private final Socket socket;
        private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        public SocketUser(int uid) throws Exception {
            token = uid + "," + StubServer.start().newSession(uid);
            socket = new Socket("127.0.0.1", SocketStub.PORT);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.startsWith("{")) {
                            received.add(new JsonParser().parse(line).getAsJsonObject());
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            send("CONNECT", new JsonObject());
        }

        public void send(String action, JsonObject data) throws IOException {
            JsonObject line = new JsonObject();
            line.addProperty("token", token);
            line.addProperty("action", action);
            line.add("data", data);
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** the next push of this type (waits at most 10 s), or null */
        public JsonObject next(int type) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            for (JsonObject m; (m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                if (m.has("type") && m.get("type").getAsInt() == type) {
                    return m;
                }
            }
            return null;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
