// Stand-in for the Facebook SDK's ShareContent: the shared link.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps only the link and has no getter, unlike the SDK class.
 */
public abstract class ShareContent<P extends ShareContent<P, E>, E extends ShareContent.Builder<P, E>> {

    private final Uri contentUrl;

    protected ShareContent(Builder<P, E> builder) {
        this.contentUrl = builder.contentUrl;
    }

    public abstract static class Builder<P extends ShareContent<P, E>, E extends Builder<P, E>> {

        private Uri contentUrl;

        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return (E) this;
        }
    }
}
