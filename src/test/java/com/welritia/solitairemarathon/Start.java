package com.welritia.solitairemarathon;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the server stand-in, then the app from its launcher to the dashboard as a guest,
 * then a tap on each view named in -Dtaps (id names, comma-separated; a number waits that many seconds, pile:N taps
 * the table's pile N, invitee signs a friend up through the player's referral link on a second device, restart closes
 * and reopens the app), printing each screen it reaches;
 * -Dwait (seconds) lets the app run on after the last tap, e.g. until a game ends with its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        Host host = new Host();
        host.loginAsGuest();
        host.settle(3000);
        System.out.println(host.screen());
        // An unset or empty property splits to a single "", which both isEmpty checks skip. So no
        // taps prints only the first screen.
        for (String tap : System.getProperty("taps", "").split(",")) {
            // A token made only of digits is always a wait, so a view id made only of digits can't
            // be tapped.
            if (tap.matches("\\d+")) {
                host.settle(Long.parseLong(tap) * 1000);   // a number: the player waits that many seconds
            } else if (tap.startsWith("pile:")) {
                new Table(host).tap(Integer.parseInt(tap.substring(5)));   // on the game table: the top card of pile N
            } else if (tap.equals("invitee")) {   // a friend installs through the player's link and signs up on a device of its own
                String referrer = Uri.parse(SPreferenceManager.referralLink).getQueryParameter("referrer");
                // nanoTime gives each run a new Facebook id, so every sign-up is a new account.
                new Player().send("FBSignup", "ult", "FB", "fId", "fb-" + System.nanoTime(), "name", "Invitee",
                        "referrer", Uri.parse("?" + referrer).getQueryParameter("utm_content"));
            } else if (tap.equals("restart")) {
                host.restart();                              // the player closes the app and opens it again
            } else if (!tap.isEmpty()) {
                host.tap(tap);
            }
            if (!tap.isEmpty()) {
                host.settle(3000);
                System.out.println(host.screen());
            }
        }
        // Gives 0 when -Dwait is not set, and then nothing more is waited or printed.
        long wait = Long.getLong("wait", 0);
        if (wait > 0) {
            host.settle(wait * 1000);
            System.out.println(host.screen());
        }
    }
}
