// Stand-in for Google Mobile Ads' AdRequest (no ads can be had here): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The no-fill error code that every load reports here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
