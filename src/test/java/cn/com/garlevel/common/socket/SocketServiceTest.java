/*
 * Robolectric test of SocketService against the stub server. It stores teacher 1002 with a fresh
 * stub session as the current user and registers itself on EventBus. It then binds a real
 * SocketService and waits for the CONNECT event to report status 200. It sends teacherOnline over
 * the channel named "test" and waits for its reply. Both the reply and the stub's account record
 * must show onlineStatus 1. tearDown closes that channel and unregisters, so events do not reach a
 * finished test instance.
 */
package cn.com.garlevel.common.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.com.garlevel.common.event.ServerSocketDataEvent;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * SocketService 连接 stub 的 socket 服务：CONNECT 后老师上线，回调拿到 200，stub 里老师的账号变为在线
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {
    /**
     * onEvent sets this and the waitFor loop reads it; the atomic reference carries the value
     * between those threads.
     */
    private final AtomicReference<JsonObject> connectAnswer = new AtomicReference<>();

    @After
    public void tearDown() {
        SocketUtil.closeSocket("test");
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus 2 delivers events to public methods named onEvent by parameter type.
     * Only the answer whose action is CONNECT is kept, and other socket events are ignored.
     */
    public void onEvent(ServerSocketDataEvent event) {
        if ("CONNECT".equals(event.jsonObject.get("action").getAsString())) {
            connectAnswer.set(event.jsonObject);
        }
    }

    @Test
    public void teacherGoesOnlineOverTheSocket() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences user = PreferencesManager.getPreference(UserPreferences.class);
        user.setUserType("app_teacher");
        user.setUserId("1002");
        // The session created for account 1002 makes the socket act as the same account whose
        // record is checked at the end.
        user.setUserToken(server.newSession(1002));
        // Registering before the bind means the CONNECT answer cannot arrive before there is a
        // subscriber.
        EventBus.getDefault().register(this);

        // Robolectric 不创建被绑定的服务：把真实的 SocketService 的 binder 交给 bindService
        SocketService service = Robolectric.setupService(SocketService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocketService.class), service.onBind(new Intent()));
        // The bind reaches the binder given above, and connecting then produces the CONNECT event
        // that onEvent captures.
        SocketUtil.bindService(app, false);
        waitFor(() -> connectAnswer.get() != null);
        assertEquals(200, connectAnswer.get().get("status").getAsInt());

        AtomicReference<JsonObject> online = new AtomicReference<>();
        // "test" names the channel and is the same key that tearDown closes. online::set receives
        // the server's reply to this message.
        SocketUtil.sendMsg("test", SocketDataGenerate.teacherOnline("test", online::set));
        waitFor(() -> online.get() != null);

        assertEquals(1, online.get().getAsJsonObject("data").get("onlineStatus").getAsInt());
        JsonObject account = server.find("account", "id", 1002);
        assertNotNull(account);
        assertEquals(1, account.get("onlineStatus").getAsInt());
    }

    /**
     * Polls done every 20 ms and idles the main looper between checks, failing with "timed out"
     * after 15 seconds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
