/*
 * Watches CongUnlockCountry's messages and, for code 36, opens Activity_login_Odher with the
 * message object's text as DATA. It neither finishes the current screen nor marks the message
 * handled.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoginRedirectHandler implements Handler.Callback {
    private final CongUnlockCountry country;

    LoginRedirectHandler(CongUnlockCountry activity) {
        this.country = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 36: login from another device
        if (msg.what == 36) {
            Intent intent = new Intent(this.country, Activity_login_Odher.class);
            // msg.obj must be non-null for code 36, since toString() is called on it.
            intent.putExtra("DATA", msg.obj.toString());
            this.country.startActivity(intent);
            this.country.overridePendingTransition(17432576, 17432577);
        }
        return false;
    }
}
