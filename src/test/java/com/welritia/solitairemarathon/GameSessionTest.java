package com.welritia.solitairemarathon;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSessionTest {
    @Test
    public void resetKeepsADeckToLoad() {
        GameSession.deckImagePath = "images/deck/5.png";
        GameSession.userId = "u1";
        GameSession.reset();
        assertEquals("images/deck/0.png", GameSession.deckImagePath);
        assertEquals("", GameSession.userId);
    }
}
