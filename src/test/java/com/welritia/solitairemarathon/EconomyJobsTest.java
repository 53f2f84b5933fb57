/*
 * Runs each economy screen reached from the dashboard as a signed-in guest. It checks what each
 * screen shows, and that a store purchase which ends cancelled changes nothing. login() signs in
 * before every test and waits for the starting 20 magic. The dashboard activity is kept in a
 * field, so balances can be read from it while another screen is in front. Helpers return to the
 * dashboard, read the latest alert and compare the balance, which starts at 1.0K coins and 20
 * magic.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the economy area, run as a guest does it: the dashboard, then taps by id name. */
@RunWith(RobolectricTestRunner.class)
public class EconomyJobsTest {
    private Host host;
    /**
     * The activity loginAsGuest returned. dailyBonusPaysTheDaysMagicOnceADay replaces it with the
     * dashboard that appears after a restart.
     */
    private Activity dashboard;

    @Before
    public void login() {
        host = new Host();
        dashboard = host.loginAsGuest();
        // Every test counts on 20 magic as the starting balance, so none begins before the
        // dashboard shows it.
        host.until(a -> "20".equals(text(dashboard, "magic")), 10000);
    }

    @After
    public void stopDashboardTimers() {
        // Finishes whichever dashboard the field holds at the end of the test.
        dashboard.finish();
    }

    /** Closes the current screen and goes back to the dashboard. */
    private void back() {
        // host.current has to point back at the dashboard, because finds and taps go to the
        // current activity. Without this they would land on a finished screen. The settle lets the
        // dashboard resume.
        host.current.finish();
        host.current = dashboard;
        host.settle(1000);
    }

