/*
 * Robolectric tests of the student's appointment flows, driven through real screens against a stub
 * server whose rows are read back to check balances and states. Each test starts with a weekly
 * slot for teacher 1001 on tomorrow's weekday, which `setUp` inserts, and with appointment 901
 * reset to state 0. `bookAnna` sets the student's balance and then walks from the appointment tab
 * to the screen behind Anna's appointment button. Each test drives that screen and checks the UI,
 * the toasts and the server rows. `tearDown` removes the slot and puts the balance back to 60.
 */
package cn.com.garlevel.app.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.app.student.activity.MyBalanceActivity;
import cn.com.garlevel.common.widget.custom.CustomRefresh;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Student app: booking a teacher from the teacher's details (reached from "my appointments"), seeing and
 * cancelling it; too low a balance routes to recharging, which stays unpaid; with none, a message is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class, qualifiers = "h1000dp")
public class AppointmentTest {

    /**
     * Computed once per test. The slot's `weekType` and the `MM-dd` label clicked in the picker
     * both come from this value, so they name the same day.
     */
    private final DateTime tomorrow = DateTime.now().plusDays(1);
    private StubServer server;
    /**
     * Kept so that `tearDown` removes exactly the slot row that this test inserted.
     */
    private JsonObject slot;
    /**
     * Set by `bookAnna`. The booking tests keep using it after the booking screen opens, to
     * refresh and read the appointment list.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Anna offers tomorrow 22:00; the seeded appointment with her leads to her details
        slot = Screens.insert("appointment_time", "{teacherId: 1001, weekType: " + tomorrow.getDayOfWeek()
                + ", appointmentIds: '44'}");
        // Sets appointment 901 to state 0, the same state that active appointments are inserted
        // with. Each test then begins with it active, whatever an earlier test left in that field.
        server.find("appointment", "id", 901).addProperty("state", 0);
    }

    @After
    public void tearDown() {
        server.table("appointment_time").remove(slot);
        // Restores 60, the balance the first test books with. The other tests set 50, 5 or 0.
        student().addProperty("balance", 60);
    }

    /**
     * Looks up the student's account row (id 2001) on the stub server each time it is called.
     */
    private JsonObject student() {
        return server.find("account", "id", 2001);
    }

