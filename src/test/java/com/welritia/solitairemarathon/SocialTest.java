package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.facebook.GraphRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buddies, chats, notifications, send magic and invites, from the dashboard as a guest; a second
 * player ({@link Player}) on the server stand-in sends what another device would.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends ScreenTest {
    @After
    public void noFriends() {
        // Called with no names, this empties the invitable-friends list so the names set by the
        // invite test do not carry into the next test.
        GraphRequest.setInvitableFriends();
    }

    // ---- jobs ----

    @Test
    public void buddiesListBlockAndUnblock() {
        // Each buddy test first makes the other player a buddy, so a row with the other player's
        // name exists on the buddies tab.
        befriend();
        open("txtbuddieslist", Activity_Buddy.class);
        tap("btnBuddies");
        tapIn(other.name, "btnBuddiesBlock");
        // The server's message string with key 149 confirms the block; only after it does the row
        // vanish from the buddies tab.
        waitFor(SPreferenceManager.messageStrings.get("149"));
        assertFalse(shows(other.name));
        // The blocked tab lists the same player, and its challenge-named button unblocks, so the
        // row then vanishes from this tab too.
        tap("btnBlockBuddies");
        tapIn(other.name, "btnChallenge");
        waitFor(SPreferenceManager.messageStrings.get("149"));
        assertFalse(shows(other.name));
    }

    @Test
    public void notificationsClaimMagicAndListChats() {
        // Two magic are sent and then a private chat; sync makes sure both have reached the server
        // before the notification screen asks for its list.
        other.send("send_magic", "userId", other.id, "oid", GameSession.userId, "magic", 2, "type", "buddy");
        other.send("PC", "m", "see you at the table", "tu", GameSession.userId);
        other.sync();
        open("txtUserNotificationContainer", Activity_Notification.class);
        tapIn(other.name, "btnaccept");
        waitFor(SPreferenceManager.messageStrings.get("133"));
        // Claiming adds the 2 sent magic to the guest's balance, giving 22, and the dashboard's
        // counter must show the same number.
        assertEquals(22, GameSession.magicCount);
        assertTrue(text(dashboard, R.id.magic).contains("22"));
        tap("btnChatList");
        tapIn("see you at the table", "btnaccept");
        host.until(Activity_PrivateChat.class, 10000);
    }

    @Test
    public void sendMagicToABuddy() {
        befriend();
        open("txtbuddieslist", Activity_Buddy.class);
        tap("btnBuddies");
        tapIn(other.name, "btnSendMagic");
        host.until(Activity_SendMagic.class, 10000);
        tap("btnYes");
        // The receiving player gets one new notification, and the guest's balance drops by one,
        // from 20 to 19, for the magic sent.
        assertEquals(1, other.await("NC").optInt("noti"));
        host.until(a -> GameSession.magicCount == 19, 10000);
    }

    @Test
    public void privateChatFromThePublicChat() {
        open("txtpublicchat", Activity_PublicChat.class);
        tapIn(other.name, "btnChat2");
        host.until(Activity_PrivateChat.class, 10000);
        type("writechatmessage", "hello there");
        tap("sendchatmessage");
        // The other player's AC event carries the typed text in its m field, which proves the
        // message left the app before it is echoed on screen.
        assertEquals("hello there", other.await("AC").optString("m"));
        waitFor("hello there");
        other.send("PC", "m", "hi back", "tu", GameSession.userId);
        waitFor("hi back");
        Activity first = host.current;   // a second chat opened over this one, then closed: this one gets the messages again
        Player third = new Player();
        // A second private chat, with a third player, is opened on top of the first; closing it
        // must give the first chat its incoming messages back.
        host.launch(new Intent(first, Activity_PrivateChat.class).putExtra("oid", third.id).putExtra("n", third.name).putExtra("p", ""));
        close("btnClose", first);
        other.send("PC", "m", "and again", "tu", GameSession.userId);
        waitFor("and again");
        third.leave();
    }

    @Test
    public void supportThreadKeepsTheFeedback() {
        Activity chat = open("txtpublicchat", Activity_PublicChat.class);
        tapIn("Support", "btnChat2");
        host.until(Activity_PrivateChat.class, 10000);
        type("writechatmessage", "the timer stops");
        tap("sendchatmessage");
        waitFor("the timer stops");
        close("btnClose", chat);
        tapIn("Support", "btnChat2");
        host.until(a -> a != null && a instanceof Activity_PrivateChat && shows("the timer stops"), 10000);
    }

    @Test
    public void publicChatReachesEveryPlayer() {
        open("txtpublicchat", Activity_PublicChat.class);
        view(other.name, "btnChat2");
        type("writechatmessage", "anyone for a game?");
        tap("sendchatmessage");
        other.await("CC");
        // Sending clears the input field once the CC event has reached the other player.
        assertEquals("", ((EditText) host.current.findViewById(R.id.writechatmessage)).getText().toString());
        // GGCH asks the server for the public chat history, so the message must have been stored
        // there and not just shown locally.
        assertTrue(other.ask("GGCH", "userId", other.id).toString().contains("anyone for a game?"));
    }

    @Test
    public void chatListOpensWithItsConversations() {
        // ask, unlike send, waits for the server's reply, so the message is stored before the chat
        // list loads.
        other.ask("PC", "m", "good game", "tu", GameSession.userId);
        host.launch(Activity_chatList.class);
        tapIn(other.name, "chatRead");
        host.until(a -> a instanceof Activity_PrivateChat && shows("good game"), 10000);
    }

    @Test
    public void inviteFacebookFriendsAndBeRewardedForOneWhoSignsUp() {
        GraphRequest.setInvitableFriends("Gina", "Hugo");
        signInWithFacebook("fb-100", "Fiona Fb");
        host.launch(Activity_inviatable_frd_list.class);
        waitFor("Hugo");
        assertTrue(shows("Gina"));
        tap("chkSelectAll");
        tap("btnAppInvite");
        host.until(a -> a == dashboard, 10000);
        // Gina installs through the invite's link: the store hands its referrer to the install-referrer receiver
        new ReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", Uri.parse(SPreferenceManager.referralLink).getQueryParameter("referrer")));
        // Gina's sign-up carries the referral code that the receiver kept from the link, which
        // ties her to Fiona; CUD confirms the server handled it.
        other.send("FBSignup", "ult", "FB", "fId", "fb-101", "name", "Gina", "referrer", SPreferenceManager.referralCode);
        other.await("CUD");
        host.restart();                                                   // Fiona's next sign-in
        // The gift screen opened with index 2 is the one that pays the reward for the invite.
        host.until(a -> a instanceof Activity_GiftScreen && a.getIntent().getIntExtra("index", 0) == 2, 30000);
        host.settle(1000);
        int magic = GameSession.magicCount;
        tap("btnContinues");
        host.until(a -> a instanceof Dashboard_Activity && text(a, R.id.magic).equals(String.valueOf(magic + 5)), 10000);   // the invite bonus
    }

    @Test
    public void aFacebookPlayersBuddiesScreenStatesTheSendLimit() {
        signInWithFacebook("fb-200", "Gus Fb");
        open("txtbuddieslist", Activity_Buddy.class);
        assertEquals("dashboard 54 1", text(host.current, "tvMaxMagic"));   // the config's SEND_MAGIC
    }

    // ---- rules ----

    @Test
    public void aBlockedPlayersBuddyRequestNeverArrives() {
        befriend();
        open("txtbuddieslist", Activity_Buddy.class);
        tap("btnBuddies");
        tapIn(other.name, "btnBuddiesBlock");
        waitFor(SPreferenceManager.messageStrings.get("149"));
        // The blocked player now sends a buddy request; it must not appear among the guest's
        // notifications.
        other.send("ABR", "bdid", GameSession.userId, "uid", other.id);
        other.sync();
        close("btnClose", dashboard);
        open("txtUserNotificationContainer", Activity_Notification.class);
        waitFor(SPreferenceManager.messageStrings.get("133"));
        assertFalse(shows(other.name));
    }

    @Test
    public void aChallengedBuddyWhoIsBusyIsShownBusy() {
        befriend();
        open("txtbuddieslist", Activity_Buddy.class);
        tap("btnBuddies");
        tapIn(other.name, "btnChallenge");
        host.until(Activity_frd_headtohead.class, 10000);
        other.await("FPRR");
        other.send("BFR", "userId", other.id, "rUserId", GameSession.userId);
        // The BFR answer says the challenged buddy is busy, and the popup shows the buddy's name
        // followed by popup string 5.
        host.until(a -> a instanceof MessagePopup && shows(other.name + " " + SPreferenceManager.popupTextStrings.get("5")), 10000);
    }

    @Test
    public void anOfflineBuddyCannotBeChallenged() {
        befriend();
        // Once the other player has left the server, the buddy row is still listed but its
        // challenge button is disabled.
        other.leave();
        open("txtbuddieslist", Activity_Buddy.class);
        tap("btnBuddies");
        assertFalse(view(other.name, "btnChallenge").isEnabled());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        open("txtpublicchat", Activity_PublicChat.class);
        // An empty input opens popup 17 instead of sending anything.
        tap("sendchatmessage");
        host.until(a -> a instanceof MessagePopup && a.getIntent().getIntExtra("index", 0) == 17, 10000);
    }
}
