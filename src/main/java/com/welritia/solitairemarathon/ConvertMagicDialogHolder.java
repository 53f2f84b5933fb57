package com.welritia.solitairemarathon;

import android.os.Handler;

/**
 * Sets up the handler that shows the server's conversion result on the convert screen.
 */
class ConvertMagicDialogHolder implements Runnable {
    final ConvertMagicToCoin convertCoin;

    ConvertMagicDialogHolder(ConvertMagicToCoin activity) {
        convertCoin = activity;
    }

    @Override
    public void run() {
        // Created inside run, so the handler binds to the looper of the thread that runs this.
        ConvertMagicToCoin.pendingHandler = new Handler(new ConvertMagicProblemHandler(this));
    }
}
