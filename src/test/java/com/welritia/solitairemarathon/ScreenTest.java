package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.login.LoginManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;

/** What the screen tests share: the app signed in as a guest at the dashboard, another player, taps and looks. */
abstract class ScreenTest {
    Host host;
    Activity dashboard;
    Player other;

    @Before
    public void start() {
        host = new Host();
        dashboard = host.loginAsGuest();
        other = new Player();
    }

    /** The other player leaves, and the app closes as at the end of its process. */
    @After
    public void stop() {
        other.leave();
        host.close();
    }

    Activity open(String idName, Class<? extends Activity> screen) {
        host.tap(idName);
        return host.until(screen, 10000);
    }

    /** Signs in with Facebook (the sign-in stand-in's user) from the buddies screen; the app restarts to a new dashboard. */
    void signInWithFacebook(String id, String name) {
        LoginManager.setSignedInUser(id, name);
        // Kept to tell the new dashboard from the guest's.
        Activity guest = dashboard;
        open("txtbuddieslist", Activity_Buddy.class);
        tap("fbLogin");
        // Up to 30 s, as the app restarts through the login.
        host.until(a -> a instanceof Dashboard_Activity && a != guest, 30000);
        dashboard = host.skipTutorial();   // a new account
        assertEquals("FB", SPreferenceManager.getLoginType());
    }

    /** The other player asks to be our buddy and we accept in the notifications. */
    void befriend() {
        other.send("ABR", "bdid", GameSession.userId, "uid", other.id);
        // Makes sure the request is handled before the notifications screen loads it.
        other.sync();
        open("txtUserNotificationContainer", Activity_Notification.class);
        tapIn(other.name, "btnaccept");
        // Message 133 shows once the accept has gone through, so the screen is closed only after
        // that.
        waitFor(SPreferenceManager.messageStrings.get("133"));
        close("imgClose", dashboard);
    }

    /** Closes the screen in front by its close button and waits for the one below. */
    void close(String idName, Activity below) {
        tap(idName);
        host.until(a -> a == below, 10000);
    }

    void tap(String idName) {
        host.tap(idName);
        // Every tap is followed by 300 ms of settling.
        host.settle(300);
    }

    void type(String idName, String text) {
        ((EditText) host.current.findViewById(host.current.getResources().getIdentifier(idName, "id", host.current.getPackageName()))).setText(text);
    }

    boolean shows(String text) {
        return host.screen().contains(text);
    }

    void waitFor(String text) {
        host.waitFor(text);
    }

    /** Taps the view named idName in the list row that shows text. */
    void tapIn(String text, String idName) {
        view(text, idName).performClick();
        host.settle(300);
    }

    /** The view named idName in the list row that shows text, once there is one (lists are scrolled to find it). */
    View view(String text, String idName) {
        View[] found = new View[1];
        // An array carries the found view out of the lambda.
        host.until(a -> (found[0] = find(text, idName)) != null, 10000);
        return found[0];
    }

    View find(String text, String idName) {
        int id = host.current.getResources().getIdentifier(idName, "id", host.current.getPackageName());
        List<ViewGroup> lists = lists(host.current.getWindow().getDecorView(), new ArrayList<>());
        // Each pass checks the rows laid out, then moves every list to the next position. It
        // returns null once every list is past its end.
        for (int position = 0; ; position++) {
            for (ViewGroup list : lists) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // The row must hold both the view and the text. The first match in tree order
                    // wins.
                    if (row.findViewById(id) != null && hasText(row, text)) {
                        return row.findViewById(id);
                    }
                }
            }
            boolean more = false;
            for (ViewGroup list : lists) {
                if (list instanceof RecyclerView && position < ((RecyclerView) list).getAdapter().getItemCount()) {
                    ((RecyclerView) list).scrollToPosition(position);
                    more = true;
                } else if (list instanceof AbsListView && position < ((AbsListView) list).getCount()) {
                    ((AbsListView) list).setSelection(position);
                    more = true;
                }
            }
            if (!more) {
                return null;
            }
            for (ViewGroup list : lists) {
                // Measures and lays out at once, so the scrolled lists bind their new rows before
                // the next pass.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
    }

    static List<ViewGroup> lists(View view, List<ViewGroup> lists) {
        // Only visible lists with an adapter are taken, and nothing inside a taken list is
        // searched for more lists.
        if (view.getVisibility() == View.VISIBLE && (view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() != null
                : view instanceof AbsListView && ((AbsListView) view).getAdapter() != null)) {
            lists.add((ViewGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
        return lists;
    }

    static boolean hasText(View view, String text) {
        // Text matches as a substring, so "Ann" also matches "Anna".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
