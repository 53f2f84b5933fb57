// Stand-in for the Facebook SDK's Sharer: only its Result type is used.
package com.facebook.share;

public interface Sharer {

    /**
     * Empty here, unlike the SDK's Result, which has getPostId().
     */
    final class Result {
    }
}
