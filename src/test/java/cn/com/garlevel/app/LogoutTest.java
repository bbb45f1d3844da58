/*
 * Logs in as a seeded teacher and opens the teacher settings screen directly. It then clicks log
 * out and confirms the AlertDialog, waits for the next started activity, and checks that it is the
 * login-and-register screen and that the user is no longer logged in.
 */
package cn.com.garlevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import cn.com.garlevel.app.teacher.activity.TeacherSettingActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.ui.LoginActivity;
import cn.com.garlevel.user.ui.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * Teacher app: after logging in, "log out" in the settings returns to the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromSettingsReturnsToLauncher() throws Exception {
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText("ben");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("teacher123");
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting for the post-login screen makes sure the login answer has been handled before
        // settings opens; the intent itself is not used.
        Screens.waitForStarted(login);

        Activity settings = Screens.launch(new Intent(login, TeacherSettingActivity.class));
        settings.findViewById(R.id.btn_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent is read from the settings activity, because that screen starts the next one
        // after the confirmation.
        Intent next = Screens.waitForStarted(settings);

        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.isLogin());
    }
}
