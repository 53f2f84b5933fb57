/*
 * Drives the app under Robolectric through a shared Host: each test signs in as a guest, moves
 * from the dashboard into a profile, avatar, deck, complaint or name screen by tapping views by
 * their id names, and then waits with host.until for the screen or value it expects. The checks
 * read the app's side of each server round trip, such as the dashboard's name and coin texts,
 * GameSession fields, and the friends count on a profile opened again. The private helpers at the
 * end open the own profile, the first nearby player's profile and the avatar screen, and tap a
 * grid item.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import eu.janmuller.android.simplecropimage.CropImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile screens: own and another player's profile, avatar, deck, name, report, from the dashboard as a guest. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own Host and its own
     * guest sign-in.
     */
    private final Host host = new Host();

    /**
     * Closes the app after each test, so the next test starts again from a new sign-in.
     */
    @After
    public void end() {
        host.close();
    }

    /**
     * A new guest's own profile shows the guest name and 1,000, and a second tap on the edit
     * button accepts the typed name.
     */
    @Test
    public void ownProfileShowsThePlayerAndRenamesHim() {
        Activity dashboard = host.loginAsGuest();
        Activity_Profile profile = openOwnProfile();
        assertTrue(host.screen(), host.screen().contains("| Guest") && host.screen().contains("| 1,000 |"));
        host.tap("editName");
        EditText name = profile.findViewById(R.id.edtunm);
        // Gives the name field the focus before the name is accepted; the next test takes the path
        // where no view has the focus.
        shadowOf(profile).setCurrentFocus(name);
        name.setText("Ann Lee");
        // Waits out the same double-tap guard as the next test, so the second tap is taken as
        // accepting the name.
        host.settle(600);
        host.tap("editName");
        // The dashboard's name only changes after the rename has made its round trip, so it is
        // polled for up to 5 s.
        host.until(a -> text(dashboard, R.id.username).equals("Ann Lee"), 5000);
        host.settle(600);
        host.tap("btn_close");
        host.until(a -> a == dashboard, 5000);
        // The profile shortens a two-word name to the first word and the initial of the second:
        // the full typed name comes back as the first word plus "L.".
        assertEquals("Ann L.", openOwnProfile().userNameText.getText().toString());
    }

    /** As above with no view holding the focus when the name is accepted: it still renames. */
    @Test
    public void renameAcceptedWithNoFocusedView() {
        Activity dashboard = host.loginAsGuest();
        Activity_Profile profile = openOwnProfile();
        host.tap("editName");
        ((EditText) profile.findViewById(R.id.edtunm)).setText("Cy Moe");
        host.settle(600);                              // past the screen's 500 ms guard against double taps
        host.tap("editName");
        assertEquals("Cy Moe", profile.userNameText.getText().toString());
        host.until(a -> text(dashboard, R.id.username).equals("Cy Moe"), 5000);
    }

    /** A robot's profile offers to add him as buddy; once added he counts among the player's friends. */
    @Test
    public void otherPlayersProfileAddsHimAsBuddy() {
        Activity dashboard = host.loginAsGuest();
        openNearbyProfile();
        assertTrue(host.screen(), host.screen().contains("| Anna |"));
        // The buddy button's label is the server message string keyed "138".
        assertEquals(SPreferenceManager.messageStrings.get("138"), ((TextView) host.current.findViewById(R.id.btnBUDDY)).getText());
        host.tap("btnBUDDY");
        // Tapping the buddy button finishes the profile straight away, before the dashboard is
        // back in front.
        assertTrue(host.current.isFinishing());
        host.until(a -> a == dashboard, 5000);
        assertEquals("1", openOwnProfile().friendsText.getText().toString());
    }

    /** A report needs a message; with one, it goes to the server and the screen closes. */
    @Test
    public void reportingAPlayerSendsTheComplaint() {
        host.loginAsGuest();
        openNearbyProfile();
        host.tap("btnReportUser");
        Activity complain = host.until(Activity_Complain.class, 5000);
        assertTrue(host.screen(), host.screen().contains("| Anna |"));
        host.tap("radioCheating");
        host.tap("btncomplain");
        // With no message typed, the first tap only shows a dialog; it is dismissed so that the
        // second tap reaches the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) complain.findViewById(R.id.edtMessage)).setText("plays unfair");
        host.tap("btncomplain");
        assertTrue(complain.isFinishing());
    }

    /** Back from another screen, another player's profile still shows his name, not the signed-in player's. */
    @Test
    public void otherPlayersProfileKeepsHisNameOnReturn() {
        host.loginAsGuest();
        openNearbyProfile();
        host.tap("btnReportUser");
        host.until(Activity_Complain.class, 5000);
        // Going back returns to the profile, which must show the other player's name again and not
        // the signed-in player's.
        host.back();
        Activity_Profile profile = (Activity_Profile) host.until(Activity_Profile.class, 5000);
        assertEquals("Anna", profile.userNameText.getText().toString());
    }

    @Test
    public void avatarIsBoughtFromTheAvatarList() {
        Activity dashboard = host.loginAsGuest();
        openChangeAvatar();
        host.tap("btnAllAvatar");
        // Grid position 1 is the second visible item, and it selects the file avatar/2.png checked
        // below.
        tapGridItem(1);
        host.tap("btnChangeAvatar");
        host.until(a -> !(a instanceof ChangeAvatar), 5000);
        // GameSession.lastMessage holds the full URL of the chosen avatar: the image base plus the
        // path relative to it.
        assertEquals(AdManager.imagesUrl + "avatar/2.png", GameSession.lastMessage);
        host.until(a -> text(dashboard, "coin").equals("600"), 5000);   // 400 paid
    }

    /** A picture from the gallery is cropped, uploaded to the server and becomes the avatar. */
    @Test
    public void avatarIsAnUploadedPicture() throws Exception {
        host.loginAsGuest();
        ChangeAvatar avatar = openChangeAvatar();
        host.tap("btnCamera");
        host.tap("takePicture");
        Intent camera = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result hands the screen no image.
        shadowOf(avatar).receiveResult(camera, Activity.RESULT_CANCELED, null);      // no photo taken: nothing to crop
        // After the cancel, the next started-for-result intent targets ChangeAvatar itself and not
        // a crop screen.
        assertEquals(ChangeAvatar.class.getName(), shadowOf(avatar).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        host.tap("selectPicture");
        // The file goes into the app's cache directory, so the picker's result can point at a file
        // that exists.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="));
        Intent picker = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked file's URI leads the avatar screen to start a crop.
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The crop screen is built and set up directly from the crop intent, and its result code
        // and intent are handed back to the avatar screen as if it had returned.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImage.class, crop).setup().get());
        shadowOf(avatar).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        // The upload is done once the chosen path turns into a server path starting with
        // "upload/"; it gets up to 10 s.
        host.until(a -> avatar.selectedPicturePath.startsWith("upload/"), 10000);
        host.tap("btnChangeAvatar");
        host.until(a -> !(a instanceof ChangeAvatar), 5000);
        assertEquals(AdManager.imagesUrl + avatar.selectedPicturePath, GameSession.lastMessage);
    }

    /**
     * Buying the deck at grid position 1 spends all of the guest's 1,000 coins and shows a success
     * note on the deck screen.
     */
    @Test
    public void deckIsBoughtFromTheDeckList() {
        Activity dashboard = host.loginAsGuest();
        openOwnProfile();
        host.tap("btnChangeDeck");
        host.until(ChangeDeck.class, 5000);
        tapGridItem(1);
        host.tap("btnChangeAvatar");
        host.until(a -> a.findViewById(R.id.txtNoteSuccess).isShown(), 5000);
        assertEquals("images/deck/1.png", GameSession.deckImagePath);
        assertTrue(host.screen(), host.screen().contains("Your deck is changed successfully"));
        host.until(a -> text(dashboard, "coin").equals("0"), 5000);      // 1,000 paid
    }

    /** The name screen (started by no screen in the code) sends the name and tells the dashboard. */
    @Test
    public void nameScreenRenamesThePlayer() {
        Activity dashboard = host.loginAsGuest();
        // Host.launch starts the name screen directly on top of the dashboard.
        Activity edit = host.launch(Activity_editName.class);
        ((EditText) edit.findViewById(R.id.txtNote)).setText("Bo Dean");
        host.tap("btnExit");
        host.until(a -> text(dashboard, R.id.username).equals("Bo Dean"), 5000);
        assertTrue(edit.isFinishing());
        host.until(a -> a == dashboard, 5000);
        // The reopened profile shows the new name shortened, as in the first test.
        assertEquals("Bo D.", openOwnProfile().userNameText.getText().toString());
    }

    /**
     * Taps the dashboard's profile button and waits up to 10 s for the profile screen.
     */
    private Activity_Profile openOwnProfile() {
        host.tap("set_profile_window");
        return (Activity_Profile) host.until(Activity_Profile.class, 10000);
    }

    /** The first player of the dashboard's nearby list (a robot of the server stand-in). */
    private void openNearbyProfile() {
        // The list fills only after the server answers, so the wait needs both that the list view
        // exists and that it has at least one row.
        host.tap("btnNearby");
        ListView nearby = host.until(a -> a.findViewById(R.id.lstNearby) != null
                && ((ListView) a.findViewById(R.id.lstNearby)).getChildCount() > 0, 10000).findViewById(R.id.lstNearby);
        nearby.getChildAt(0).performClick();
        host.until(Activity_Profile.class, 10000);
    }

    private ChangeAvatar openChangeAvatar() {
        // Both permissions are granted before the screen opens, so Robolectric reports them as
        // held when the avatar screen checks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openOwnProfile();
        host.tap("txtChangeAvtar");
        return (ChangeAvatar) host.until(ChangeAvatar.class, 10000);
    }

    /**
     * The position is an index among the grid's visible child views, not an adapter position; the
     * waits before and after give the grid time to lay out and the click time to take effect.
     */
    private void tapGridItem(int position) {
        host.settle(300);
        GridView grid = host.current.findViewById(R.id.gridView1);
        grid.getChildAt(position).findViewById(R.id.frmAvatarLayout).performClick();
        host.settle(300);
    }

}
