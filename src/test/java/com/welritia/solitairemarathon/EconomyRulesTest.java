/*
 * Checks the rules below the economy screens. It tests the billing helper against a billing
 * service bound through Robolectric.setupService, and it tests how screens handle server answers
 * posted straight into their handlers. The billing tests set up a BillingHelper, query owned items
 * and drive a purchase flow, reading each callback through an AtomicReference that await() polls.
 * The screen tests sign in as a guest and open a screen. They then post JSON shaped as server
 * answers to the screen's static handler with a message code, and assert on the views. The
 * conversion tests rewrite message string 86, so the result line can be compared as plain text.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.BuyFlowStandIn;
import com.android.vending.billing.IInAppBillingService;
import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Inventory;
import iab.billing.util.Purchase;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the economy jobs rest on: the billing helper's answers, and what the screens make of the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class EconomyRulesTest {
    /**
     * store is the billing service bound directly through its AIDL interface. It lets tests list
     * and consume purchases without going through the helper.
     */
    private final Host host = new Host();
    private final IInAppBillingService store = IInAppBillingService.Stub.asInterface(
            Robolectric.setupService(BillingServiceStandIn.class).onBind(null));

    @After
    public void close() {
        host.close();
    }

    private <T> T await(AtomicReference<T> answer) {
        // Polls for up to 10 s until the callback has stored a value, then returns that value.
        host.until(a -> answer.get() != null, 10000);
        return answer.get();
    }

    private BillingHelper setUpHelper() {
        // The helper is keyed with the app's R.string.app_secret. Setup reports through a
        // callback, and every test that uses the helper needs setup to succeed first.
        BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.app_secret));
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        assertTrue(await(setup).isSuccess());
        return helper;
    }

    private Inventory owned(BillingHelper helper) {
        AtomicReference<Inventory> inventory = new AtomicReference<>();
        // Only the inventory the callback hands over is kept; the result code is not looked at.
        helper.queryInventoryAsync((result, found) -> inventory.set(found));
        return await(inventory);
    }

    private ArrayList<String> ownedByTheStore() throws Exception {
        // Uses billing API version 3, type inapp and no continuation token, and reads back the
        // JSON of each owned purchase.
        return store.getPurchases(3, RuntimeEnvironment.getApplication().getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    }

    /** Sends a message shaped as the server's answer to a screen's handler, as ServerConnector does. */
    private void answer(Handler handler, int what, String json) throws Exception {
        // Message.obtain makes the handler the target, carrying the answer's code in what and the
        // JSON object in obj. The 300 ms settle lets the main looper deliver the message before
        // the caller asserts.
        Message message = Message.obtain(handler, what, new JSONObject(json));
        handler.sendMessage(message);
        host.settle(300);
    }

    @Test
    public void billingHelperAnswersUnpaidAndItsBuyFlowEndsCancelled() {
        BillingHelper helper = setUpHelper();
        // A fresh service owns nothing, so the inventory lists no skus.
        assertTrue(owned(helper).getAllSkusList().isEmpty());
        Activity buyer = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<BillingResult> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        // A plain activity serves as the buyer. Request code 7 is the code that
        // handleActivityResult must be given later.
        helper.launchPurchaseFlow(buyer, "coin_1", 7, (result, item) -> { bought.set(result); purchase.set(item); });
        // The helper starts the buy flow as an activity. Building that activity shows it finishes
        // at once, leaving its result code and intent behind.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyFlowStandIn.class.getName(), started.getComponent().getClassName());
        BuyFlowStandIn flow = Robolectric.buildActivity(BuyFlowStandIn.class, started).setup().get();
        assertTrue(flow.isFinishing());
        // Handing that result back under the same code 7 is accepted by the helper and fires the
        // purchase callback.
        assertTrue(helper.handleActivityResult(7, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent()));
        assertEquals(1, bought.get().getResponse());                     // cancelled by the user
        assertNull(purchase.get());
        assertFalse(helper.handleActivityResult(7, Activity.RESULT_OK, new Intent()));   // nothing pending any more
    }

    @Test
    public void aPurchaseSetByTheTestIsRefusedByTheSignatureCheck() throws Exception {
        // Adds a purchase to the service directly and keeps its raw JSON as the store lists it.
        BillingServiceStandIn.addPurchase("coin_1");
        String data = ownedByTheStore().get(0);
        try {
            BillingHelper helper = setUpHelper();
            assertFalse(owned(helper).hasPurchase("coin_1"));              // unsigned: not counted as owned
            AtomicReference<BillingResult> bought = new AtomicReference<>();
            helper.launchPurchaseFlow(Robolectric.buildActivity(Activity.class).setup().get(), "coin_1", 7, (result, item) -> bought.set(result));
            // Feeds the store's own purchase data back as a successful buy result. The helper must
            // still refuse it.
            helper.handleActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", ""));
            assertEquals(-1003, bought.get().getResponse());                // verification failed
            // the coin store, which consumes and reports an owned plan, leaves it alone
            Activity dashboard = host.loginAsGuest();
            host.tap("h_coinlin");
            host.until(Activity_getcoin.class, 10000);
            host.settle(2000);
            assertEquals(1, ownedByTheStore().size());                        // never consumed
            assertEquals("1.0K", text(dashboard, "coin"));                    // never reported: no coins given
        } finally {
            // Consumed by its token in finally, so the purchase does not stay owned after this
            // test, even when an assert fails.
            store.consumePurchase(3, RuntimeEnvironment.getApplication().getPackageName(), new JSONObject(data).getString("purchaseToken"));
        }
    }

    @Test
    public void conversionGoesByTheServersStepAndNeedsOneStepOfCoins() {
        Activity dashboard = host.loginAsGuest();
        // The guest starts with 1,000 coins and 20 magic.
        host.tap("frmdascointomagic");
        ConvertMagicToCoin convert = (ConvertMagicToCoin) host.until(ConvertMagicToCoin.class, 10000);
        convert.updateConversionText(1);                                  // one step: 500 coins for 1 magic, 500 left
        assertEquals(500, convert.remainingCoins);
        // Rewrites message 86 so that the values put in for <x>, <y>, <a> and <b> can be read from
        // the result line.
        SPreferenceManager.messageStrings.put("86", "<x> coins gave <y> magic: <a> magic, <b> coins");
        assertEquals(2, ((android.widget.SeekBar) host.find("private_slider")).getMax());   // 1000 coins, 500 a step
        ((android.widget.SeekBar) host.find("private_slider")).setProgress(2);
        // Two steps preview 1,000 coins in the note.
        assertTrue(text(convert, "txtNote1").contains("1,000"));
        host.tap("btnYes");
        host.until(a -> text(convert, "convertedText").startsWith("1,000 coins"), 10000);
        // Trace: 2 steps of 500 take all 1,000 coins for 2 magic, leaving 20 + 2 = 22 magic and 0
        // coins.
        assertEquals("1,000 coins gave 2 magic: 22 magic, 0 coins", text(convert, "convertedText"));
        assertEquals(View.VISIBLE, host.find("ConvertedContainer").getVisibility());
        convert.finish();
        host.current = dashboard;
        // Back on the dashboard, the session balance and both labels must show the new 0 coins and
        // 22 magic.
        host.until(a -> "0".equals(GameSession.coinBalance), 10000);
        host.until(a -> "22".equals(text(dashboard, "magic")), 10000);
        assertEquals("0", text(dashboard, "coin"));
        host.settle(600);                                                 // the dashboard drops taps within 500 ms
        host.tap("frmdascointomagic");                                    // no coins left: only the minimum is shown
        // Waits for a new conversion screen, not the finished one. With 0 coins the default part
        // is hidden, and the text names the 500 coins that one step needs.
        host.until(a -> a != convert && a instanceof ConvertMagicToCoin, 10000);
        assertEquals(View.GONE, host.find("DefaultContainer").getVisibility());
        assertTrue(text(host.current, "convertedText").contains("500"));
    }

    @Test
    public void conversionChargesTheCoinsPreviewedWhenAStepGivesMoreThanOneMagic() {
        // The ad mode is set through a static call, so it is saved here and restored in finally
        // for the tests that follow.
        int mode = AdManager.getMode();
        try {
            host.loginAsGuest();
            host.tap("frmdascointomagic");
            ConvertMagicToCoin convert = (ConvertMagicToCoin) host.until(ConvertMagicToCoin.class, 10000);
            AdManager.setMode(2);                                         // 2 magic a step of 500 coins
            SPreferenceManager.messageStrings.put("86", "<x> coins gave <y> magic: <a> magic, <b> coins");
            ((android.widget.SeekBar) host.find("private_slider")).setProgress(1);
            assertTrue(text(convert, "txtNote1").contains("500"));       // one step: 500 coins shown
            host.tap("btnYes");
            host.until(a -> text(convert, "convertedText").contains("gave"), 10000);
            assertEquals("500 coins gave 1 magic: 21 magic, 500 coins", text(convert, "convertedText"));
        } finally {
            AdManager.setMode(mode);
        }
    }

    @Test
    public void dailyRewardMarksTheDaysTakenAndTheDoubler() throws Exception {
        host.loginAsGuest();
        host.tap("frmDailyBonus");
        host.until(Activity_DailyReward.class, 10000);
        // The pause lets the screen finish opening before answer 236 is injected.
        host.settle(1000);
        // day 3 of 5, today's bonus not yet taken, a doubler running
        answer(Activity_DailyReward.handler, 236, "{data:{slot:[{m:1,t:0},{m:2,t:0},{m:3,t:90},{m:4,t:0},{m:5,t:0}],"
                + "td:3,ibc:0,double:{multi:2}}}");
        // Answer 236 sets td to 3, so the day before today (imgClaim2) carries the claim mark and
        // today's (imgClaim3) does not. Because ibc is 0, the collect button is live.
        assertEquals(View.VISIBLE, host.find("imgClaim2").getVisibility());
        assertEquals(View.INVISIBLE, host.find("imgClaim3").getVisibility());
        assertTrue(host.find("txtCollectClaimDR").isEnabled());
        // Day 3's label begins with the doubler's multi 2 and then the day's m of 3, giving "2* 3
        // ".
        assertTrue(text(host.current, "txtFreeMagic3").startsWith("2* 3 "));
        assertEquals(View.VISIBLE, host.find("txtDoubleOffer").getVisibility());
        // formatTime is also checked on its own: the day 3 slot's t of 90 reads 1H.
        assertEquals("1H", ((Activity_DailyReward) host.current).formatTime(90));
    }

    @Test
    public void questsCanBeClaimedOnlyWhenTheServerSaysSo() throws Exception {
        host.loginAsGuest();
        // getMagicContainer opens the quests screen on its one-time list.
        host.tap("getMagicContainer");                                    // the one-time quests
        Activity_Quests quests = (Activity_Quests) host.until(Activity_Quests.class, 10000);
        host.until(a -> text(quests, "textcq5").endsWith("(0/5)"), 10000);
        assertFalse(host.find("CollectReward").isClickable());
        // Answer 233 with gp equal to tgp, 5 of 5, makes the collect clickable. The same answer
        // with gp at 3 of 5 turns it off again, so each answer sets the state afresh.
        answer(Activity_Quests.uiHandler, 233, "{data:{magic:5,coin:500,done:0,gi:1,iv:0,tiv:3,gp:5,tgp:5}}");
        assertTrue(host.find("CollectReward").isClickable());            // both quests done, not yet claimed
        answer(Activity_Quests.uiHandler, 233, "{data:{magic:5,coin:500,done:0,gi:1,iv:0,tiv:3,gp:3,tgp:5}}");
        assertFalse(host.find("CollectReward").isClickable());           // told again, one quest short: no claim
        // Answer 212 fills the grid with one daily quest. Its b_claim of 1 makes the claim button
        // clickable, its name shows quest popup string 1 and not the f_name, and won_total 2 puts
        // the progress bar at 2.
        answer(Activity_Quests.uiHandler, 212, "{data:[{b_claim:1,c_t:0,claim:0,f_name:'Round',mid:1,sub_type:'play',"
                + "tag:'Won',time:'24',type:'daily',won_remain:0,won_total:2,coin:100,magic:1}]}");
        View row = quests.questsGrid.getChildAt(0);
        assertTrue(row.findViewById(R.id.btnClaim).isClickable());
        assertEquals(SPreferenceManager.questPopupStrings.get("1"), ((android.widget.TextView) row.findViewById(R.id.fullname)).getText().toString());
        assertEquals(2, ((android.widget.SeekBar) row.findViewById(R.id.questsProgress)).getProgress());
    }

    @Test
    public void luckyDrawGivesAFreeCardAfterTheGamesAndShowsTheUsersWin() throws Exception {
        host.loginAsGuest();
        host.tap("frmLuckyDraw");
        Activity_LuckyDraw draw = (Activity_LuckyDraw) host.until(Activity_LuckyDraw.class, 10000);
        host.settle(1000);
        // Answer 237 reports t_p of 3 games, so Play now shows message 157. The deck holding L-3
        // shows the player's cards and locks the third card view, at index 2.
        answer(Activity_LuckyDraw.uiHandler, 237, "{data:{deck:['L-3'],l_w_magic:100,t_p:3}}");   // free_card_play games played
        assertEquals(SPreferenceManager.messageStrings.get("157"), text(draw, "txtPlayNow"));
        assertEquals(View.VISIBLE, host.find("frmMyCard").getVisibility());
        assertFalse(draw.cardViews[2].isClickable());                     // a card owned cannot be had twice
        // With card5 chosen, Play now keeps the draw screen open, and the counter goes back to
        // (0/3).
        host.tap("card5");
        host.tap("txtPlayNow");                                           // the free card: asked for, no game
        assertFalse(draw.isFinishing());
        assertEquals("(0/3)", text(draw, "txtPlayNowMsg"));
        // Answer 238 lists this session's user id among the winners of L-3, so the win row shows.
        answer(Activity_LuckyDraw.uiHandler, 238, "{data:{win:{user:[{_id:'" + GameSession.userId + "',pp:'a.png',un:'Me'}],"
                + "win_card:'L-3'},lucky_win_magic:100,isc:0}}");
        assertEquals(View.VISIBLE, host.find("rlUserWin").getVisibility());
        // MagicCollect starts out clickable and turns off after one tap.
        assertTrue(host.find("MagicCollect").isClickable());
        host.tap("MagicCollect");
        assertFalse(host.find("MagicCollect").isClickable());             // collected once
    }

    @Test
    public void magicBoxAndOffersShowTheServersAmounts() throws Exception {
        Activity dashboard = host.loginAsGuest();
        host.tap("imgMagicBoxAnimation");
        host.until(Activity_MagicBox.class, 10000);
        host.settle(1000);
        // Answer 239: each bonus slot hides the label of a kind it gives none of, which is m 0 in
        // the first slot and c 0 in the second. The first time, 150, is shown starting with 2.
        answer(Activity_MagicBox.messageHandler, 239, "{data:{bonus:[{m:0,c:100},{m:2,c:0}],time:[150,3600]}}");
        assertEquals(View.GONE, host.find("txtMagic").getVisibility());    // nothing of a kind: no label
        assertEquals(View.GONE, host.find("txtCoins2").getVisibility());
        assertTrue(text(host.current, "txtTime1").startsWith("2 "));      // minutes
        // The box is finished by hand and the dashboard made current again, so the next tap lands
        // there.
        host.current.finish();
        host.current = dashboard;
        host.tap("txtxSpecialOffer");
        host.until(BonusOffer_Activity_new.class, 10000);
        host.settle(1000);
        // Answer 234 is a double store with claim 1 but is_buy 0, which keeps the free claim
        // disabled.
        answer(BonusOffer_Activity_new.handler, 234, "{data:{storeType:'double',claim:1,is_buy:0,plan:{Price:'4.99',InAppId:'d',"
                + "_id:'d1',PlanTitle:'D',magic:50,offer:{day:7,multi:2}}}}");
        assertFalse(host.find("btndoublefreeclaim").isEnabled());         // the free claim needs the doubler bought
        // Answer 235 carries one coin plan. Coin 1,200 with extracoin 200 shows as 1000 + 200, the
        // base being coin less extracoin. The offPer of 20 is appended after the price.
        answer(BonusOffer_Activity_new.handler, 235, "{data:{storeType:'user',plan:[{type:'coin',Price:'1.99',InAppId:'c',_id:'c1',"
                + "PlanTitle:'C',coin:1200,extracoin:200,offPer:20}]}}");
        assertTrue(text(host.current, "tvBonuscoin3").startsWith("1000 + 200 "));
        assertTrue(text(host.current, "tvBonuscoin2").endsWith("(20% OFF)"));   // at the store's price for the sku
    }
}
