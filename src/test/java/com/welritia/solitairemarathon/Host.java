package com.welritia.solitairemarathon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.vending.billing.BillingServiceStandIn;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.Predicate;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.gdx.GdxDriver;

/**
 * The host's part under Robolectric, as a device would do it: the game server's stand-in, the billing
 * service binding, launching each activity that the app starts, frames for the libGDX table, taps by id name.
 */
public class Host {
    /**
     * One server serves the whole JVM and every Host. It is started again only when the settings
     * change.
     */
    private static Process server;
    private static Map<String, String> serverEnv;
    /**
     * "0" asks for any free port on the first start; later starts reuse the port the server
     * reported.
     */
    private static String port = "0";
    public Activity current;
    /** Intents the app started that no activity of its own answers (browser, store, share sheet). */
    public final List<Intent> outside = new ArrayList<>();
    /** The task's activities, the top one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public GdxDriver gdx;
    private final Map<Activity, GdxDriver> drivers = new HashMap<>();
    /** Every activity the app has had, closed or not: their Timer threads run until the process ends. */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * The last buy-flow request whose result was handed back, so the same request is never
     * answered twice.
     */
    private ShadowActivity.IntentSenderRequest answered;
    /** Set when the app ended its own process (System.exit); the device then shows what it had started. */
    public boolean ended;

    /** Thrown in place of the app's System.exit, which here would end the test's JVM. */
    public static final class ProcessEnded extends SecurityException {
    }

