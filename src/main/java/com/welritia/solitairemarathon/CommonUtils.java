package com.welritia.solitairemarathon;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.media.ImageLoader;

/**
 * Dashboard helpers: the open dashboard, whether the player is a guest, and the downloaded
 * background picture.
 */
class CommonUtils {

    static Activity dashboard;
    static boolean guestMode;

    static void init(Activity activity) {
        dashboard = activity;
    }

    static void setGuestMode() {
        guestMode = true;
    }

    static void clear() {
        // Both the dashboard and the guest flag are reset together.
        dashboard = null;
        guestMode = false;
    }

    /** Downloads the picture at url and shows it behind the activity's views. */
    static void setBackground(final Activity activity, String url) {
        ImageLoader loader = new ImageLoader();
        loader.setCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(byte[] data) {
                // Runs on the main thread; a failed download never gets here. decodeByteArray
                // gives null for bytes that are not an image.
                activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        BitmapFactory.decodeByteArray(data, 0, data.length)));
            }
        });
        loader.load(activity, url);
    }
}