    /** Anna's details, opened from the first row of "my appointments", then its appointment button */
    private Activity bookAnna(double balance) throws Exception {
        // The balance decides which screen the button opens. With 60 or 5 it opens the time
        // picker. With 0 it opens the message screen that
        // `withoutBalanceAMessageIsLeftForTheTeacher` fills in.
        student().addProperty("balance", balance);
        main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, "预约");
        Screens.waitForText(main, "Anna");
        // Taps the avatar in the first row of the list, which the wait above has shown to be
        // Anna's.
        main.findViewById(R.id.civ_avatar).performClick();
        Activity details = Screens.next(main);
        Screens.waitForText(details, "Anna");
        details.findViewById(R.id.btn_appointment).performClick();
        return Screens.next(details);
    }

    /**
     * Picks tomorrow's date and 22:00, the time offered by the slot from `setUp`, then confirms
     * the dialog.
     */
    private void tomorrowAt22(Activity booking) throws Exception {
        Screens.click(booking, tomorrow.toString("MM-dd"));
        Screens.click(booking, "22:00");
        Screens.confirm();
    }

    @Test
    public void bookedAppointmentIsListedAndCancelled() throws Exception {
        Activity booking = bookAnna(60);
        tomorrowAt22(booking);
        assertNotNull(Screens.waitForText(booking, "22:00 已预约"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Booking takes a deposit of 10 from the balance of 60, leaving 50.
        assertEquals(50, student().get("balance").getAsInt());

        ((CustomRefresh) main.findViewById(R.id.appointment_refresh)).autoRefresh();
        assertNotNull(Screens.waitForText(main, "我的预约(2)"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.appointment_recyclerView);
        assertEquals(tomorrow.toString("MM-dd") + " 22:00", Screens.text(Screens.row(list, 1), R.id.tv_time));
        Screens.row(list, 1).findViewById(R.id.tv_cancel).performClick();
        Screens.confirm();
        ((EditText) main.findViewById(R.id.et_opinion)).setText("临时有事");
        main.findViewById(R.id.btn_submit).performClick();

        assertNotNull(Screens.waitForText(main, "我的预约(1)"));
        // Cancelling returns the whole deposit: 50 + 10 = 60.
        assertEquals(60, student().get("balance").getAsInt());
        assertEquals("临时有事", server.find("appointment", "cancelReason", "临时有事").get("cancelReason").getAsString());
    }

    @Test
    public void cancellingWithinTwoHoursKeepsHalfTheDeposit() throws Exception {
        // Starts 3600000 ms (one hour) from now, inside the two-hour window, with a deposit of 10.
        // The dialog therefore names ¥5, half of it.
        Screens.insert("appointment", "{teacherId: 1002, studentId: 2001, courseId: 0, state: 0, deposit: 10,"
                + " appointmentTime: " + (System.currentTimeMillis() + 3600000) + "}");
        // Worked result: 50 + 10 deposit − 5 kept = 55, which is checked below.
        student().addProperty("balance", 50);
        main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, "预约");
        // The inserted appointment is the first row. The count then falls from 2 to 1 after it is
        // cancelled.
        Screens.row((RecyclerView) main.findViewById(R.id.appointment_recyclerView), 0).findViewById(R.id.tv_cancel)
                .performClick();
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "由于您取消预约在原定预约2小时内,所以扣除您¥5保证金."));
        Screens.confirm();
        ((EditText) main.findViewById(R.id.et_opinion)).setText("身体不舒服");
        main.findViewById(R.id.btn_submit).performClick();

        assertNotNull(Screens.waitForText(main, "我的预约(1)"));
        assertEquals(55, student().get("balance").getAsInt());
    }

    @Test
    public void tooLowABalanceRoutesToRechargeWhichStaysUnpaid() throws Exception {
        Activity booking = bookAnna(5);
        tomorrowAt22(booking);
        // A balance of 5 is below the 10 needed, so a dialog pointing to recharge appears and its
        // confirm opens `MyBalanceActivity`.
        assertTrue(Screens.waitUntil(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "余额不足10元，请先充值") != null));
        Screens.confirm();
        Activity balance = Screens.next(booking);
        assertTrue(balance instanceof MyBalanceActivity);

        balance.findViewById(R.id.btn_pay).performClick();
        // The wait's result is not asserted here; the assertion below checks the toast's text.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付宝支付失败", ShadowToast.getTextOfLatestToast());
        // The failed Alipay payment leaves the recharge order unpaid (`payState` 0) and the
        // balance still at 5.
        assertEquals(0, server.find("recharge_order", "uid", 2001).get("payState").getAsInt());
        assertEquals(5, student().get("balance").getAsInt());
    }

    @Test
    public void withoutBalanceAMessageIsLeftForTheTeacher() throws Exception {
        Activity message = bookAnna(0);
        EditText text = (EditText) message.findViewById(R.id.et_opinion);
        // With a balance of 0 the screen opens with its text box prefilled with a notice, which is
        // then replaced by the student's message.
        assertEquals("您的余额不足，请先充值后再预约老师", text.getText().toString());
        text.setText("Anna老师，我充值后想约周一上午");
        message.findViewById(R.id.btn_submit).performClick();

        assertTrue(message.isFinishing());
        // The message is sent through the Hyphenate chat client to conversation `ll_1001`, an id
        // that carries teacher 1001's id.
        EMConversation chat = EMClient.getInstance().chatManager().getConversation("ll_1001", null, false);
        assertEquals("Anna老师，我充值后想约周一上午", ((EMTextMessageBody) chat.getLastMessage().getBody()).getMessage());
        // The server's copy in `im_message` may arrive later, so this check polls for it.
        assertTrue(Screens.waitUntil(() -> server.find("im_message", "text", "Anna老师，我充值后想约周一上午") != null));
    }
}
