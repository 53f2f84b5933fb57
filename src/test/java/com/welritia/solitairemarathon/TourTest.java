/*
 * Drives the world tour and US tour screens through one Host per test, each test starting with a
 * guest login and then tapping the dashboard's button or launching the tour activity directly.
 * Instead of sleeping for fixed times, tests wait with host.until, which takes an activity class
 * or a condition on the current activity plus a timeout. They read text through host.screen() or
 * through the tour's own views. The expected country names, star counts, magic cost of 15 and
 * $0.99 price are the answers the app receives from its server and from the billing service.
 */
package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The world tour, its first-time tutorial, the country unlock and the US tour, from the dashboard as a guest. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
    /**
     * JUnit 4 builds a new instance of the class for each test method, so every test gets a fresh
     * Host.
     */
    private final Host host = new Host();

    @After
    public void end() {
        // This runs after each test, including failed ones, and closes the Host that the test
        // used.
        host.close();
    }

    @Test
    public void firstWorldTourShowsTheTutorialThenPlaysTheFirstCity() {
        host.loginAsGuest();
        host.tap("WorldTour");
        host.until(Tutorial_World.class, 10000);
        // The Next button is waited for before each tap, first on the tutorial's first page and
        // then on its second.
        host.until(a -> a.findViewById(R.id.btnNext).isShown(), 15000);
        host.tap("btnNext");
        host.until(a -> a.findViewById(R.id.btnNext).isShown(), 15000);
        // The second page must show the text stored in SPreferenceManager.worldTourStrings under
        // the key "31".
        assertTrue(host.screen().contains(SPreferenceManager.worldTourStrings.get("31")));
        host.tap("btnNext");
        host.until(MainActivity.class, 30000);
        // The second Next opens the game table, and by then worldNew must have been cleared.
        assertFalse(SPreferenceManager.worldNew);
    }

    @Test
    public void worldTourMapShowsTheCountryAndPlaysItsActiveCity() {
        Activity_WorldTour tour = openWorldTour();
        assertEquals("Country A", tour.currentCountryName.getText());
        // A fresh guest has no stars yet, so starInfo reads 0 out of 15.
        assertEquals("0/15", tour.starInfo.getText());
        assertEquals(5, tour.cityTiles.length);
        tour.cityTiles[0].performClick();
        // lastWtCity is counted from one, so clicking tile index 0 records city 1.
        assertEquals(1, Activity_WorldTour.lastWtCity);
        host.until(MainActivity.class, 30000);
        // Once the game is open, the map activity must be finishing rather than left in the back
        // stack.
        assertTrue(tour.isFinishing());
    }

    /** Unlocking takes the magic the server asks for; the next time the magic is short, the store opens instead. */
    @Test
    public void nextCountryUnlocksWithMagicUntilTheMagicRunsShort() {
        Activity_WorldTour tour = openWorldTour();
        host.tap("btnUnlock");
        host.until(a -> tour.unlockCountryLayout.isShown(), 10000);
        // host.screen() is passed as the failure message, and "| 15 |" is the unlock cost as the
        // screen dump prints it.
        assertTrue(host.screen(), host.screen().contains("| 15 |"));
        host.tap("btnUnlockNow");
        host.until(CongUnlockCountry.class, 10000);
        assertTrue(host.screen(), host.screen().contains("Country B"));
        host.tap("btnShareCollect");
        host.tap("btnUnlockCongClose");
        // The check a == tour compares identity, so the congratulations screen must close back to
        // this same map instance, not a new one.
        host.until(a -> a == tour, 5000);
        host.until(a -> tour.currentCountryName.getText().equals("Country B"), 10000);
        host.tap("btnUnlock");
        host.until(a -> tour.unlockCountryLayout.isShown(), 10000);
        host.tap("btnUnlockNow");
        // After the first unlock has spent the magic, a second unlock cannot be paid for and opens
        // the magic store.
        host.until(Activity_getmagic.class, 10000);
    }

    /** A country the server reports locked shows its lock and no playable city; an open one shows the unlock offer. */
    @Test
    public void countryLockFollowsTheServersAnswer() {
        Activity_WorldTour tour = openWorldTour();
        assertFalse(tour.currentCountryLock.isShown());
        assertTrue(tour.unlockButton.isShown());
        tapFlag(tour, "Country C");
        host.until(a -> tour.currentCountryName.getText().equals("Country C"), 10000);
        assertTrue(tour.currentCountryLock.isShown());
        assertFalse(tour.unlockButton.isShown());
        for (View city : tour.cityTiles) {
            // Every city tile of a locked country must refuse clicks.
            assertFalse(city.isClickable());
        }
    }

    /** The US tour is paid: the store's purchase flow ends unpaid, and a purchase without a valid signature is refused too. */
    @Test
    public void paidUsUnlockIsRefusedWithoutAValidPurchase() {
        host.loginAsGuest();
        host.tap("btnUSTour");
        US_Tour tour = (US_Tour) host.until(US_Tour.class, 10000);
        // Waits for the price that the billing service's sku details report.
        host.until(a -> tour.usPriceText.getText().equals("$0.99"), 10000);
        host.tap("btnUsBuy");
        // The buy flow ends cancelled, and the tour answers with the failure dialog titled Retry
        // Purchase.
        host.until(a -> host.screen().contains("Purchase Failed!"), 5000);
        assertEquals("Retry Purchase", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The dialog is dismissed so that the second buy's dialog becomes the latest one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        host.tap("btnUsBuy");
        // the store answers with a purchase that carries no valid signature
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The result reuses the request code of the tour's last intent sender request, with
        // RESPONSE_CODE 0 and a signature that cannot verify.
        tour.onActivityResult(shadowOf(tour).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "forged")
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\",\"productId\":\"us_tour\",\"purchaseToken\":\"t\"}"));
        assertTrue(host.screen().contains("Purchase Failed!"));
        assertEquals("Retry Purchase", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After 1.5 seconds the tour must still show its unlock layout and keep the map frame
        // hidden.
        host.settle(1500);
        assertTrue(tour.unlockLayout.isShown());
        assertFalse(tour.mainFrame.isShown());
    }

    /** The US tour as the dashboard opens it once paid: its map, its unlock with magic, its city games. */
    @Test
    public void usTourMapUnlocksTheNextStateAndPlaysACity() {
        host.loginAsGuest();
        US_Tour tour = (US_Tour) host.launch(US_Tour.class);
        // cityButtons stays null until the US map has built its buttons.
        host.until(a -> tour.cityButtons != null, 15000);
        assertEquals("State Country A", tour.countryNameText.getText());
        assertEquals("0/15", tour.starInfo.getText());
        host.tap("btnUnlock");
        host.until(a -> tour.unlockCountryLayout.isShown(), 10000);
        assertEquals("15", tour.totalMagicText.getText());
        host.tap("btnUnlockNow");
        host.until(CongUnlockCountry.class, 10000);
        assertTrue(host.screen(), host.screen().contains("State Country B"));
        host.tap("btnUnlockCongClose");
        // Identity again: closing the congratulations screen must return to this same US_Tour.
        host.until(a -> a == tour, 5000);
        tour.cityButtons[0].performClick();
        host.until(MainActivity.class, 30000);
    }

    /** A returning player's world tour, as the dashboard opens it once the tutorial is done. */
    private Activity_WorldTour openWorldTour() {
        host.loginAsGuest();
        host.launch(Activity_WorldTour.class);
        // Returns the tour once its cityTiles array has been set; the condition casts whatever
        // activity is current to Activity_WorldTour.
        return (Activity_WorldTour) host.until(a -> ((Activity_WorldTour) a).cityTiles != null, 15000);
    }

    private static void tapFlag(Activity tour, String country) {
        RecyclerView flags = tour.findViewById(R.id.flagcontainer);
        // Only the flags that the RecyclerView currently holds as child views are searched.
        for (int i = 0; i < flags.getChildCount(); i++) {
            View flag = flags.getChildAt(i);
            if (((TextView) flag.findViewById(R.id.countryName)).getText().equals(country)) {
                flag.findViewById(R.id.countryIcon).performClick();
                return;
            }
        }
        // A country with no matching flag among those children fails the test.
        throw new AssertionError("no flag " + country);
    }
}
