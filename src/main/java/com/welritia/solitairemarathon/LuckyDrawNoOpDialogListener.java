/*
 * Button listener for a lucky draw dialog whose click runs no code of its own. Pressing the button
 * only lets the dialog close as its buttons normally do.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

// Dialog OnClickListener: simple dismiss handler (no action).
class LuckyDrawNoOpDialogListener implements DialogInterface.OnClickListener {
    final Activity_LuckyDraw luckyDrawActivity;

    LuckyDrawNoOpDialogListener(Activity_LuckyDraw parent) {
        this.luckyDrawActivity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