    static {
        // Installed once per JVM, when Host is first loaded.
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every other permission is granted and only exit is checked.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Walks the calling stack. An exit with app code on it becomes ProcessEnded; an
                // exit from the test runner passes through.
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    String name = frame.getClassName();
                    // Reads as "app." or "ours but not Host". The Host prefix also covers its
                    // nested classes, this one among them.
                    if (name.startsWith("app.") || name.startsWith("com.welritia.") && !name.startsWith(Host.class.getName())) {
                        throw new ProcessEnded();
                    }
                }
            }
        });
    }

    /** settings: the server's operator settings for this test (README), as NAME=value, besides the try's own. */
    public Host(String... settings) {
        // -Dlog sends Robolectric's log to stdout.
        if (System.getProperty("log") != null) {
            ShadowLog.stream = System.out;
        }
        // Runs first, so the server is up and solitaire.server is set before any app code reads
        // it.
        startServer(settings);
        // A new device: no earlier process's socket is open, nobody is signed in to the sign-in service and a video
        // can be had only when the try says so (-DfbUser=id,name, -Dvideo=1).
        closeSocket();
        String fbUser = System.getProperty("fbUser");
        // fbUser must be "id,name". Without -DfbUser both parts are null and nobody is signed in.
        LoginManager.setSignedInUser(fbUser == null ? null : fbUser.split(",")[0], fbUser == null ? null : fbUser.split(",")[1]);
        // Only -Dvideo=1 fills a video; any other value, or none, gives none.
        RewardedVideoAd.setFill("1".equals(System.getProperty("video")));
        AccessToken.setCurrentAccessToken(null);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The device is on Wi-Fi and connected, so the app sees a network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each test is a device of its own, with its own id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // An installed app carries its signing certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature(new byte[] {1})};
        // The billing service class is bound under the store's package, so a bind to the store's
        // intent reaches it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingServiceStandIn"), Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
    }

    /**
     * Starts `node stubs/server/server.js 0`, again (on its port) only for other settings: the system properties such as
     * -DgameTime and -Dmaintenance become GAME_TIME and MAINTENANCE, then a test's own. Its first line is its port; it
     * ends when our stdin pipe closes.
     */
    static synchronized void startServer(String... settings) {
        Map<String, String> env = new HashMap<>();
        // Each name becomes upper snake case: gameTime becomes GAME_TIME, weekEnd becomes
        // WEEK_END. An unset property becomes "".
        for (String name : List.of("gameTime", "maintenance", "newFeatures", "weekEnd")) {
            env.put(name.replaceAll("([A-Z])", "_$1").toUpperCase(), System.getProperty(name, ""));
        }
        for (String setting : settings) {
            // Each setting must be NAME=value with a non-empty value; text after a second "=" is
            // dropped.
            env.put(setting.split("=")[0], setting.split("=")[1]);
        }
        // Same map as the running server's, so that server is kept. Being a map, the order of
        // settings does not matter.
        if (env.equals(serverEnv)) {
            return;
        }
        if (server != null) {
            // The old server is gone before the new one starts.
            server.destroy();
            server.onExit().join();   // the next one takes its port: the app read the address once
        }
        serverEnv = env;
        try {
            // The server's stderr goes to the test's output; its stdout is read below.
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js", port).redirectError(ProcessBuilder.Redirect.INHERIT);
            builder.environment().putAll(env);
            server = builder.start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Only the digits are kept: a first line such as "port 43567" gives "43567".
            port = out.readLine().replaceAll("\\D", "");
            // Reads on to the end so the server never blocks on a full stdout pipe. As a daemon it
            // does not hold the JVM open.
            Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
            drain.setDaemon(true);
            drain.start();
            // The app takes its server address from this property.
            System.setProperty("solitaire.server", "http://127.0.0.1:" + port + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the intent names on top of the stack, as the system does with a started intent. */
    public Activity launch(Intent intent) {
        // With a cleared task, every open activity is destroyed, top first, before the new one
        // starts.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1));
            }
        } else if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // The activity below leaves the front. If it had already finished, it is destroyed
            // instead of being kept under the new one.
            pause(below).stop();
            if (below.get().isFinishing()) {
                close(stack.remove(stack.size() - 1));
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // launchMode singleTask: an open instance comes back to the front, with what was above it closed
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // Searched from the top, so the highest open instance comes back; a finishing one
                // does not count.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                        while (stack.size() > i + 1) {
                            close(stack.remove(stack.size() - 1));
                        }
                        // The kept instance gets the intent through onNewIntent and returns via
                        // restart and resume, not create.
                        stack.get(i).newIntent(intent).restart().resume().topActivityResumed(true);
                        return show();
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Kept for close(), which cancels its Timers even after the activity has been
            // destroyed.
            opened.add(controller.get());
            // The first activity on an empty stack is the task's root.
            shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
            stack.add(controller);
            // An activity that finishes in onCreate is never started.
            if (controller.create().get().isFinishing()) {
                close(stack.remove(stack.size() - 1));
                Activity caller = current;
                ShadowActivity.IntentSenderRequest sent = caller == null ? null : shadowOf(caller).getLastIntentSenderRequest();
                // Only a request not yet answered. An activity that finishes in onCreate without a
                // new request hands nothing back.
                if (sent != null && sent != answered) {
                    // a flow started by startIntentSenderForResult (the store's buy flow) hands its result back, as the OS does
                    answered = sent;
                    shadowOf(caller).callOnActivityResult(sent.requestCode, shadowOf(controller.get()).getResultCode(),
                            shadowOf(controller.get()).getResultIntent());
                    // The caller, on top again, comes back to the front with its result.
                    stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
                }
            } else {
                // The full start sequence, ending with the activity resumed on top.
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return show();
    }

    private Activity show() {
        current = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        // The running tasks, the front one first: the app's while it has activities, and the home screen's.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // At most two tasks: the app's, with its top activity, then the launcher's. With no
        // activity open, only the launcher's.
        for (ComponentName top : new ComponentName[] {current == null ? null : current.getComponentName(),
                new ComponentName("com.android.launcher", "com.android.launcher.Launcher")}) {
            if (top != null) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = top;
                tasks.add(task);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(tasks);
        // One driver per table activity, made on its first show at 720 by 1280 and kept for later
        // shows. Other screens get none.
        gdx = current instanceof AndroidApplication
                ? drivers.computeIfAbsent(current, open -> new GdxDriver((AndroidApplication) open).surface(720, 1280)) : null;
        return current;
    }

    /** A finishing libGDX table waits in onPause (and onDestroy) for a frame of its GL thread: frames are drawn meanwhile. */
    private ActivityController<? extends Activity> pause(ActivityController<? extends Activity> controller) {
        return withFrames(controller, controller::pause);
    }

    /**
     * The step runs while the driver keeps drawing, so a table that waits inside the step for a
     * frame gets one.
     */
    private ActivityController<? extends Activity> withFrames(ActivityController<? extends Activity> controller, Runnable step) {
        GdxDriver driver = drivers.get(controller.get());
        if (driver == null) {
            step.run();
        } else {
            try {
                driver.pumpWhile(step);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return controller;
    }

    private void close(ActivityController<? extends Activity> controller) {
        // A failing destroy is only printed, so the rest of the stack still gets closed.
        try {
            withFrames(controller, controller::destroy);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Ends finished activities: the top one goes and the one below comes back to the front. */
    private boolean finishActivities() {
        boolean changed = false;
        // Walks from the top down, so removing index i leaves the indexes below it unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                stack.remove(i);
                // i equal to the new size means it was the top. Only then is it paused and stopped
                // and the one below resumed.
                if (i == stack.size()) {
                    pause(controller).stop();
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
                    }
                }
                close(controller);
                changed = true;
            }
        }
        if (changed) {
            show();
        }
        return changed;
    }

    /** The back key. */
    public void back() {
        // Goes to the current activity's own handler; a dialog in front is not asked.
        current.onBackPressed();
    }

    /** The app's process is gone: the system closes its socket and no code of it runs any more. */
    private static void closeSocket() {
        // Null before the app has first connected, and then there is nothing to close.
        if (ServerConnector.socket != null) {
            // The listeners come off first, so the disconnect reaches none of the app's handlers.
            ServerConnector.socket.off();
            ServerConnector.socket.disconnect();
        }
    }

    /**
     * The end of a test: the app's activities are closed and its socket and Timer threads with them, as at the end of its
     * process (a table's timers would otherwise tick on into the next test and act on its socket and table).
     */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            // Only the front activity is still resumed; those below were paused and stopped when
            // they were covered.
            if (controller.get() == current) {
                try {
                    pause(controller).stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            close(controller);
        }
        closeSocket();
        // Every activity ever opened, since a destroyed one's Timer can still be running.
        for (Activity activity : opened) {
            // Only fields declared on the activity's own class and of type exactly Timer. A Timer
            // held in a superclass field, or a subclass of Timer, is left running.
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    try {
                        field.setAccessible(true);
                        // A Timer field may still be null.
                        if (field.get(activity) != null) {
                            ((Timer) field.get(activity)).cancel();
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The app is closed and opened again from the launcher, in a new process. */
    public Activity restart() {
        closeSocket();
        // Clearing the task closes every open activity before the login screen comes up.
        return launch(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** From the launcher through the guest sign-in to the dashboard, as a new player does it, who skips the tutorial. */
    public Activity loginAsGuest() {
        signUpAsGuest();
        return skipTutorial();
    }

    /** From the launcher through the guest sign-in of a new account to the tutorial prompt that the dashboard opens for it. */
    public Activity signUpAsGuest() {
        launch(Login_Activity.class);
        untilLoginShown();
        tap("guest");
        until(Activity_FacebookAdd.class, 30000);
        tap("btnthanks");
        return until(Activity_start_tutorial.class, 60000);
    }

    /** Skips the tutorial that the dashboard offers a new account, back on the screen below it (the dashboard). */
    public Activity skipTutorial() {
        Activity prompt = until(Activity_start_tutorial.class, 10000);
        // Prints the prompt's texts to the test's output.
        System.out.println(screen());
        tap("btn_skip_tutorial");
        // Returns whatever screen comes up once the prompt has gone.
        return until(a -> a != prompt, 5000);
    }

    /** Waits until the login screen shows its sign-in buttons: the socket is up and the login texts are in. */
    public Activity untilLoginShown() {
        // All three must hold: a connected socket, the login frame shown, and the "mobile" login
        // check received.
        return until(activity -> ServerConnector.socket != null && ServerConnector.socket.connected()
                && activity.findViewById(R.id.frm_login).isShown() && ServerConnector.loginChecks.containsKey("mobile"), 30000);
    }

    public Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper (its clock moving with the wall clock) and opens each started activity until done says so. */
    public Activity until(Predicate<Activity> done, long millis) {
        // The deadline is in wall time, while the looper's clock moves 50 ms per pass.
        long end = System.currentTimeMillis() + millis;
        // done is tested with current, which is null while no activity is open, so predicates must
        // allow for null.
        while (!done.test(current)) {
            if (System.currentTimeMillis() > end) {
                // The message carries the screen's texts.
                throw new AssertionError("timed out on " + screen());
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (ProcessEnded e) {
                // The app ended its process, so the wait stops. done may still be false; ended
                // records this.
                ended = true;
                return current;
            }
            if (gdx != null) {
                // A table on top draws one frame per pass.
                gdx.frame();
            }
            // Activities started by the application are taken before those started by the current
            // activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // With no component, the intent is for another app: it is noted in outside and not
            // launched.
            if (next != null && next.getComponent() == null) {
                outside.add(next);
            } else if (next != null) {
                System.out.println(screen());
                launch(next);
            } else if (!finishActivities()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return current;
    }

    /** Lets the app run for a while, opening what it starts. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The extra 5000 ms keep the wait itself from timing out: settle(1000) ends after 1 s and
        // would fail only after 6 s.
        until(activity -> System.currentTimeMillis() > end, millis + 5000);
    }

    public Activity until(Class<? extends Activity> type, long millis) {
        return until(type::isInstance, millis);
    }

    /** Waits until the screen shows text. */
    public void waitFor(String text) {
        until(activity -> screen().contains(text), 10000);
    }

    /** A view of the dialog in front, else of the current activity. */
    public View find(String idName) {
        // getIdentifier gives 0 for an unknown id name.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first; the activity is searched only when the dialog lacks
        // the view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : current.findViewById(id);
    }

    /** Taps the view with that id name, as a player does: only a view that is shown. */
    public void tap(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + screen());
        }
        // find returns the first match, which can be hidden when several views share the id, such
        // as a list's rows.
        if (!view.isShown()) {
            int id = view.getId();
            view = first(view.getRootView(), v -> v.getId() == id && v.isShown());   // the one shown of several (a list's rows)
        }
        if (view == null) {
            throw new AssertionError(idName + " is not shown on " + screen());
        }
        try {
            // An exit from the click handler ends only the tap, not the test.
            view.performClick();
        } catch (ProcessEnded e) {
            ended = true;
        }
    }

    /** The first view in the tree (the view itself first) that matches, else null. */
    public static View first(View view, Predicate<View> match) {
        // Depth-first, each view before its children, so the first match in tree order wins.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        // The id must name a TextView in the activity's view tree.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with that id name. */
    public static String text(Activity activity, String idName) {
        return text(activity, activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The signed-in player's account, as the server sent it (CUD). */
    public static JSONObject account() throws JSONException {
        return new JSONObject(GameSession.nickname).getJSONObject("data");
    }

    /** The activity and the texts it shows. */
    public String screen() {
        StringBuilder texts = new StringBuilder(current == null ? "-" : current.getClass().getSimpleName());
        if (current != null) {
            collect(current.getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog's texts follow the " | dialog:" mark.
            collect(dialog.getWindow().getDecorView(), texts.append(" | dialog:"));
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; every other text adds " | " and then the text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
