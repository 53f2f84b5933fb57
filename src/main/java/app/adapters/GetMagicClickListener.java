/*
 * Forwards a click on a magic item to the billing screen's handler. It sends message code 2002
 * carrying the item list's sixth entry, and drops the click if no handler is set.
 */
package app.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.media.Logger;

import com.welritia.solitairemarathon.Activity_getmagic;

import java.util.ArrayList;

class GetMagicClickListener implements View.OnClickListener {
    final MagicAdapter adapter;
    /**
     * Raw list for one item. Index 5 must exist, or `onClick` throws `IndexOutOfBoundsException`.
     */
    final ArrayList list;

    GetMagicClickListener(MagicAdapter adapter,ArrayList list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Adapter_getmagic","Clicked");

        Message handlerMessage = new Message();
        handlerMessage.what = 2002;
        handlerMessage.obj = list.get(5);
        // Read into a local first, so the null check and the send use the same handler reference.
        Handler billingHandler = Activity_getmagic.billingHandler;
        if (billingHandler != null)
            billingHandler.sendMessage(handlerMessage);
    }
}
