/*
 * Robolectric tests of the teacher's "me" tab, covering nationality and the per-minute price.
 * Screens are opened through `Screens.teacherMeItem`, and the results are checked both in the UI
 * and on the stub server's teacher row. `PriceSettingClosed` sets the server's `noTeacherSetting`
 * flag before the app starts, so the price item must be hidden; the flag is reset in `finally`.
 * `save` types the price, gives the field focus, saves and drains the main looper. Saving succeeds
 * while offline. While the local account says online, it is refused with a toast.
 */
package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.TestApplication;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Teacher app, "me" tab: the nationality in the personal data, the price per minute (only while offline; hidden
 * when the server's configuration closes it).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherPersonalDataTest {

    /**
     * Returns the text on the right of the nationality item.
     */
    private static String nationality(Activity data) {
        return ((CustomItem) data.findViewById(R.id.ci_nationality)).getRightTextView().getText().toString();
    }

    /** types the price and saves it */
    private static void save(Activity price, String value) {
        EditText input = price.findViewById(R.id.et_price);
        input.setText(value);
        // Gives the field focus, as typing in it would, before saving.
        shadowOf(price).setCurrentFocus(input);  // typing in it
        price.findViewById(R.id.tv_right_title).performClick();
        // Runs the work posted by the save before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the app started with the stub server running, whose configuration closes the teachers' price setting */
    public static class PriceSettingClosed extends TestApplication {
        @Override
        public void onCreate() {
            try {
                StubServer.start().table("server_config").get(0).addProperty("noTeacherSetting", true);
            } catch (Exception e) {
                // Wrapped because `onCreate` cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = PriceSettingClosed.class)
    public void priceIsHiddenWhenTheServerClosesItsSetting() throws Exception {
        try {
            Activity main = Screens.logIn("ben", "teacher123");
            View price = Screens.tabView(main, "app_TeacherMeFragment").findViewById(R.id.ci_modify_money);
            assertEquals(View.GONE, price.getVisibility());
        } finally {
            // Reset even on failure, so tests using the normal application see the setting open.
            StubServer.start().table("server_config").get(0).addProperty("noTeacherSetting", false);
        }
    }

    @Test
    public void nationalityIsChosenFromTheList() throws Exception {
        Activity data = Screens.teacherMeItem("ben", R.id.rl_personal_data);
        assertEquals("United Kingdom", nationality(data));
        data.findViewById(R.id.ci_nationality).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = data.findViewById(R.id.lv_listView);
        // Waits until the list holds more than its first entry.
        Screens.waitUntil(() -> list.getAdapter().getCount() > 1);
        // Position 2 is Canada: the search bar is at 0 and Australia at 1. The same number is
        // passed as the id.
        list.performItemClick(null, 2, 2);  // after the search bar: Australia, Canada...
        // Waits for the personal-data screen to be showing its nationality item again.
        assertTrue(Screens.waitUntil(() -> data.findViewById(R.id.ci_nationality) != null));
        assertEquals("Canada", nationality(data));
        // The choice is stored under the teacher row's `nation` object.
        JsonObject nation = StubServer.start().find("teacher", "accountId", 1002).getAsJsonObject("nation");
        assertEquals("Canada", nation.get("nationalityEn").getAsString());
    }

    @Test
    public void priceIsChangedWhileOffline() throws Exception {
        Activity price = Screens.teacherMeItem("ben", R.id.ci_modify_money);
        // The field opens with the current price of 1.0.
        assertEquals("1.0", ((EditText) price.findViewById(R.id.et_price)).getText().toString());
        save(price, "2.5");
        assertTrue(Screens.waitUntil(price::isFinishing));
        JsonObject teacher = StubServer.start().find("teacher", "accountId", 1002);
        assertEquals(2.5, teacher.get("priceMin").getAsDouble(), 0.001);
        // Puts the price back to 1.0. This runs only if the assertions above pass.
        teacher.addProperty("priceMin", 1.0);
    }

    @Test
    public void priceCannotChangeWhileOnline() throws Exception {
        Activity price = Screens.teacherMeItem("ben", R.id.ci_modify_money);
        LoginAccount account = UserManager.getLoginAccount();
        // Only the locally stored account is marked online; the server row is not changed. This is
        // enough for the save to be refused.
        account.onlineStatus = 1;  // as the server reports a teacher who is tutoring
        UserManager.updateLoginAccount(account);
        save(price, "3");
        assertEquals(price.getString(R.string.t_modify_price_online_tip), ShadowToast.getTextOfLatestToast());
    }
}
