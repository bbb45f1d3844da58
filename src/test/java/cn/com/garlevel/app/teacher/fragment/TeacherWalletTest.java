/*
 * Robolectric tests of the teacher wallet against the stub server, opened through the WALLET item
 * of the home grid. wallet waits until the header row shows a balance. amountScreen walks
 * withdrawal, Alipay, name and account and next, looking up every view on the same activity.
 * confirm enters an amount, clicks, and returns the latest toast. The first test compares the
 * header with the balance of the stub's account 1001, then withdraws 100 and checks both the
 * result screen and the lowered balance in the record. The other tests check three refusal
 * messages, and check that ben gets no Alipay choice.
 */
package cn.com.garlevel.app.teacher.fragment;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stub.server.StubServer;

/** Teacher app, home -> "Wallet": balance and income, withdrawal to Alipay, and the withdrawal rules. */
@RunWith(RobolectricTestRunner.class)
public class TeacherWalletTest {

    /** the wallet screen with its header (balance) loaded */
    private static Activity wallet(String user) throws Exception {
        Activity wallet = Screens.teacherHomeItem(user, TeacherHomeFragment.WALLET);
        View header = Screens.row((RecyclerView) wallet.findViewById(R.id.wallet_recyclerView), 0);
        // The balance arrives asynchronously, and waiting for non-empty text keeps the asserts
        // from reading an empty header.
        Screens.waitUntil(() -> text(header, R.id.tv_balance_num).length() > 0);
        return wallet;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper, so the views of the next step
        // exist before the next findViewById.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** wallet -> withdrawal -> Alipay -> name and account -> the amount screen */
    private static Activity amountScreen(Activity wallet) {
        // Every step looks up its views on the wallet activity itself, so the later views must
        // appear inside that same screen.
        click(wallet, R.id.btn_withdrawal);
        click(wallet, R.id.ci_alipay);
        ((EditText) wallet.findViewById(R.id.et_real_name)).setText("Anna Smith");
        ((EditText) wallet.findViewById(R.id.ed_account)).setText("anna@alipay.test");
        click(wallet, R.id.btn_next);
        return wallet;
    }

    private static String confirm(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.ed_amount)).setText(amount);
        click(screen, R.id.btn_confirm);
        // ShadowToast is not reset here, so a click that shows no toast returns the text of an
        // earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void walletShowsBalanceAndWithdrawalIsApplied() throws Exception {
        JsonObject account = StubServer.start().find("account", "id", 1001);
        double balance = account.get("balance").getAsDouble();
        Activity wallet = wallet("anna");
        View header = Screens.row((RecyclerView) wallet.findViewById(R.id.wallet_recyclerView), 0);
        // Locale.ENGLISH fixes the decimal point, so a balance of 1234.5 is formatted as
        // "¥1234.50".
        assertEquals(String.format(Locale.ENGLISH, "¥%.2f", balance), text(header, R.id.tv_balance_num));
        assertEquals("¥75.00", text(header, R.id.tv_wallet_total_bill_num));

        Activity screen = amountScreen(wallet);
        confirm(screen, "100");
        // tv_price is looked up on each poll, because it only exists once the result of the
        // withdrawal is shown.
        assertTrue(Screens.waitUntil(() -> screen.findViewById(R.id.tv_price) != null));
        assertEquals("¥100.00 anna@alipay.test", text(screen, R.id.tv_price) + " " + text(screen, R.id.tv_account));
        // After withdrawing "100", the stored balance must be the earlier one minus 100, within
        // 0.001 for double rounding.
        assertEquals(balance - 100, account.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void amountBelowTheMinimumOrAboveTheBalanceIsRefused() throws Exception {
        Activity screen = amountScreen(wallet("anna"));
        // The three amounts are entered on the same screen one after another: 50 is under the
        // minimum, 100000 is over the balance, and "1,5.x" does not parse. Each refusal leaves the
        // screen open for the next confirm.
        assertEquals(screen.getString(R.string.t_wallet_minimum_tip), confirm(screen, "50"));
        assertEquals(screen.getString(R.string.t_wallet_withdrawal_lack_balance), confirm(screen, "100000"));
        assertEquals(screen.getString(R.string.t_input_not_legal), confirm(screen, "1,5.x"));
    }

    @Test
    public void walletBelowTheMinimumOffersNoWithdrawal() throws Exception {
        Activity wallet = wallet("ben");
        click(wallet, R.id.btn_withdrawal);
        assertEquals(wallet.getString(R.string.t_wallet_minimum_tip), ShadowToast.getTextOfLatestToast());
        // The Alipay item is null because the withdrawal click only raised the minimum tip and no
        // choices were shown.
        assertNull(wallet.findViewById(R.id.ci_alipay));
    }
}
