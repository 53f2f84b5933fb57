package com.welritia.solitairemarathon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.vending.billing.BillingServiceStandIn;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.gdx.GdxDriver;

/**
 * The host's part under Robolectric, as a device would do it: the game server's stand-in, the billing
 * service binding, launching each activity that the app starts, frames for the libGDX table, taps by id name.
 */
public class Host {
    private static Process server;
    public Activity current;
    public GdxDriver gdx;
    private final Map<Activity, GdxDriver> drivers = new LinkedHashMap<>();   // open activities, the top last
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public Host() {
        if (System.getProperty("log") != null) {
            ShadowLog.stream = System.out;
        }
        startServer();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingServiceStandIn"), Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
    }

    /** Starts `node stubs/server/server.js 0` once; its first line is its port; it ends when our stdin pipe closes. */
    static synchronized void startServer() {
        if (server != null) {
            return;
        }
        try {
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js", "0").redirectError(ProcessBuilder.Redirect.INHERIT);
            builder.environment().put("GAME_TIME", System.getProperty("gameTime", "3"));
            server = builder.start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String port = out.readLine().replaceAll("\\D", "");
            Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
            drain.setDaemon(true);
            drain.start();
            System.setProperty("solitaire.server", "http://127.0.0.1:" + port + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // launchMode singleTask: an open instance comes back to the front instead of a new one
            for (Activity open : drivers.keySet()) {
                if (open.getClass() == type && !open.isFinishing() && open.getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    drivers.put(open, drivers.remove(open));
                    gdx = drivers.get(open);
                    controllers.get(open).pause().resume();
                    return current = open;
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            controllers.put(current, controller);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        gdx = null;
        if (current instanceof AndroidApplication) {
            gdx = new GdxDriver((AndroidApplication) current).surface(720, 1280);
        }
        drivers.put(current, gdx);
        return current;
    }

    /** From the launcher through the guest sign-in to the dashboard, as a new player does it. */
    public Activity loginAsGuest() {
        launch(Login_Activity.class);
        until(activity -> ServerConnector.socket != null && ServerConnector.socket.connected()
                && activity.findViewById(R.id.guest).isShown(), 30000);
        tap("guest");
        until(Activity_FacebookAdd.class, 30000);
        tap("btnthanks");
        return until(Dashboard_Activity.class, 60000);
    }

    public Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper (its clock moving with the wall clock) and opens each started activity until done says so. */
    public Activity until(Predicate<Activity> done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.test(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + screen());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (gdx != null) {
                gdx.frame();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println(screen());
                launch(next);
            } else if (current != null && current.isFinishing()) {
                back();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return current;
    }

    /** The finished top activity is gone: the one under it comes back to the front and resumes. */
    private void back() {
        drivers.keySet().removeIf(Activity::isFinishing);
        Activity under = null;
        for (Activity open : drivers.keySet()) {
            under = open;
        }
        if (under != null) {
            System.out.println(screen());
            current = under;
            gdx = drivers.get(under);
            controllers.get(under).pause().resume();
        }
    }

    /** The app's process ends: its connection closes, every open activity finishes and the timers they hold stop. */
    public void close() throws IllegalAccessException {
        ServerConnector.reconnectEnabled = true;   // a deliberate disconnect, as the app's own logout makes it
        ServerConnector.disconnectSocket();
        for (Activity open : drivers.keySet()) {
            for (Field field : open.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    if (field.get(open) != null) {
                        ((Timer) field.get(open)).cancel();
                    }
                }
            }
            open.finish();
        }
    }

    /** Lets the app run for a while, opening what it starts. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(activity -> System.currentTimeMillis() > end, millis + 5000);
    }

    public Activity until(Class<? extends Activity> type, long millis) {
        return until(type::isInstance, millis);
    }

    public void tap(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = current.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + screen());
        }
        view.performClick();
    }

    /** The activity and the texts it shows. */
    public String screen() {
        StringBuilder texts = new StringBuilder(current == null ? "-" : current.getClass().getSimpleName());
        if (current != null) {
            collect(current.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
