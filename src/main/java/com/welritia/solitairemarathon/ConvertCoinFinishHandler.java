/*
 * Handler callback that finishes the ConvertMagicToCoin screen and then clears that class's static
 * handler reference so it no longer points at this callback and its finished activity.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ConvertCoinFinishHandler implements Handler.Callback {

    private final ConvertMagicToCoin convertCoin;

    ConvertCoinFinishHandler(ConvertMagicToCoin activity) {
        convertCoin = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        convertCoin.finish();
        ConvertMagicToCoin.handler = null;
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
