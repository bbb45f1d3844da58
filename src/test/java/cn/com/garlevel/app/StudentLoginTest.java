/*
 * Student app login under Robolectric: each test starts the stub server, opens the login screen,
 * enters a name and password and clicks login. The shared `logIn` helper does the typing and
 * clicking. `Screens.waitForStarted` then yields the intent of the screen the app chose next. Each
 * test checks either the class that intent names, the account row the follow-up screens saved on
 * the server, or the toast shown when the name is rejected.
 */
package cn.com.garlevel.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garlevel.student.StudentMainActivity;
import cn.com.garlevel.user.ui.LoginActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Student app: log in with a phone number; the evaluation answer decides the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class StudentLoginTest {

    /**
     * Created fresh in `setUp` for every test; `logIn` and the tests all act on this one activity.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The stub server runs before the activity is built, so the login click has a server to
        // answer it.
        StubServer.start();
        // `setup()` takes the activity through create, start and resume, so its views can be found
        // and clicked straight away.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks login. Nothing here waits for the server's answer; callers wait
     * through `Screens`.
     */
    private void logIn(String name, String password) {
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void evaluatedStudentReachesStudentMainScreen() throws Exception {
        // Account 13900000001 is the one whose answer routes straight to the student main screen.
        logIn("13900000001", "student123");
        Intent next = Screens.waitForStarted(login);
        assertEquals(StudentMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void studentWithoutEvaluationChoosesSexAndAgeFirst() throws Exception {
        // Account 13900000002 gets the sex-and-age screen instead of the main screen.
        logIn("13900000002", "student123");
        Intent next = Screens.waitForStarted(login);
        assertEquals("cn.com.garlevel.common.ui.ChooseSexActivity", next.getComponent().getClassName());

        // The started intent is launched by hand because Robolectric records started activities
        // without creating them.
        Activity choose = Screens.launch(next);
        choose.findViewById(R.id.btn_choose_female).performClick();
        Screens.chooseItem(2);  // 18-30岁
        // The age choice alone ends the flow; no extra confirm is clicked before the main screen
        // starts.
        assertEquals(StudentMainActivity.class.getName(), Screens.waitForStarted(choose).getComponent().getClassName());
        // Reads the stored account row (id 2002) to check what the two choices saved on the
        // server.
        JsonObject account = StubServer.start().table("account").stream()
                .filter(row -> row.get("id").getAsInt() == 2002).findFirst().get();
        // `JsonElement.toString()` prints numbers bare, so "2 3 1" also requires the three fields
        // to be JSON numbers, not strings: sex 2 after the female button, ageRegion 3 after list
        // item 2, evalutaionState 1.
        assertEquals("2 3 1", account.get("sex") + " " + account.get("ageRegion") + " " + account.get("evalutaionState"));
    }

    @Test
    public void nameThatIsNotAPhoneNumberShowsMessage() throws Exception {
        logIn("xiaoming", "student123");
        // The toast is shown asynchronously, so the test waits for one before reading the latest
        // toast's text.
        Screens.waitUntil(LoginTest.toastShown());
        assertEquals(login.getString(R.string.user_login_please_enter_truly_phone_num), ShadowToast.getTextOfLatestToast());
    }
}
