/*
 * Robolectric tests of the change-password screen, which is reached from settings as user ben. The
 * record checked and restored is the stub's account 1002. submit fills the old, new and confirm
 * fields, clears the toasts, clicks submit, and waits for the next toast. The success test checks
 * the message and that the stored password changed, and puts the old value back in a finally
 * block. The refusal test submits a mismatched confirmation and then a wrong current password on
 * the same screen.
 */
package cn.com.garlevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Teacher app, "me" tab -> settings -> change password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static Activity passwordScreen() throws Exception {
        Activity settings = Screens.teacherMeItem("ben", R.id.ci_setting);
        settings.findViewById(R.id.ci_change_password).performClick();
        // Idling lets the click's work build the password fields before submit looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** submits the passwords; returns the message shown */
    private static String submit(Activity screen, String old, String password, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(again);
        // The reset makes the wait below see only the toast from this click. Without it, the
        // second submit in the refusal test would return the first message at once.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordIsChanged() throws Exception {
        JsonObject account = StubServer.start().find("account", "id", 1002);
        // The stored value is kept so that the finally block can return the stub record to its
        // seeded state even when an assert fails.
        String old = account.get("password").getAsString();
        try {
            Activity screen = passwordScreen();
            // "teacher123" is the current password typed into the old field. The check that
            // follows compares the stored value before and after, not with "newpass1".
            assertEquals(screen.getString(R.string.t_password_changed), submit(screen, "teacher123", "newpass1", "newpass1"));
            assertNotEquals(old, account.get("password").getAsString());
        } finally {
            account.addProperty("password", old);
        }
    }

    @Test
    public void mismatchedOrWrongPasswordsAreRefused() throws Exception {
        Activity screen = passwordScreen();
        assertEquals(screen.getString(R.string.t_password_not_same), submit(screen, "teacher123", "newpass1", "newpass2"));
        // Both cases run on one screen; the mismatch message is a string resource, while the
        // wrong-password message is checked as literal text.
        assertEquals("The current password is wrong", submit(screen, "wrong123", "newpass1", "newpass1"));
    }
}
