/*
 * Drives the app under Robolectric through a Host that signs in as a guest, taps views by their id
 * names and waits on the screen in front, with one screen of the dashboard area per test. Each
 * test builds its state through the app itself. Several tests read the account record through
 * account() after host.restart(), to show that a choice outlived the sign-in. One test replaces
 * the host field with a Host of its own, and close() shuts whichever Host the field holds at the
 * end.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.account;
import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard and the general screens (jobs.md 2.2), from the launcher through the guest sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private Host host = new Host();

    @After
    public void close() {
        // Runs after each test, failed or not, and closes the Host the field holds at that moment.
        // For whatsNewShowsTheNewFeaturesAndCloses that is the Host the test built itself.
        host.close();
    }

    @Test
    public void homeShowsTheMagicBoxTimeAndTheCountersTheServerSends() {
        host.loginAsGuest();
        // The pattern needs two digits on each side of the colon, such as 04:59. It is polled for
        // up to 10 s, since the counters come from the server after sign-in.
        host.until(a -> text(host.current, R.id.txtMagicTimer).matches("\\d\\d:\\d\\d"), 10000);
        assertEquals("0", text(host.current, R.id.quetscounter));
    }

    @Test
    public void magnetSettingIsSentToTheServerAndComesBackOnTheNextSignIn() throws Exception {
        host.loginAsGuest();
        // Settings opens inside the dashboard as the scrlSettings panel, and one tap on the magnet
        // button flips the setting. The pauses give the panel time to show and the tap time to be
        // handled before the restart.
        host.tap("optSettings");
        host.settle(700);
        assertTrue(host.find("scrlSettings").isShown());
        host.tap("optMagnetControlBtn");
        host.settle(500);
        // After a fresh sign-in, both the account record and the local magnetOn flag must say off.
        host.restart();
        host.until(Dashboard_Activity.class, 30000);
        assertEquals("off", account().getString("autoFoundation"));
        assertFalse(SPreferenceManager.magnetOn);
    }

    @Test
    public void choosingALanguageTellsTheServerAndRestartsTheApp() throws Exception {
        host.loginAsGuest();
        host.tap("imgLanguageFlag");
        host.settle(700);
        // Picks the language row whose tag is "de". Choosing it ends the app, which host.ended
        // reports.
        Host.first(host.find("listLanguage"), v -> "de".equals(v.getTag())).performClick();
        host.until(a -> host.ended, 10000);
        assertEquals("de", SPreferenceManager.getLanguage());
        // The restart checks that the server stored the choice as well as the local preference.
        host.restart();
        host.until(Dashboard_Activity.class, 30000);
        assertEquals("de", account().getString("lang"));
    }

    @Test
    public void nearbyListsThePlayersOnline() {
        host.loginAsGuest();
        host.tap("btnNearby");
        host.waitFor("Anna");
        assertTrue(host.screen().contains("Add Buddy"));
    }

    @Test
    public void whatsNewShowsTheNewFeaturesAndCloses() {
        host = new Host("NEW_FEATURES=1");   // the operator's flag, on a server of the test's own
        host.loginAsGuest();
        host.restart();                      // a player who is not new sees it on each sign-in
        host.until(NewFutures.class, 30000);
        // The description must be exactly server message 47 from
        // SPreferenceManager.messageStrings.
        assertEquals(SPreferenceManager.messageStrings.get("47"), text(host.current, R.id.txtworldtourdis));
        host.tap("imgclose");
        host.until(Dashboard_Activity.class, 5000);
    }

    @Test
    public void levelListOpensFromTheProfileWithTheServersLevels() {
        host.loginAsGuest();
        host.tap("set_profile_window");
        host.until(Activity_Profile.class, 10000);
        host.tap("p_level");
        host.until(LevelScreen.class, 10000);
        host.waitFor("LEVEL NAME 5");
    }

    @Test
    public void moreGamesListsTheServersGamesAndOpensTheStore() {
        host.loginAsGuest();
        host.launch(MoreGameActivity.class);
        host.waitFor("Game 2");
        host.find("gameIcon").performClick();
        host.until(a -> !host.outside.isEmpty(), 5000);
        assertEquals(Uri.parse("market://details?id=com.example.game1"), host.outside.get(0).getData());
    }

    @Test
    public void cancelledInvitationFromAnotherPlayerShowsAPopup() throws Exception {
        host.loginAsGuest();
        // A second connected Player sends CFPR addressed to this guest's user id, and the app
        // answers with a popup.
        Player other = new Player();
        try {
            other.send("CFPR", "rUserId", GameSession.userId);
            host.until(MessagePopup.class, 10000);
            // The full message text is passed as the assertion's label, so a failing run shows
            // what the popup said.
            assertTrue(text(host.current, R.id.cancel_msg), text(host.current, R.id.cancel_msg).startsWith("Guest"));
            host.tap("cancel_ok");
            host.until(Dashboard_Activity.class, 5000);
        } finally {
            // leave() runs even when an assertion fails, so the second player does not stay
            // connected.
            other.leave();
        }
    }

    @Test
    public void inviteFriendsSharesTheReferralLink() throws Exception {
        host.loginAsGuest();
        host.tap("set_profile_window");   // the dashboard shows the daily bonus in the invite's place
        host.until(Activity_Profile.class, 10000);
        host.tap("p_i_friends");
        host.until(InviteWithShare.class, 5000);
        host.settle(600);
        host.tap("btnCopy");
        host.until(a -> !host.outside.isEmpty(), 5000);
        // The intent caught is a chooser, and the share itself sits in its EXTRA_INTENT extra. Its
        // text must end with the account's rfl value.
        Intent share = host.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(account().getString("rfl")));
    }

    @Test
    public void giftCodeInTheAppLinkIsPaidAndShown() {
        // The app link carries the gift code WELCOME in its id parameter and opens the login
        // screen directly.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://solitaire.example/app?id=WELCOME"),
                RuntimeEnvironment.getApplication(), Login_Activity.class));
        host.untilLoginShown();
        host.tap("guest");
        host.until(Activity_FacebookAdd.class, 10000);
        host.tap("btnthanks");
        host.skipTutorial();   // opened last, in front of the gift
        host.until(Activity_GiftScreen.class, 30000);
        assertEquals("You received gift of 500 Coins & 5 Magics.", text(host.current, R.id.txtMessage));
        host.tap("btnContinues");
        host.until(Dashboard_Activity.class, 5000);
        // The gift's 5 magics take a new guest's 20 magic to 25.
        assertEquals("25", text(host.current, R.id.magic));
    }

    @Test
    public void specialRewardFromTheServerIsShownOnTheDashboardAndClaimed() throws Exception {
        host.loginAsGuest();
        host.tap("imgHistory"); // the reward arrives while another screen is in front
        host.until(HistoryActivity.class, 5000);
        // The event is handed to ServerConnector as if the server had sent it, while history is in
        // front. The reward screen appears once back returns to the dashboard.
        ServerConnector.handleServerEvent("wbb", new JSONObject("{en:'wbb',data:{name:'Anna',magic:3}}"));
        host.back();
        host.until(SpecialReward.class, 5000);
        // The reward screen shows the event's amount, 3, followed by dashboard string 1.
        assertTrue(host.screen(), host.screen().contains("3 " + SPreferenceManager.dashboardStrings.get("1")));
        host.tap("txtClaimButton");
        host.until(Dashboard_Activity.class, 5000);
    }

    @Test
    public void historyListsTheCoinAndMagicEntries() {
        host.loginAsGuest();
        host.tap("imgHistory");
        host.until(HistoryActivity.class, 5000);
        // The entry list loads after the screen opens, so the test waits for the +1,000 entry
        // before checking the label from historyStrings.
        host.waitFor("+1,000");
        assertTrue(host.screen().contains(SPreferenceManager.historyStrings.get("1")));
    }

    @Test
    public void feedbackIsSentAndTheServerThanks() {
        host.loginAsGuest();
        host.tap("imgFeedback");
        host.until(FeedbackForm.class, 5000);
        ((EditText) host.find("txtQuestion")).setText("Cards?");
        ((EditText) host.find("txtDetails")).setText("How do I move a king?");
        ((EditText) host.find("txtEmail")).setText("guest@example.com");
        // Question, details and e-mail are all filled in before sending, and the server's answer
        // arrives as a MessagePopup.
        host.tap("btnSendUs");
        host.until(MessagePopup.class, 10000);
        assertEquals("Thank you for your feedback", text(host.current, R.id.cancel_msg));
    }
}
