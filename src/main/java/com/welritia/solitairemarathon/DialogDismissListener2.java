/*
 * Click handler that only dismisses the dialog it was constructed with. It makes no call on the
 * dashboard activity.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final Dashboard_Activity activity;
    final Dialog dialog;

    DialogDismissListener2(Dashboard_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
