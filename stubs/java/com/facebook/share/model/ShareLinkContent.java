// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

/**
 * Its Builder has no quote setter, unlike the SDK's.
 */
public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {

    private ShareLinkContent(Builder builder) {
        super(builder);
    }

    public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
