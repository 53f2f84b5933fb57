package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gameplay jobs (jobs.md 2.3), each from the launcher as a guest, against the server stand-in; games last
 * -DgameTime minutes (the pom makes them short).
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    private final Host host = new Host();

    /** Under Robolectric the app's statics outlive a test; a new process starts with its session cleared, as after a logout. */
    @Before
    public void freshProcess() {
        GameSession.reset();
        ConnectionState.reset();
        ConnectionState.syncPending = ConnectionState.matchActive = GameSession.knockedOut = GameConfig.boolStateD = false;
    }

    @After
    public void close() throws IllegalAccessException {
        host.close();
    }

    /** The table once the server's deal lies on it: each column's top card is the last of the GCR's tableCards. */
    private Table dealtTable() throws Exception {
        host.until(MainActivity.class, 20000);
        host.until(a -> SessionState.dealComplete && RequestKeys.emptyText.contains("tableCards"), 20000);
        Table table = new Table(host);
        table.settle();
        JSONArray columns = new JSONObject(RequestKeys.emptyText).getJSONObject("data").getJSONArray("tableCards");
        for (int i = 0; i < 7; i++) {
            assertTrue(table.pile(i), table.pile(i).endsWith(columns.getJSONArray(i).getString(i)));
        }
        return table;
    }

    @Test
    public void headToHeadIsPlayedToTheResultScreenAndAgainToTheNextLevel() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        host.until(Activity_HeadtoHeadWithWorld.class, 5000);
        Table table = dealtTable();
        table.playAnAce();
        host.until(a -> text(a, R.id.txt_currUserScore).equals("10"), 5000);
        Activity result = host.until(Activity_WinnerScreen.class, 30000);
        assertTrue(host.screen(), host.screen().contains(GameSession.friendsList));
        assertEquals("10", text(result, R.id.u_p));
        host.tap("send_headtohead");
        host.until(Activity_HeadtoHeadWithWorld.class, 5000);
        dealtTable().playAnAce();   // a second card scored: the next level
        host.until(LevelUp.class, 30000);
        assertEquals("Level 2", text(host.current, R.id.txtLeftLevel));
        host.tap("btnClose");   // a guest has no sign-in and share choice there
        host.until(a -> !(a instanceof LevelUp), 5000);
    }

    @Test
    public void resultScreenCountsUpAScoreAbove1500() {
        host.loginAsGuest();
        GameSession.resultData = "{\"data\":{\"status\":\"win\",\"score\":1600,\"oppScore\":20,\"ud\":{\"un\":\"A\"},\"oud\":{\"un\":\"B\"}}}";
        Activity result = host.launch(Activity_WinnerScreen.class);   // the dashboard opens it on msg 29 with this result
        host.until(a -> text(result, R.id.r_u_score).equals("1600"), 10000);
    }

    @Test
    public void tutorialIsOfferedAndPlayedAgainstARobot() throws Exception {
        Activity prompt = host.signUpAsGuest();   // the dashboard offers it to a new player
        String choices = text(prompt, R.id.btn_start_tutorial) + "|" + text(prompt, R.id.btn_skip_tutorial);
        assertTrue(choices, choices.matches("[^|]*\\w[^|]*\\|[^|]*\\w[^|]*"));   // both choices carry words
        host.tap("btn_start_tutorial");
        host.until(TutorialOne.class, 5000);
        for (Activity pages = host.current; !pages.isFinishing(); host.settle(1000)) {
            host.tap("btnNext");   // three pages, then "play"
        }
        Table table = dealtTable();
        assertEquals(0, table.activity.boardView.tutorialStep);
        table.tap(1);
        assertEquals("K-1", table.pile(10));
        assertEquals(1, table.activity.boardView.tutorialStep);
    }

    @Test
    public void tournamentSeatsFourRedealsEachRoundAndKnocksOutTheLastThenCoolsDown() throws Exception {
        host.loginAsGuest();
        host.tap("playnow");
        Table table = dealtTable();
        Activity a = table.activity;
        String seats = text(a, R.id.txtUsername1) + " " + text(a, R.id.txtUsername2) + " " + text(a, R.id.txtUsername3)
                + " " + text(a, R.id.txtUsername4);
        assertTrue(seats, seats.matches("Guest\\d+ Anna Ben Carla"));
        Predicate<Activity> countedIn = x -> table.activity.boardView.touchEnabled && !GameConfig.boolSettingS;
        host.until(countedIn, 10000);   // the 4-second count-in is over
        table.playAnAce();   // ahead of the robots, who play no card: round 2
        String first = RequestKeys.emptyText;
        host.until(x -> !RequestKeys.emptyText.equals(first) && RequestKeys.emptyText.contains("tableCards"), 30000);
        assertEquals(table.activity, dealtTable().activity);
        assertEquals("", table.pile(9) + table.pile(10) + table.pile(11) + table.pile(12));
        host.until(countedIn, 10000);
        table.tap(7);   // round 2 takes a move: a draw, which scores nothing
        assertEquals(1, table.board().piles[8].topIndex + 1);
        host.until(x -> GameSession.knockedOut && host.find("imgHomeButton").isShown(), 30000);
        host.tap("imgHomeButton");   // home, now and then past the more-games page
        if (host.until(x -> x instanceof Dashboard_Activity || x instanceof MoreGameActivity, 5000) instanceof MoreGameActivity) {
            host.tap("imgClose");
        }
        host.until(Dashboard_Activity.class, 5000);
        host.tap("playnow");
        host.until(Activity_cooldown_active.class, 5000);
        host.tap("startnow");
        dealtTable();
    }

    @Test
    public void chatMessageFromTheTableShowsOnIt() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        Table table = dealtTable();
        table.tap(table.activity.boardView.chatSprite);
        host.until(Activity_PlayingChat.class, 5000);
        host.tap("txtMessage");
        host.until(a -> text(table.activity, R.id.chatopponentuserpopup).equals("Hello"), 5000);
    }

    @Test
    public void stuckHelperUsesMagicAndExitScreenEndsTheGame() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        Table table = dealtTable();
        host.launch(Activity_stuck.class);   // the table opens it on msg 63 (its sender is not in the code)
        host.tap("stuck_magic");
        host.until(a -> a == table.activity, 5000);
        table.settle();
        assertTrue(table.pile(9) + table.pile(10) + table.pile(11) + table.pile(12), !(table.pile(9) + table.pile(10)
                + table.pile(11) + table.pile(12)).isEmpty());
        host.launch(Activity_firstExit.class);   // the table's close button in stuck mode (msg 702)
        host.tap("endgame");
        host.until(Activity_WinnerScreen.class, 15000);
    }

    @Test
    public void challengedFriendIsWaitedForAndPlayed() throws Exception {
        host.loginAsGuest();
        ServerConnector.emitEvent("req", new JSONObject().put("en", "ABR").put("data", new JSONObject()
                .put("bdid", "000000000000000000000001")));   // the stand-in's first robot, Anna, becomes a buddy at once
        host.launch(Activity_ChallengeFriends.class);   // the dashboard opens it after a game (msg 246)
        host.settle(1000);
        host.tap("btnplay");
        host.until(Activity_frd_headtohead.class, 5000);
        dealtTable();
        assertEquals("Anna", GameSession.friendsList);
    }

    @Test
    public void opponentOfAChallengeAnsweredOnTheDashboardKeepsHisPictureAddress() throws Exception {
        host.loginAsGuest();
        GameSession.isRequestSent = true;   // a challenge sent from a list (the leaderboard's play button sets it)
        ServerConnector.handleServerEvent("UR", new JSONObject("{en:'UR',data:{compUser:{un:'Anna',pp:'avatar/1.png',countryFlag:'flags/de.png'},"
                + "you:{un:'Me',countryFlag:'flags/en.png'}}}"));
        host.settle(500);
        assertEquals(AdManager.imagesUrl + "avatar/1.png", GameSession.gender);
    }

    @Test
    public void incomingInviteIsDeclinedThenAcceptedIntoAGameAndComesAgainAfterIt() throws Exception {
        host.loginAsGuest();
        Player friend = new Player();
        friend.send("FPR", "userId", friend.id, "rUserId", GameSession.userId);   // the friend asks the guest for a game
        host.until(Activity_Frd_Requests.class, 5000);
        host.tap("btn_req_cancel");
        friend.await("CFPRR");
        host.until(Dashboard_Activity.class, 5000);
        friend.send("FPR", "userId", friend.id, "rUserId", GameSession.userId);
        host.until(Activity_Frd_Requests.class, 5000);
        host.tap("btn_req_accept");
        friend.await("GCR");
        dealtTable();
        assertTrue(RequestKeys.emptyText.contains(friend.id));
        host.until(Activity_WinnerScreen.class, 30000);
        friend.send("FPR", "userId", friend.id, "rUserId", GameSession.userId);
        host.until(Activity_Frd_Requests.class, 5000);
        friend.leave();
    }

    @Test
    public void inviteDuringAGameQuitsItForTheFriend() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        Table first = dealtTable();
        host.until(a -> ConnectionState.timerRunning, 10000);   // the count-in is over: the game runs
        Player friend = new Player();
        friend.send("FPR", "userId", friend.id, "rUserId", GameSession.userId);   // the friend asks the guest for a game
        host.until(Activity_Frd_Requests.class, 5000);
        host.tap("btn_req_accept");
        host.until(Activity_playtimeAreyousure.class, 5000);
        host.tap("Quite");
        host.until(a -> a instanceof MainActivity && a != first.activity, 10000);
        dealtTable();
        assertTrue(RequestKeys.emptyText.contains(friend.id));
        friend.leave();
    }

    @Test
    public void inviteAcceptedDuringTheCountInClosesTheRequestScreen() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        dealtTable();
        assertFalse(ConnectionState.timerRunning);   // the count-in: the table is open, the game not yet running
        Player friend = new Player();
        friend.send("FPR", "userId", friend.id, "rUserId", GameSession.userId);
        Activity request = host.until(Activity_Frd_Requests.class, 5000);
        host.tap("btn_req_accept");
        assertTrue(request.isFinishing());
        friend.leave();
    }

    @Test
    public void tournamentInfoCountsDownIntoATournamentAndItsWaitCanBeLeft() throws Exception {
        host.loginAsGuest();
        host.launch(Activity_tournament_tutorial.class);   // the result screen's "play again" when an update is required
        Table table = dealtTable();
        assertTrue(GameSession.isChallengeOpen);
        host.launch(Activity_conformation_playing.class);   // neither is started in the code
        host.tap("noletscontinue");
        host.launch(AreYouSure.class);
        host.tap("Quite");
        host.until(a -> a == table.activity, 5000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opponentProfileShowsTheTableOpponent() throws Exception {
        host.loginAsGuest();
        host.tap("headtohead");
        dealtTable();
        Activity profile = host.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_oppUserProfile.class)
                .putExtra("index", 1));   // msg 33 opens it; its sender is not in the code
        assertEquals(GameSession.friendsList, text(profile, R.id.p_uname));
    }

    @Test
    public void headToHeadEntryLeadsAGuestThroughFriendsToTheWorld() throws Exception {
        host.loginAsGuest();
        host.launch(Activity_getheadtohead.class);   // not reachable from the launcher in the code
        host.tap("hth_online");
        host.until(FacebookFrdWithHeadtoHeadActivity.class, 5000);   // a guest is asked to sign in
        host.tap("online_close");
        host.until(Activity_getheadtohead.class, 5000);
        host.tap("hth_world");
        host.until(Activity_HeadtoHeadWithWorld.class, 5000);
        dealtTable();
    }
}
