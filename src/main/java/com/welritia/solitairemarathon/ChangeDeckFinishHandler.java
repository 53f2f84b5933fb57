/*
 * Closes the ChangeDeck screen for any message, whatever its code, and clears the static
 * ChangeDeck.messageHandler so nothing keeps reaching the finished screen.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ChangeDeckFinishHandler implements Handler.Callback {
    final ChangeDeck deck;

    ChangeDeckFinishHandler(ChangeDeck deck) {
        this.deck = deck;
    }

    @Override
    public boolean handleMessage(Message msg) {
        deck.finish();
        ChangeDeck.messageHandler = null;
        return false;
    }
}
