package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.common.widget.custom.CustomItem;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Teacher app, "me" tab: nationality in the personal data, and the price per minute (only while offline).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherPersonalDataTest {

    @Test
    public void nationalityIsChosenFromTheList() throws Exception {
        StubServer server = StubServer.start();
        Activity data = Screens.teacherMeItem("ben", R.id.rl_personal_data);
        CustomItem nationality = data.findViewById(R.id.ci_nationality);
        assertEquals("United Kingdom", nationality.getRightTextView().getText().toString());
        nationality.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = data.findViewById(R.id.lv_listView);
        Screens.waitUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 2, 2);  // after the search bar: Australia, Canada...

        assertTrue(Screens.waitUntil(() -> data.findViewById(R.id.ci_nationality) != null));
        assertEquals("Canada", ((CustomItem) data.findViewById(R.id.ci_nationality)).getRightTextView().getText().toString());
        JsonObject nation = server.find("teacher", "accountId", 1002).getAsJsonObject("nation");
        assertEquals("Canada", nation.get("nationalityEn").getAsString());
    }

    @Test
    public void priceIsChangedWhileOffline() throws Exception {
        StubServer server = StubServer.start();
        Activity price = Screens.teacherMeItem("ben", R.id.ci_modify_money);
        EditText input = price.findViewById(R.id.et_price);
        assertEquals("1.0", input.getText().toString());
        input.setText("2.5");
        shadowOf(price).setCurrentFocus(input);  // typing in it
        price.findViewById(R.id.tv_right_title).performClick();

        assertTrue(Screens.waitUntil(price::isFinishing));
        assertEquals(2.5, server.find("teacher", "accountId", 1002).get("priceMin").getAsDouble(), 0.001);
        server.find("teacher", "accountId", 1002).addProperty("priceMin", 1.0);
    }

    @Test
    public void priceCannotChangeWhileOnline() throws Exception {
        JsonObject account = StubServer.start().find("account", "id", 1002);
        account.addProperty("onlineStatus", 1);
        try {
            Activity price = Screens.teacherMeItem("ben", R.id.ci_modify_money);
            EditText input = price.findViewById(R.id.et_price);
            input.setText("3");
            shadowOf(price).setCurrentFocus(input);  // typing in it
            price.findViewById(R.id.tv_right_title).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(price.getString(R.string.t_modify_price_online_tip), ShadowToast.getTextOfLatestToast());
        } finally {
            account.addProperty("onlineStatus", 0);
        }
    }
}
