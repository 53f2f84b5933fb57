/*
 * Application subclass holding one static flag that starts as true.
 */
package com.welritia.solitairemarathon;

import android.app.Application;

public class SolitaireApplication extends Application {

    public static boolean enabled = true;

}
