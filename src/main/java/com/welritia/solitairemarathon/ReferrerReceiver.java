/*
 * Captures the referral code from an install referrer broadcast. The referrer extra is parsed as
 * URL-encoded key=value pairs, and its utm_content value is stored in
 * SPreferenceManager.referralCode.
 */
package com.welritia.solitairemarathon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import app.media.Logger;

public class ReferrerReceiver extends BroadcastReceiver {

    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            Map<String, String> referrerParameters = new HashMap<String, String>();
            try {
                if (intent.hasExtra("referrer")) {
                    String ref = intent.getStringExtra("referrer");
                    // For "utm_source=x&utm_content=abc" the map becomes {utm_source=x,
                    // utm_content=abc}; a pair without "=" throws on temp[1] and stops parsing,
                    // keeping the earlier pairs.
                    String split[] = ref.split("&");
                    for(String s: split) {
                        String temp[] = s.split("=");
                        referrerParameters.put(URLDecoder.decode(temp[0]), URLDecoder.decode(temp[1]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("InstallReferrerReceiver", "referrer: "+referrerParameters);

            // With no utm_content key, get returns null, the outer catch takes the exception, and
            // referralCode keeps its previous value.
            SPreferenceManager.referralCode = referrerParameters.get("utm_content").toString();
            Logger.debug("InstallReferrerReceiver", "Referral code "+SPreferenceManager.referralCode);
            Log.d("InstallReferrerReceiver", "referrer All : "+intent.getExtras().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
