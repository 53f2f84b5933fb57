package adapters;

import android.os.Handler;

/**
 * Holds the dashboard's chat handler while the dashboard is open.
 */
public class HandlerHolder {
    /**
     * One static slot: setting it replaces whatever handler was held before.
     */
    public static Handler handler;
}
