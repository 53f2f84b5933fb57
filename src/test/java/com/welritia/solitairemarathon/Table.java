package com.welritia.solitairemarathon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import java.time.Duration;

/** A finger on the game table's libGDX view (world coordinates, y up, as the board lays its piles out) and its piles as text. */
class Table {
    final Host host;
    final MainActivity activity;

    Table(Host host) {
        this.host = host;
        this.activity = (MainActivity) host.current;
    }

    BoardPositions board() {
        return activity.boardView.board;
    }

    /** Frames until no card moves and the table takes touches again; libGDX times animations by the wall clock. */
    void settle() {
        // Stops after three still frames in a row, or after 300 frames so a board that never
        // settles can't hang the test.
        for (int still = 0, i = 0; still < 3 && i < 300; i++) {
            // Runs the main looper's posted work for 50 ms, then draws a frame. The real 10 ms
            // sleep lets wall-clock animations advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            host.gdx.frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            boolean busy = GameConfig.boolStateG || GameConfig.boolSettingL || GameConfig.autoMoveActive || SessionState.undoAnimating
                    || GameSession.isBlocked || GameConfig.boolSettingS || board().piles[7].selectedIndex >= 0;
            still = busy ? 0 : still + 1;
        }
    }

    void swipe(float x, float y, float toX, float toY) {
        View view = ((AndroidGraphics) activity.getGraphics()).getView();
        long t = SystemClock.uptimeMillis();
        // Screen y runs down and world y runs up, in a 1280 high view: world y 100 is screen y
        // 1180.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1280 - y, 0));
        host.gdx.frame();
        // Ten moves along the line. None when x doesn't change, so a tap is just down then up.
        for (int i = 1; x != toX && i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, 1280 - (y + (toY - y) * i / 10), 0));
            host.gdx.frame();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 1280 - toY, 0));
        settle();
    }

    /** A point on the card's uncovered top edge. */
    float[] card(int pile, int index) {
        PositionedSprite card = board().piles[pile].cards[index];
        // 8 below the top edge stays on the part of the card that the next card doesn't cover.
        return new float[] {card.intX + card.width / 2, card.intY + card.height - 8};
    }

    float[] top(int pile) {
        CardPile p = board().piles[pile];
        // An empty pile (topIndex -1) is hit at its origin plus 40, 60.
        return p.topIndex < 0 ? new float[] {p.originX + 40, p.originY + 60} : card(pile, p.topIndex);
    }

    void tap(int pile) {
        float[] at = top(pile);
        swipe(at[0], at[1], at[0], at[1]);
    }

    void drag(int pile, int index, int onto) {
        float[] from = card(pile, index);
        float[] to = top(onto);
        swipe(from[0], from[1], to[0], to[1]);
    }

    void tap(Sprite button) {
        Rectangle r = button.getBoundingRectangle();
        swipe(r.x + r.width / 2, r.y + r.height / 2, r.x + r.width / 2, r.y + r.height / 2);
    }

    /** A pile as "K-1 F-2v": suit letter as the server names it, rank, v = face down. */
    String pile(int index) {
        StringBuilder text = new StringBuilder();
        CardPile p = board().piles[index];
        for (int i = 0; i <= p.topIndex; i++) {
            // kindByte 1 to 4 picks the letter from "KFSL". Any other value throws.
            text.append(i > 0 ? " " : "").append("KFSL".charAt(p.cards[i].kindByte - 1)).append('-')
                    .append(p.cards[i].stateByte).append(p.cards[i].spriteKind == 1 ? "" : "v");
        }
        return text.toString();
    }

    /** Moves one ace to its foundation: the stand-in deals one alone on column 0. */
    void playAnAce() {
        tap(0);
    }
}
