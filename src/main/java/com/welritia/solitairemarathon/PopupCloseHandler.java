/*
 * Finishes the MessagePopup on any message and sets MessagePopup.popupHandler to null, so later
 * callers find no handler; returning false lets the Handler process the message too.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class PopupCloseHandler implements Handler.Callback{
    final MessagePopup popup;

    PopupCloseHandler(MessagePopup messagePopup){
        popup = messagePopup;
    }

    public boolean handleMessage(Message msg) {

        popup.finish();
        MessagePopup.popupHandler = null;

        return false;
    }
}
