/*
 * Feeds server answers straight into ServerConnector.handleServerEvent and records what each
 * screen's handler receives. Every screen handler is a Handler on the main looper that writes
 * "name what en" into a shared list; answer clears the list, sends one event, runs the looper so
 * that posted messages are delivered, and returns what arrived. The routing tests put handlers
 * into ServerConnector's, the screens' and the adapter's static fields. The login tests reset the
 * login-check state the way the login screen does and then count the table, language and account
 * answers until the login opens.
 */
package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import app.adapters.LanguageAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket hub: each answer reaches the screen that waits for it; the login opens after every login check. */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectorTest {
    /**
     * Receives entries from every handler made by screen, in the order the looper delivers them.
     */
    private final List<String> received = new ArrayList<>();

    /** A screen's handler that notes what reached it. */
    private Handler screen(String name) {
        // Messages whose obj is not a JSONObject record an empty event name, as for ping and LCRR
        // below.
        return new Handler(Looper.getMainLooper(), message -> received.add(name + " " + message.what + " "
                + (message.obj instanceof JSONObject ? ((JSONObject) message.obj).optString("en") : "")));
    }

    private List<String> answer(String en, String data) throws Exception {
        received.clear();
        // org.json accepts unquoted keys and single quotes, so the event is written in that short
        // form.
        ServerConnector.handleServerEvent(en, new JSONObject("{en:'" + en + "',data:" + data + "}"));
        // Without running the main looper, the posted messages would not have reached the handlers
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(received);
    }

    @Test
    public void eachAnswerReachesTheScreenThatWaitsForIt() throws Exception {
        ServerConnector.eventHandler = screen("front");
        Dashboard_Activity.messageHandler = screen("dashboard");
        Dashboard_Activity.configHandler = screen("config");
        Login_Activity.handler = screen("login");
        LanguageAdapter.handler = screen("language");
        // An empty map of login checks, so the DBText answer below goes to the login handler.
        ServerConnector.loginChecks = new HashMap<>();
        assertEquals(List.of("front 2024 CMH"), answer("CMH", "[]"));
        assertEquals(List.of("front 36 rError"), answer("rError", "{}"));
        assertEquals(List.of("front 54 feedbackRes"), answer("feedbackRes", "{msg:'Thanks'}"));
        assertEquals(List.of("front 21 CFPRR"), answer("CFPRR", "{un:'Anna',cancel:1}"));
        assertEquals(List.of("dashboard 456 OUL"), answer("OUL", "[]"));
        assertEquals(List.of("dashboard 104 updateLevel"), answer("updateLevel", "{}"));
        assertEquals(List.of("dashboard 232 GMBB"), answer("GMBB", "{}"));
        assertEquals(List.of("dashboard 226 NC"), answer("NC", "{cnt:0}"));
        assertEquals(List.of("config 46 Mmn"), answer("Mmn", "{}"));
        assertEquals(List.of("config 48 Mmr"), answer("Mmr", "{RemoveAfter:'60'}"));
        assertEquals(List.of("config 50 "), answer("ping", "{}"));
        assertEquals(List.of("language 0 "), answer("LCRR", "{}"));
        // A "mobile" table goes to the login handler with code 5002 and also fills the mobile
        // strings, so key "0" becomes "Play".
        assertEquals(List.of("login 5002 "), answer("DBText", "{location:'mobile',text:[{mid:'0',msg:'Play'}]}"));
        assertEquals("Play", SPreferenceManager.mobileStrings.get("0"));
        // A wbb event reaches no handler; the very same object is kept as pending data.
        JSONObject wbb = new JSONObject("{en:'wbb',data:{name:'Anna',magic:3}}");
        ServerConnector.handleServerEvent("wbb", wbb);
        assertSame(wbb, ServerConnector.pendingWbbData);
    }

    /**
     * With the dashboard's handler null, GMBB falls back to the screen in front, while NC goes to
     * the game screen's handler.
     */
    @Test
    public void answersForTheDashboardGoToTheScreenInFrontWhenItIsClosed() throws Exception {
        ServerConnector.eventHandler = screen("front");
        Dashboard_Activity.messageHandler = null;
        MainActivity.handler = screen("game");
        assertEquals(List.of("front 232 GMBB"), answer("GMBB", "{}"));
        assertEquals(List.of("game 226 NC"), answer("NC", "{cnt:0}"));
        // The static game handler is cleared, so it cannot catch answers in later tests.
        MainActivity.handler = null;
    }

    @Test
    public void maintenanceReachesBothTheLoginAndTheDashboard() throws Exception {
        Login_Activity.fbhandler = screen("fb");
        Dashboard_Activity.configHandler = screen("config");
        try {
            // The fb handler receives Mmr before the config handler.
            assertEquals(List.of("fb 48 Mmr", "config 48 Mmr"), answer("Mmr", "{RemoveAfter:'60'}"));
        } finally {
            Login_Activity.fbhandler = null;
            Dashboard_Activity.configHandler = null;
        }
    }

    /**
     * The 20 table locations that count toward the login; 20 of them plus the languages answer
     * make up the expected count of 21.
     */
    private static final String[] COUNTED = {"dashboard", "heading", "Worldtour", "Questpopup", "afterPopupText", "mobile",
        "PopupText", "message", "tutorial", "play", "marathon_play", "marathon_tournament", "header", "onetime_purchase",
        "LEVEL NAME", "tournament", "marathon_result", "result", "team", "marathon_tutorial"};

    /**
     * A format template for the account answer; %s is the login type, GUEST or FB.
     */
    private static final String ACCOUNT = "{_id:'u1',ult:'%s',un:'Ann',video_reward_btn:false,world_new:0,specialOfferScreen:0,"
            + "US_lock:0,time:0,Inte_ad_watch:false,magic_slot:{ibc:1},double:{},rfl:'http://127.0.0.1/app',forceDownload:0}";

    /** What Login_Activity.onCreate does before it asks for the tables. */
    private void newLogin() {
        ServerConnector.eventHandler = screen("login");
        Login_Activity.handler = screen("login");
        ServerConnector.pendingLoginData = null;
        ServerConnector.pendingScreenType = 0;
        ServerConnector.loginChecks = new HashMap<>();
        // The 20 counted tables plus the LLR languages answer.
        ServerConnector.expectedCheckCount = 21;
        ServerConnector.loginCompleted = false;
    }

    @Test
    public void loginOpensOnceAfterEveryCountedTableTheLanguagesAndTheAccount() throws Exception {
        newLogin();
        // The account alone opens nothing while no checks have arrived.
        assertEquals(List.of(), answer("CUD", String.format(ACCOUNT, "GUEST")));
        // Sends the first 19 tables, leaving out marathon_tutorial.
        for (int i = 0; i < COUNTED.length - 1; i++) {
            answer("DBText", "{location:'" + COUNTED[i] + "',text:[]}");
        }
        // A repeated table, and the History and unknown locations, do not add to the 19 checks.
        assertEquals(List.of(), answer("DBText", "{location:'dashboard',text:[]}"));
        assertEquals(List.of(), answer("DBText", "{location:'History',text:[]}"));
        assertEquals(List.of(), answer("DBText", "{location:'unknown',text:[]}"));
        // LLR brings the count to 20 of 21, still short.
        assertEquals(List.of(), answer("LLR", "[{cf:'en.png',lang:'en',name:'English'}]"));
        // The last table opens the guest login with code 2, carrying the account that arrived
        // first.
        assertEquals(List.of("login 2 CUD"), answer("DBText", "{location:'marathon_tutorial',text:[]}"));
        // Further tables open nothing, since the login opens only once.
        assertEquals(List.of(), answer("DBText", "{location:'team',text:[]}"));
    }

    @Test
    public void facebookAccountArrivingLastOpensTheFacebookLogin() throws Exception {
        newLogin();
        for (String location : COUNTED) {
            answer("DBText", "{location:'" + location + "',text:[]}");
        }
        assertEquals(List.of(), answer("LLR", "[]"));
        // When the FB account comes after all 21 checks, the login opens with code 1.
        assertEquals(List.of("login 1 CUD"), answer("CUD", String.format(ACCOUNT, "FB")));
    }
}
