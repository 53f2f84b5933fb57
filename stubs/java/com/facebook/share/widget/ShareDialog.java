// Stand-in for the Facebook SDK's ShareDialog: a shown share reports cancel (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public enum Mode {
        WEB
    }

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /**
     * Always true here; the SDK checks the content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content, Mode mode) {
        show(content);
    }
}
