// Stand-in for Fabric (crash reporting start-up): no reports are sent from here.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Returns nothing here; Fabric's with() takes Kit varargs and returns Fabric.
     */
    public static void with(Context context, Crashlytics kit) {
    }
}
