/*
 * Tests the start, login and session paths: guest and Facebook sign-in, stored sign-in on restart,
 * server picking, version checks, another device's sign-in, idle and lost connections, maintenance
 * notices, exit, push notifications, install referrers and the bonus reminder. Each test drives a
 * Host that launches activities, taps views by id and waits for a condition or screen; close tears
 * it down after every test. Server events are either sent by a second Player or injected straight
 * into ServerConnector.handleServerEvent. Several tests rely on shared statics in ServerConnector
 * and SPreferenceManager, such as the socket, the idle timeout and the stored login type.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.account;
import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import app.media.BonusReceiver;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.RemoteMessage;
import io.socket.client.Socket;
import java.net.ServerSocket;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, login and session jobs (jobs.md 2.1), each from the launcher as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Not final: the maintenance test swaps in a Host built with a MAINTENANCE setting, which
     * close then shuts down.
     */
    private Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        host.close();
    }

    /**
     * Changes the version name that the package manager reports for this app, so the version check
     * after the next restart compares against it.
     */
    private void installedVersion(String version) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    @Test
    public void guestSignUpOpensTheDashboardWithTheAccountsData() throws Exception {
        host.loginAsGuest();
        JSONObject account = account();
        assertEquals(account.getString("_id"), GameSession.userId);
        assertEquals(account.getString("un"), text(host.current, R.id.username));
        assertEquals(account.getJSONObject("level").getString("name"), text(host.current, R.id.level_name));
        assertEquals(String.valueOf(account.getInt("magic")), text(host.current, R.id.magic));
        assertEquals("GUEST", SPreferenceManager.getLoginType());
    }

    @Test
    public void storedGuestSignsInAgainWithoutTheButtons() {
        host.loginAsGuest();
        String user = GameSession.userId;
        // The restart keeps the stored preferences, so the guest goes straight to the dashboard
        // with the same user id and no button is tapped.
        host.restart();
        host.until(Dashboard_Activity.class, 30000);
        assertEquals(user, GameSession.userId);
    }

    @Test
    public void facebookSignInOpensTheDashboardAsThatUser() throws Exception {
        LoginManager.setSignedInUser("fb42", "Fiona Fox");
        host.launch(Login_Activity.class);
        host.untilLoginShown();
        host.tap("fbLogin");
        host.until(Dashboard_Activity.class, 30000);
        assertEquals("FB", account().getString("ult"));
        assertEquals("Fiona", text(host.current, R.id.username));
        host.skipTutorial();
        AccessToken.setCurrentAccessToken(null); // the stored Facebook sign-in has lost its token
        host.restart();
        host.untilLoginShown();
    }

    @Test
    public void debugServerPickerConnectsToTheChosenServer() {
        // Setting serverMode to 0 on the launched login screen makes it show the server picker
        // dialog; its negative button picks a server and dismisses it.
        host.launch(Login_Activity.class);
        ((Login_Activity) host.current).serverMode = 0;
        host.until(a -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.untilLoginShown();
        assertFalse(picker.isShowing());
    }

    @Test
    public void olderVersionIsOfferedAnUpdateAndMayGoOn() {
        host.loginAsGuest();
        // 0.9 is old enough to be offered an update but not forced, so both buttons show and
        // cancel leads on to the dashboard.
        installedVersion("0.9");
        host.restart();
        host.until(a -> host.find("txtcancel") != null && host.find("txtcancel").isShown(), 30000);
        host.tap("txtcancel");
        host.until(Dashboard_Activity.class, 10000);
    }

    @Test
    public void tooOldVersionMustUpdateFromTheStore() {
        host.loginAsGuest();
        installedVersion("0.1");
        host.restart();
        host.until(a -> host.find("txtok") != null && host.find("txtok").isShown(), 30000);
        assertFalse(host.find("txtcancel").isShown());
        host.tap("txtok");
        // Host collects intents sent outside the app; the first must use the market scheme, and
        // the app then drops its socket.
        host.until(a -> !host.outside.isEmpty(), 10000);
        assertEquals("market", host.outside.get(0).getData().getScheme());
        host.until(a -> !ServerConnector.socket.connected(), 5000);
    }

    @Test
    public void signingInOnAnotherDeviceShowsTheMessageAndOkRestartsAtLogin() {
        host.loginAsGuest();
        // A second player signs in with the guest's stored device id, which the server treats as
        // the same account on another device.
        Player other = new Player(SPreferenceManager.getStoredDeviceId());
        try {
            host.until(Activity_login_Odher.class, 20000);
            assertEquals("You are logged in on another device.", text(host.current, R.id.login_odher_msg));
            host.tap("lto_ok");
            host.until(Login_Activity.class, 10000);
            assertEquals("", SPreferenceManager.getLoginType());
        } finally {
            // The second player leaves even if an assertion fails, so its connection does not
            // reach later tests.
            other.leave();
        }
    }

    @Test
    public void idleForFifteenMinutesShowsTheConnectionScreenThatRestartsTheApp() {
        host.loginAsGuest();
        ServerConnector.idleTimeoutSeconds = 0; // the app's own countdown of the fifteen idle minutes runs out
        host.until(Check_Conection.class, 10000);
        host.tap("conn_ok");
        // OK ends the app and starts Login_Activity as the next activity, which restarts it.
        assertTrue(host.ended);
        assertEquals(Login_Activity.class.getName(), shadowOf(host.current).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void droppedConnectionIsMadeAgainAndTheDashboardGoesOn() {
        host.loginAsGuest();
        Socket dropped = ServerConnector.socket;
        dropped.disconnect();
        // The dropped socket is replaced by a new connected one; the nearby list then loads Anna
        // with the dashboard still on top.
        host.until(a -> ServerConnector.socket != dropped && ServerConnector.socket.connected(), 10000);
        host.tap("btnNearby");
        host.waitFor("Anna");
        assertTrue(host.current instanceof Dashboard_Activity);
    }

    @Test
    public void lostServerShowsTheConnectionScreenAfterTheRetries() throws Exception {
        host.loginAsGuest();
        Dashboard_Activity dashboard = (Dashboard_Activity) host.current;
        // Port 0 binds a free port, and the try block closes it at once, so the URL points at a
        // port with nothing listening.
        try (ServerSocket gone = new ServerSocket(0)) {
            ServerConnector.socketUrl = "http://127.0.0.1:" + gone.getLocalPort() + "/";
        }
        ServerConnector.socket.disconnect();
        host.until(a -> dashboard.reconnectAttempts == 4, 5000); // the first of the five tries
        dashboard.reconnectAttempts = 0; // the other tries run out
        host.until(Check_Conection.class, 10000);
    }

    @Test
    public void maintenanceFromTheServerReplacesTheDashboardWithACountdownThenRestarts() throws Exception {
        host.loginAsGuest();
        // RemoveAfter is 3 seconds; after 1.5 seconds the countdown reads 00:00:01 or 00:00:02,
        // hence the 00:00:0 prefix.
        ServerConnector.handleServerEvent("Mmr", new JSONObject("{en:'Mmr',data:{RemoveAfter:'3'}}"));
        host.until(MaintenanceScreen.class, 10000);
        host.settle(1500);
        assertTrue(text(host.current, R.id.txtNote), text(host.current, R.id.txtNote).startsWith("Server is in maintenance mode up to 00:00:0"));
        // A single activity on the stack shows the countdown replaced the dashboard instead of
        // opening on top of it.
        assertEquals(1, host.stack.size());
        host.until(Login_Activity.class, 10000);
    }

    @Test
    public void maintenanceIsAnnouncedAtSignInAndOnTheDashboardThenReplacesIt() {
        host = new Host("MAINTENANCE=2,1");     // the operator's: it begins two minutes after the server's start, for one
        host.loginAsGuest();
        assertFalse(host.screen(), host.screen().contains("maintenance"));   // no note before one is announced
        host.restart();                              // a sign-in (the stored guest's) before it: the login config's notice
        host.until(MaintenancePopup.class, 30000);
        host.settle(1500);
        assertTrue(host.screen(), host.screen().contains("Maintenance in 00:01:"));
        assertTrue(host.screen(), host.screen().contains(" upto 1 Minutes"));   // its length, not 0
        host.tap("btnClose");
        host.until(Dashboard_Activity.class, 5000);
        assertTrue(host.screen(), host.screen().contains(" upto 1 Minutes"));   // the dashboard's note counts too
        host.until(MaintenancePopup.class, 60000);   // Mmn, a minute before
        host.settle(1500);
        assertTrue(host.screen(), host.screen().contains("Maintenance in 00:00:") && host.screen().contains(" upto 1 Minutes"));
        host.until(MaintenanceScreen.class, 60000);  // Mmr, when it begins
        host.settle(1500);
        // The maintenance lasts one minute, so 1.5 seconds in about 58 seconds remain and the text
        // reads 00:00:5 followed by one digit.
        assertTrue(text(host.current, R.id.txtNote), text(host.current, R.id.txtNote).startsWith("Server is in maintenance mode up to 00:00:5"));
        assertEquals(1, host.stack.size());
        host.restart();                              // a start during it
        host.until(MaintenanceScreen.class, 30000);
    }

    @Test
    public void maintenancePopupOpenedAfterAClosedOneFollowsTheNextAnnouncement() throws Exception {
        host.loginAsGuest();
        String announcement = "{en:'Mmn',data:{StartAfter:'%d',RemoveAfter:'%d',m:'Maintenance in '}}";
        // Each announcement gives seconds until the start (StartAfter) and until the end
        // (RemoveAfter); 600 seconds makes the popup count from 00:10:00.
        ServerConnector.handleServerEvent("Mmn", new JSONObject(String.format(announcement, 600, 660)));
        host.until(MaintenancePopup.class, 10000);
        host.tap("btnClose");
        host.until(Dashboard_Activity.class, 5000);
        ServerConnector.handleServerEvent("Mmn", new JSONObject(String.format(announcement, 600, 660)));
        MaintenancePopup popup = (MaintenancePopup) host.until(MaintenancePopup.class, 10000);
        ServerConnector.handleServerEvent("Mmn", new JSONObject(String.format(announcement, 3000, 3060)));   // while it shows
        host.settle(1500);
        // The later announcement must replace the showing popup's start: 3000 seconds is 50
        // minutes, and after 1.5 seconds the text reads 00:49:58 or so.
        assertTrue(String.valueOf(popup.startAfter), popup.startAfter > 2900);
        assertTrue(host.screen(), host.screen().contains("Maintenance in 00:49:5"));
    }

    @Test
    public void plainMaintenanceNoticeClosesWithOk() {
        host.loginAsGuest();
        host.launch(Maintenance.class);
        host.tap("maintanance_ok");
        host.until(Dashboard_Activity.class, 5000);
    }

    @Test
    public void backOnTheDashboardAsksAndExitClosesTheApp() {
        host.loginAsGuest();
        // Back on the dashboard opens the Exit screen; its exit button must empty the activity
        // stack and disconnect the socket.
        host.back();
        host.until(Exit.class, 5000);
        host.tap("btnExit");
        host.until(a -> host.stack.isEmpty(), 10000);
        host.until(a -> !ServerConnector.socket.connected(), 5000);
    }

    @Test
    public void pushMessageWhileTheAppIsClosedShowsANotificationThatOpensLoginUnlessPushIsOff() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With push turned off, even a message with a title and text must not post a notification.
        SPreferenceManager.setPushNotification(false); // the settings' push toggle
        service.onMessageReceived(new RemoteMessage("server", "Gift", "A gift is waiting"));
        assertEquals(0, shadowOf(notifications).size());
        SPreferenceManager.setPushNotification(true);
        service.onMessageReceived(new RemoteMessage("server", null, null)); // a data-only push: nothing to show
        assertEquals(0, shadowOf(notifications).size());
        service.onMessageReceived(new RemoteMessage("server", "Gift", "A gift is waiting"));
        assertEquals("A gift is waiting", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
        // The notification's content intent is launched as the system would, and it must open the
        // login screen.
        Intent open = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        host.launch(open);
        assertTrue(host.current instanceof Login_Activity);
    }

    @Test
    public void installReferrerKeepsTheReferralCodeForTheSignUp() {
        new ReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=invite&utm_content=friend-7"));
        assertEquals("friend-7", SPreferenceManager.referralCode);
    }

    @Test
    public void dashboardSchedulesTheWelcomeBonusReminderThatOpensLogin() {
        host.loginAsGuest();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long minutes = app.getResources().getInteger(R.integer.welcome_bonus_time_minutes);
        // The reminder repeats every welcome_bonus_time_minutes minutes, 60000 ms each, and fires
        // an intent to BonusReceiver.
        assertEquals(minutes * 60000, alarm.getIntervalMs());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BonusReceiver.class.getName(), reminder.getComponent().getClassName());
        host.close(); // the app is closed
        // An empty task list makes the receiver treat the app as closed, so it posts a
        // notification whose intent must open the login screen.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of());
        new BonusReceiver().onReceive(app, reminder);
        host.launch(shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).contentIntent).getSavedIntent());
        assertTrue(host.current instanceof Login_Activity);
    }
}
