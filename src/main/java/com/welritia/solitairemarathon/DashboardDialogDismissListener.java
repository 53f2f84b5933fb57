package com.welritia.solitairemarathon;

import android.view.View;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Click handler that closes the dashboard's video dialog only when the dialog exists and is
 * showing. It first hides the loading indicator and clears videoRequested so the dashboard no
 * longer treats a video as pending. A click with no dialog, or with a hidden one, does nothing.
 */
class DashboardDialogDismissListener implements View.OnClickListener {

    private final Dashboard_Activity dashboard;
    private final AVLoadingIndicatorView loadingView;

    DashboardDialogDismissListener(Dashboard_Activity activity, AVLoadingIndicatorView view) {
        dashboard = activity;
        loadingView = view;
    }

    @Override
    public void onClick(View v) {
        if (dashboard.videoDialog != null) {
            if (dashboard.videoDialog.isShowing()) {
                loadingView.hide();
                dashboard.videoRequested = false;
                dashboard.videoDialog.dismiss();
            }
        }
    }
}
