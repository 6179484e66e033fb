/*
 * Covers the reward flow from its two entries: the detail page's reward button, and the reward
 * link. The first test's user has no balance, so the confirm button sends the user to charge in
 * WebshellActivity. The second test seeds a balance into the test server's store, pays through the
 * confirm dialog, and reads the result screen and the balance left.
 */
package com.prirenix.app000005.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldetail.NovelDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    static {
        // Loading the class builds the shared test server that answers the balance and payment
        // requests.
        TestServer.get();
    }

    @Test
    public void withTheZeroBalanceTheRewardTurnsToCharging() {
        NovelDetailActivity detail = NovelDetailTest.open("13900009401", "1001", 1);
        detail.findViewById(R.id.novel_detail_reward_button).performClick();
        ChooseRewardMoneyActivity choose = AppRunner.next(detail);
        // Settling lets the balance request answer before the button's text is read.
        AppRunner.settle();

        TextView confirm = choose.findViewById(R.id.tv_confirm);
        assertEquals("余额不足 去充值", confirm.getText().toString());
        confirm.performClick();
        Intent charge = shadowOf(choose).getNextStartedActivity();
        assertEquals(WebshellActivity.class.getName(), charge.getComponent().getClassName());
    }

    @Test
    public void theRewardActionPaysFromABalanceAndTakesAWordToTheAuthor() {
        String uid = AppRunner.signedIn("13900009402");
        // The returned map is the one the server pays from, keyed by user id: the 1000 put here is
        // what the app sees, and it is read again after the payment.
        Map<String, Integer> balances = TestServer.get().store.state("pay/balance", HashMap::new);
        balances.put(uid, 1000);
        HomeActivity home = AppRunner.home();
        // chooseMoney=500 preselects the 500 option, which the next line checks.
        PushHelper.openSchema(home, "landevan://reward?novelId=1003&novelName=星河尽头&novelAuthor=苏晚&chooseMoney=500");
        ChooseRewardMoneyActivity choose = AppRunner.next(home);
        assertTrue(((CheckedTextView) choose.findViewById(R.id.ctv_money_500)).isChecked());
        // the balance comes with the user's info
        TextView confirm = choose.findViewById(R.id.tv_confirm);
        // waitFor polls until the button shows the pay label, which happens only once the balance
        // is known.
        AppRunner.waitFor(() -> "确定打赏".equals(confirm.getText().toString()));

        confirm.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(choose::isFinishing);
        RewardResultActivity result = AppRunner.next(choose);
        assertEquals("已成功打赏500书豆", ((TextView) result.findViewById(R.id.tv_rewarded_text)).getText().toString());
        // 1000 minus the 500 paid leaves 500 in the store.
        assertEquals(500, (int) balances.get(uid));

        result.findViewById(R.id.tv_submit).performClick();
        // tv_submit closes the result screen, which the wait confirms.
        AppRunner.waitFor(result::isFinishing);
    }
}
