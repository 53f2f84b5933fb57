/*
 * Forwards a coin-list tap to Activity_getcoin through its static Handler, as a message with code
 * 2001 and the tapped row position in arg1.
 */
package app.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritia.solitairemarathon.Activity_getcoin;

class GetCoinClickListener implements View.OnClickListener {

    final CoinAdapter adapter;
    final int position;

    GetCoinClickListener(CoinAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 2001;
        msg.arg1 = position;
        Handler uiHandler = Activity_getcoin.uiHandler;
        // If the activity's handler is unset, the tap is dropped.
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }
}
