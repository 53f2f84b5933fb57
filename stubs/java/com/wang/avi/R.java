// Stand-in for the R class of the AVLoadingIndicatorView library (com.wang.avi): in a merged build its
// string app_name is the app's own, so it carries the app's id.
package com.wang.avi;

public final class R {

    public static final class string {
        public static final int app_name = com.welritia.solitairemarathon.R.string.app_name;
    }
}
