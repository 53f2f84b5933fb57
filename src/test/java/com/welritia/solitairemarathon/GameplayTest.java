package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headToHeadIsPlayedToTheResultScreenAndPlayedAgain() throws Exception {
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
        dealtTable();
    }

    @Test
    public void tutorialIsOfferedAndPlayedAgainstARobot() throws Exception {
        host.loginAsGuest();
        Activity prompt = host.launch(Activity_start_tutorial.class);   // the dashboard opens it for a new player
        host.tap("btn_skip_tutorial");
        assertTrue(prompt.isFinishing());
        host.launch(Activity_start_tutorial.class);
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
    public void tournamentSeatsFourAndKnocksOutTheLastThenCoolsDown() throws Exception {
        host.loginAsGuest();
        host.tap("playnow");
        Table table = dealtTable();
        Activity a = table.activity;
        String seats = text(a, R.id.txtUsername1) + " " + text(a, R.id.txtUsername2) + " " + text(a, R.id.txtUsername3)
                + " " + text(a, R.id.txtUsername4);
        assertTrue(seats, seats.matches("Guest\\d+ Anna Ben Carla"));
        host.until(x -> GameSession.knockedOut, 30000);
        host.tap("txtStartNewTournament");
        host.until(Activity_cooldown_active.class, 5000);
        host.tap("startnow");
        dealtTable();
    }
}
