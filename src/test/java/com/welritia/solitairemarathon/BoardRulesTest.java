/*
 * Plays the solitaire table end to end under Robolectric: deal() builds a 52-card GCR message from
 * the given cards, stores it where the board reads its deal, swaps the server socket for one that
 * records each emitted request, and opens the table. Each test then taps and drags piles and
 * checks both the pile contents and the requests reported. Pile strings list cards bottom to top,
 * with a v after each face-down card; piles 0 to 6 are the columns, 7 the stock, 8 the drawn
 * cards, and 10 and 11 take foundation cards. restore() runs after each test to close the host and
 * put the real socket back.
 */
package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card rules as the table plays them: a head-to-head table opened with a GCR deal chosen here (the
 * board reads the cards the server sent), moved by touches on the libGDX view. The socket records what
 * the table reports instead of sending it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    /**
     * The first argument of every emit since the deal finished, in order; deal() clears it so that
     * requests sent while the table opens do not count.
     */
    private final List<JSONObject> sent = new ArrayList<>();
    /**
     * Read when JUnit builds the test instance, before deal() swaps in the recording socket, so
     * restore() can put the real socket back.
     */
    private final Socket server = ServerConnector.socket;
    private Table table;
    private BoardPositions board;

    @After
    public void restore() {
        table.host.close();
        ServerConnector.socket = server;
        // Reset as deal() also does, so the flag does not carry over into the next test.
        GameConfig.boolStateD = false;
    }

    /** Opens the table on a deal: the given cards first (column 0, column 1 bottom to top, ...), the rest in suit order. */
    private void deal(String... first) throws Exception {
        // For example, deal("K-1", "F-9") keeps those two first and then appends the other 50
        // cards in suit order, skipping K-1 and F-9, so distinct valid names always give exactly
        // 52 cards.
        List<String> cards = new ArrayList<>(Arrays.asList(first));
        for (String suit : new String[] {"K", "F", "S", "L"}) {
            for (int rank = 1; rank <= 13; rank++) {
                if (!cards.contains(suit + "-" + rank)) {
                    cards.add(suit + "-" + rank);
                }
            }
        }
        JSONArray columns = new JSONArray();
        // Column i takes the next i + 1 cards: subList(k, k += i + 1) reads the old k first, so i
        // = 2 with k = 3 takes cards 3 to 5 and leaves k at 6. The seven columns use cards 0 to
        // 27.
        for (int i = 0, k = 0; i < 7; i++) {
            columns.put(new JSONArray(cards.subList(k, k += i + 1)));
        }
        // Must be set before the table opens, because the board takes its deal from this string.
        // The stock gets the last 24 cards, and the tests show draws coming off its end, L-13
        // first.
        RequestKeys.emptyText = new JSONObject().put("en", "GCR").put("data", new JSONObject()
                .put("tableCards", columns).put("stockCards", new JSONArray(cards.subList(28, 52)))).toString();
        ServerConnector.socket = new Socket(new Manager(new URI("http://127.0.0.1:9")), "/", new Manager.Options()) {
            @Override
            public Emitter emit(String event, Object... args) {
                // Records the request instead of sending it; a first argument that is not a
                // JSONObject would fail this cast.
                sent.add((JSONObject) args[0]);
                return this;
            }
        };
        SPreferenceManager.popupTextStrings.put("1", "Magic");
        GameConfig.boolStateD = false;
        Host host = new Host();
        host.launch(MainActivity.class);
        table = new Table(host);
        table.settle();
        board = table.board();
        // Requests sent while the table opens are dropped here, so each test sees only what its
        // own moves report.
        sent.clear();
    }

    /**
     * Joins each kept request as its event name followed by its data JSON, separated by spaces; an
     * empty result means only card-moving notices were sent.
     */
    private String reports() {
        StringBuilder text = new StringBuilder();
        for (JSONObject request : sent) {
            if (!request.optString("en").equals("cardMoving")) {   // "opponent is moving cards", sent on the first turned card
                text.append(request.optString("en")).append(request.optJSONObject("data")).append(' ');
            }
        }
        return text.toString().trim();
    }

    @Test
    public void dealsTheServerCardsAndReportsEachFoundationCard() throws Exception {
        deal("K-1", "F-9", "K-2", "L-10", "L-11", "S-1");
        assertEquals("K-1", table.pile(0));
        assertEquals("F-9v K-2", table.pile(1));
        assertEquals("L-10v L-11v S-1", table.pile(2));
        // Column 6 received seven cards and the stock the remaining 24.
        assertEquals(7, board.piles[6].topIndex + 1);
        assertEquals(24, board.piles[7].topIndex + 1);
        // Tapping pile 0 sends its ace to foundation 10; dragging card 2 of pile 2, the S-1, to
        // pile 11 starts a second foundation and turns L-11 face up.
        table.tap(0);
        table.drag(2, 2, 11);
        assertEquals("K-1", table.pile(10));
        assertEquals("S-1", table.pile(11));
        assertEquals("L-10v L-11", table.pile(2));
        // Only the first foundation report carries "fc":"1"; the later S-1 report has just colour
        // and value.
        assertEquals("FRC{\"fc\":\"1\",\"color\":\"K\",\"value\":1} FRC{\"color\":\"S\",\"value\":1}", reports());
    }

    @Test
    public void tableauTakesDescendingAlternateColoursAndAFoundationOnlySingleCards() throws Exception {
        deal("K-1", "F-9", "K-2", "L-10", "S-1", "F-8", "K-5", "K-6", "F-4", "L-7", "K-7", "K-8", "K-9", "K-10", "L-1",
                "F-5", "F-6", "F-7", "F-10", "F-11", "S-8");
        table.tap(0);
        // L-7 onto S-8 is refused although the ranks fit, so in these rules L and S count as the
        // same colour.
        table.drag(3, 3, 5);
        assertEquals("K-5v K-6v F-4v L-7", table.pile(3));
        // L-7 onto F-8 is taken, and F-4 under it turns face up.
        table.drag(3, 3, 2);
        assertEquals("L-10v S-1v F-8 L-7", table.pile(2));
        assertEquals("K-5v K-6v F-4", table.pile(3));
        // L-1 goes onto K-2. Dragging from card 1 of pile 1, which is K-2 with L-1 on it, to the
        // foundation holding K-1 is then refused because it is two cards.
        table.drag(4, 4, 1);
        table.drag(1, 1, 10);
        assertEquals("F-9v K-2 L-1", table.pile(1));
        assertEquals("K-1", table.pile(10));
    }

    @Test
    public void undoTakesBackTheLastMoveOrDraw() throws Exception {
        deal("F-9", "F-5", "K-2", "L-10", "L-11", "S-1");
        // S-1 onto K-2 is taken and turns L-11 up; undo puts S-1 back and makes L-11 face down
        // again.
        table.drag(2, 2, 1);
        assertEquals("L-10v L-11", table.pile(2));
        table.tap(table.activity.boardView.undoSprite);
        assertEquals("L-10v L-11v S-1", table.pile(2));
        assertEquals("F-5v K-2", table.pile(1));
        // Two stock taps draw L-13 and then L-12 onto pile 8; undo returns only the last draw,
        // leaving 23 cards in the stock.
        table.tap(7);
        table.tap(7);
        assertEquals("L-13 L-12", table.pile(8));
        table.tap(table.activity.boardView.undoSprite);
        assertEquals("L-13", table.pile(8));
        assertEquals(23, board.piles[7].topIndex + 1);
    }

    @Test
    public void hintShowsAPlayableCardAndStuckBoardIsFlagged() throws Exception {
        deal("F-9", "F-5", "K-2", "L-10", "L-11", "S-1");
        // After one draw on this deal, the hint leaves C1 in stringSettingF, and the stuck flag
        // isRankUpdated stays false.
        table.tap(7);
        table.tap(table.activity.boardView.hintSprite);
        assertEquals("C1", GameConfig.stringSettingF);
        assertFalse(GameSession.isRankUpdated);
        // every ace and queen face down, kings and twos on top: nothing ever fits
        List<String> cards = new ArrayList<>();
        String[] tops = {"K-13", "K-2", "F-2", "S-2", "L-2", "F-13", "S-13"};
        List<String> down = new ArrayList<>(Arrays.asList("K-1", "F-1", "S-1", "L-1", "K-12", "F-12", "S-12", "L-12",
                "K-3", "F-3", "S-3", "L-3", "K-4", "F-4", "S-4", "L-4", "K-5", "F-5", "S-5", "L-5", "K-6"));
        // Column i takes i cards from down and then its top card, so the 21 face-down cards fill
        // exactly 0 + 1 + ... + 6 places.
        for (int i = 0; i < 7; i++) {
            cards.addAll(down.subList(0, i));
            down.subList(0, i).clear();
            cards.add(tops[i]);
        }
        deal(cards.toArray(new String[0]));
        // One stock tap on the stuck deal sets isRankUpdated; tapping close then starts
        // Activity_firstExit.
        table.tap(7);
        assertTrue(GameSession.isRankUpdated);
        table.tap(table.activity.boardView.closeSprite);
        assertEquals(Activity_firstExit.class.getName(), shadowOf(table.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void magnetMovesFittingCardsToTheFoundationsAndLeavesTheRestToTheHand() throws Exception {
        deal("K-1", "F-9", "K-2", "L-10", "L-11", "K-3", "S-9", "S-10", "K-4", "F-4", "S-12", "S-13", "F-10", "F-11", "L-5");
        // Turning the magnet on reports magnetStatus and at once plays K-1, K-2 and K-3 from the
        // column tops, which turns F-9 face up.
        table.tap(table.activity.boardView.magnetOffSprite);
        assertEquals("K-1 K-2 K-3", table.pile(10));
        assertEquals("F-9", table.pile(1));
        table.drag(3, 3, 4);   // face-down cards are left: the hand still moves, and the magnet plays the K-4 it uncovers
        assertEquals("S-12v S-13v F-10v F-11v L-5 F-4", table.pile(4));
        assertEquals("K-1 K-2 K-3 K-4", table.pile(10));
        table.tap(7);
        // The drawn L-13 fits no foundation, so the magnet leaves it on pile 8.
        assertEquals("L-13", table.pile(8));
        assertEquals("magnetStatus{\"flag\":\"on\"} FRC{\"fc\":\"1\",\"color\":\"K\",\"value\":1} "
                + "FRC{\"color\":\"K\",\"value\":2} FRC{\"color\":\"K\",\"value\":3} FRC{\"color\":\"K\",\"value\":4}", reports());
    }

    @Test
    public void magicPullsAHiddenCardOrAsksForTheStore() throws Exception {
        deal("F-9", "K-3", "F-3", "L-10", "K-1", "F-1");
        GameSession.magicCount = 1;
        // With one magic, the tap pulls the face-down K-1 out of pile 2 onto the foundation,
        // leaving L-10 face down under F-1.
        table.tap(table.activity.boardView.magicSprite);
        assertEquals("K-1", table.pile(10));
        assertEquals("L-10v F-1", table.pile(2));
        GameSession.magicCount = 0;
        // With no magic left, the tap only sends magicStoreNew with this user's id. The card
        // pulled earlier was reported as MMC rather than FRC.
        table.tap(table.activity.boardView.magicSprite);
        assertEquals("MMC{\"fc\":\"1\",\"color\":\"K\",\"value\":1} magicStoreNew{\"msg\":\"getMagicPlan\",\"userId\":\""
                + GameSession.userId + "\"}", reports());
    }
}