    private static String alert() {
        // Returns an empty string while no alert dialog has been shown, so callers can use
        // contains() while polling without a null check.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The balance the dashboard shows stays as it was: nothing was bought or reported. */
    private void assertBalance(String coins, String magic) {
        // The 1.5 s pause gives any late balance change time to show before the values are
        // compared.
        host.settle(1500);
        assertEquals(coins, text(dashboard, "coin"));
        assertEquals(magic, text(dashboard, "magic"));
    }

    @Test
    public void coinStoreShowsThePlansAndTheCancelledBuyReportsNothing() {
        host.tap("h_coinlin");
        host.until(Activity_getcoin.class, 10000);
        host.until(a -> text(host.current, "cl_cur_price").equals("$0.99"), 10000);   // the price the store gives for the plan's sku
        // The list holds three coin plans, and its first row is the 3,000 coin plan.
        assertEquals(3, ((ListView) host.find("list_getcoins")).getAdapter().getCount());
        assertTrue(text(host.current, "cl_coins").startsWith("3,000"));   // the plans come last first
        host.settle(1000);
        host.tap("cl_buy");
        host.until(a -> alert().contains("Purchase failed"), 10000);       // the store's buy flow ended cancelled
        // 10001 is the request code the coin store gave its buy flow.
        assertEquals(10001, shadowOf(host.current).getLastIntentSenderRequest().requestCode);
        back();
        // 1.0K is the dashboard's short form of the starting 1,000 coins.
        assertBalance("1.0K", "20");
    }

    @Test
    public void magicStoreShowsPlansAndOfferAndTheCancelledBuyReportsNothing() {
        host.tap("getmagic");
        host.until(Activity_getmagic.class, 10000);
        // Three plans are listed, and skuIds holds the offer's sku as its fourth entry, after
        // them.
        assertEquals(3, ((ListView) host.find("list_getmagic")).getAdapter().getCount());
        assertEquals("$9.00", text(host.current, "tvBasePrice"));
        assertEquals("50", text(host.current, "tvMOffer"));
        assertEquals("offer_1", Activity_getmagic.skuIds[3]);
        host.settle(1000);
        host.tap("btnBuyM");                                              // the offer: the store's buy flow ends cancelled
        // The lambda polls the activity in front for a started store request. Its code, 10002,
        // differs from the coin store's 10001.
        host.until(a -> shadowOf(a).getLastIntentSenderRequest() != null, 10000);
        assertEquals(10002, shadowOf(host.current).getLastIntentSenderRequest().requestCode);
        back();
        assertBalance("1.0K", "20");
    }

    @Test
    public void specialOffersShowTheThreeStoresAndTheCancelledBuyReportsNothing() {
        host.tap("txtxSpecialOffer");
        host.until(BonusOffer_Activity_new.class, 10000);
        // The combo coins, the bonus coins (4000 + 1000) and the special magic (40 + 10) are
        // filled in from the server's plans before the price check.
        host.until(a -> text(host.current, "tvComboCoin").startsWith("5000"), 10000);
        assertTrue(text(host.current, "tvBonuscoin3").startsWith("4000 + 1000 "));
        assertEquals("40 + 10 MAGIC", text(host.current, "tvSpecialMagics"));
        host.until(a -> text(host.current, "tvBonusmagic2").startsWith("$0.99"), 10000);   // the store's price once billing is up
        host.tap("btnBonusmagicbuy");
        // The cancelled buy here ends in an app.media.AlertDialog2, so the check goes through
        // ShadowDialog instead of alert().
        host.until(a -> ShadowDialog.getLatestDialog() instanceof app.media.AlertDialog2, 10000);
        back();
        assertBalance("1.0K", "20");
    }

    /** The last row of the magic store, scrolled to as a player does. */
    private View lastMagicRow() {
        ListView list = (ListView) host.find("list_getmagic");
        // setSelection only requests the scroll, and rows are laid out later. The wait ends when
        // the last adapter position is visible. Only visible rows are children, so the last child,
        // not the adapter count, gives that row.
        list.setSelection(list.getAdapter().getCount() - 1);
        host.until(a -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1, 10000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void dailyBonusPaysTheDaysMagicOnceADay() {
        // A new guest's dashboard shows the daily bonus entry together with hand2.
        assertTrue(host.find("frmDailyBonus").isShown());
        assertTrue(host.find("hand2").isShown());
        host.tap("frmDailyBonus");
        host.until(Activity_DailyReward.class, 10000);
        host.until(a -> host.find("txtCollectClaimDR").isEnabled(), 10000);   // today's magic is there to take
        // Day 1 shows its magic, and its claim mark stays hidden until the day is taken.
        assertEquals("1 dashboard 1", text(host.current, "txtFreeMagic1"));
        assertEquals(View.INVISIBLE, host.find("imgClaim1").getVisibility());
        // Collecting does not pay at once. It opens the magic store, whose last row holds the
        // day's magic with a Get button.
        host.tap("txtCollectClaimDR");
        host.until(Activity_getmagic.class, 10000);
        View day = lastMagicRow();
        assertEquals("1\nDASHBOARD 1", ((TextView) day.findViewById(R.id.cl_coins1)).getText().toString());
        host.tap("tvGet");
        back();
        // Taking it raises the magic from 20 to 21 and hides hand2.
        assertBalance("1.0K", "21");
        assertFalse(host.find("hand2").isShown());
        host.tap("frmDailyBonus");
        host.until(Activity_DailyReward.class, 10000);
        // On reopening, day 1 carries the claim mark and the collect button is disabled.
        host.until(a -> host.find("imgClaim1").getVisibility() == View.VISIBLE, 10000);
        assertFalse(host.find("txtCollectClaimDR").isEnabled());           // taken today
        // After a fresh sign-in, the bonus entry is gone from the dashboard. The store's last row
        // shows a buy button in place of Get, so the day's magic stays taken across sign-ins.
        host.restart();
        dashboard = host.until(Dashboard_Activity.class, 30000);
        host.settle(2000);
        assertFalse(host.find("frmDailyBonus").isShown());
        host.tap("getmagic");
        host.until(Activity_getmagic.class, 10000);
        assertFalse(lastMagicRow().findViewById(R.id.tvGet).isShown());
        assertTrue(lastMagicRow().findViewById(R.id.btn_buy).isShown());
    }

    @Test
    public void luckyDrawShowsTheCardOnSaleAndTheWinners() {
        host.tap("frmLuckyDraw");
        host.until(Activity_LuckyDraw.class, 10000);
        // The counter reads (0/3) for a guest with no games played, and the buy label ends with
        // the store's price.
        host.until(a -> text(host.current, "txtPlayNowMsg").equals("(0/3)"), 10000);
        assertTrue(text(host.current, "txtBuy").endsWith("$0.99"));
        host.settle(1000);
        host.tap("card3");
        host.tap("txtBuy");                                               // the card is bought through the store: cancelled
        host.until(a -> ((Activity_LuckyDraw) a).selectedCard.isEmpty(), 10000);   // cancelled: the card is let go
        assertTrue(alert().contains("Purchase failed"));
        host.tap("btnWinner");
        // Waits for the winners panel and for one winner in the server's list. The loss row shows
        // that the guest was not among the winners.
        host.until(a -> host.find("frmWinner").getVisibility() == View.VISIBLE && ((Activity_LuckyDraw) host.current).winnerItems.size() == 1, 10000);
        assertEquals(View.VISIBLE, host.find("rlUserLoss").getVisibility());
        host.tap("txtPlayNow");                                           // no free card yet: a game to earn one
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void magicBoxFillsAndItsCollectGivesTheBonus() {
        host.tap("imgMagicBoxAnimation");
        host.until(Activity_MagicBox.class, 10000);
        // The box shows the server's 500 coin slot. The test then waits up to 15 s for the
        // dashboard timer to run out and for the collect button to become clickable.
        host.until(a -> text(host.current, "txtCoins5").equals("500 Coins"), 10000);
        host.until(a -> text(dashboard, "txtMagicTimer").equals("Collect Magic") && host.find("txtCollectClaimDR").isClickable(), 15000);
        host.tap("txtCollectClaimDR");
        // Collecting closes the box, so host.current is pointed back at the dashboard to read the
        // balance.
        host.current = dashboard;
        // The bonus takes the balance from 20 magic and 1,000 coins to 21 magic and 1,100 coins,
        // shown as 1.1K.
        host.until(a -> "21".equals(text(dashboard, "magic")), 10000);
        assertEquals("1.1K", text(dashboard, "coin"));
        host.settle(600);                                                 // the dashboard drops taps within 500 ms
        host.tap("frmdascointomagic");                                    // the conversion offers the coins now held
        assertEquals(600, ((ConvertMagicToCoin) host.until(ConvertMagicToCoin.class, 10000)).remainingCoins);   // 1,100 less a step of 500
    }

    @Test
    public void freeMagicVideoPaysAMagicWandOnlyWhenOneCanBeHad() {
        host.tap("frmFreeMagic");
        host.settle(1000);
        // With no video to show, the tap opens a dialog. Its first button closes the dialog, and
        // no magic is paid.
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertNotNull(video.findViewById(R.id.dialog_btn1));
        video.findViewById(R.id.dialog_btn1).performClick();
        assertFalse(video.isShowing());
        assertBalance("1.0K", "20");                                      // no reward without a video
        RewardedVideoAd.setFill(true);                                     // now a video can be had
        host.tap("frmFreeMagic");
        host.until(a -> "21".equals(text(dashboard, "magic")), 10000);     // watched to its end: the server pays
    }

    @Test
    public void questsListTheDailyAndOneTimeQuests() {
        host.tap("quests");
        host.until(Activity_Quests.class, 10000);
        Activity_Quests quests = (Activity_Quests) host.current;
        // The quests load after the screen opens. Three daily quests are expected, with the daily
        // ones first.
        host.until(a -> quests.quests.size() == 3, 10000);
        assertEquals("daily", quests.quests.get(0).getType());
        host.tap("btnLifetime");
        // The list is refilled in place, and its size stays 3, so the wait is on the first quest's
        // type turning to life_time.
        host.until(a -> quests.quests.size() == 3 && quests.quests.get(0).getType().equals("life_time"), 10000);
        host.tap("btnOneTime");
        // One-time quest 5 stands at 0 of 5, so its reward cannot be collected.
        host.until(a -> text(host.current, "textcq5").endsWith("(0/5)"), 10000);
        assertFalse(host.find("CollectReward").isClickable());
    }

    @Test
    public void questChallengeOpensWithItsList() {
        // Launched directly, without passing through the dashboard. Its three quests carry the
        // type challenge.
        host.launch(Activity_QuestsChallenge.class);
        host.until(a -> ((Activity_QuestsChallenge) a).quests.size() == 3, 10000);
        assertEquals("challenge", ((Activity_QuestsChallenge) host.current).quests.get(0).getType());
    }

    @Test
    public void freeMagicWandLeadsToTheFreeMagicOffers() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_FreeMagicWand.class).putExtra("username", "Guest"));
        // The note repeats the username passed in the extra.
        assertTrue(text(host.current, "txtNote").contains("Guest"));
        host.tap("btnClaimFree");
        host.until(FreeMagicReward.class, 10000);
        assertEquals("MOBILE 16", text(host.current, "fbText"));            // a guest is offered the Facebook login
        host.tap("txtRewardVideo");                                        // the video goes through the dashboard
        // The video dialog is raised on the dashboard, so the dashboard is made current before the
        // check.
        host.current = dashboard;
        host.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
