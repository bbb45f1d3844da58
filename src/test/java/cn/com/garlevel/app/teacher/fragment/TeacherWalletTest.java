package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stub.server.StubServer;

/**
 * Teacher app, home -> "Wallet": balance and income, withdrawal to Alipay, and the withdrawal rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherWalletTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the wallet screen, its header (balance) loaded */
    private static Activity wallet(String user) throws Exception {
        StubServer.start();
        Activity wallet = Screens.teacherHomeItem(user, TeacherHomeFragment.WALLET);
        View header = Screens.row((RecyclerView) wallet.findViewById(R.id.wallet_recyclerView), 0);
        Screens.waitUntil(() -> text(header, R.id.tv_balance_num).length() > 0);
        return wallet;
    }

    /** wallet -> withdrawal -> Alipay -> name and account -> the amount screen */
    private static Activity amountScreen() throws Exception {
        Activity wallet = wallet("anna");
        wallet.findViewById(R.id.btn_withdrawal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.ci_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) wallet.findViewById(R.id.et_real_name)).setText("Anna Smith");
        ((EditText) wallet.findViewById(R.id.ed_account)).setText("anna@alipay.test");
        wallet.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return wallet;
    }

    private static String confirm(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.ed_amount)).setText(amount);
        screen.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void walletShowsBalanceAndWithdrawalIsApplied() throws Exception {
        JsonObject account = StubServer.start().find("account", "id", 1001);
        double balance = account.get("balance").getAsDouble();
        Activity wallet = wallet("anna");
        View header = Screens.row((RecyclerView) wallet.findViewById(R.id.wallet_recyclerView), 0);
        assertEquals(String.format(Locale.ENGLISH, "¥%.2f", balance), text(header, R.id.tv_balance_num));
        assertEquals("¥75.00", text(header, R.id.tv_wallet_total_bill_num));

        Activity screen = amountScreen();
        confirm(screen, "100");
        assertTrue(Screens.waitUntil(() -> screen.findViewById(R.id.tv_price) != null));
        assertEquals("¥100.00", text(screen.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("anna@alipay.test", text(screen.getWindow().getDecorView(), R.id.tv_account));
        assertEquals(balance - 100, account.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void amountBelowTheMinimumOrAboveTheBalanceIsRefused() throws Exception {
        Activity screen = amountScreen();
        assertEquals(screen.getString(R.string.t_wallet_minimum_tip), confirm(screen, "50"));
        assertEquals(screen.getString(R.string.t_wallet_withdrawal_lack_balance), confirm(screen, "100000"));
        assertEquals(screen.getString(R.string.t_input_not_legal), confirm(screen, "1,5.x"));
    }

    @Test
    public void walletBelowTheMinimumOffersNoWithdrawal() throws Exception {
        Activity wallet = wallet("ben");
        wallet.findViewById(R.id.btn_withdrawal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wallet.getString(R.string.t_wallet_minimum_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, wallet.findViewById(R.id.ci_alipay));
    }
}
