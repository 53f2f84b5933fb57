package app.media;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with a title, a message and one OK button. It does nothing on its own when OK is
 * pressed: the listener given to setClickListener compares the clicked view with okButton.
 */
public class AlertDialog2 extends Dialog {

    public Button okButton;
    private final TextView titleView;

    public AlertDialog2(Context context, String message, int type) {
        // An empty title still takes a TextView; call hideTitle to drop its space.
        this(context, "", message, type);
    }

    public AlertDialog2(Context context, String title, String message, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back and outside touches do nothing, so the dialog stays until code
        // dismisses it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; the listener has to dismiss the dialog itself.
        okButton.setOnClickListener(listener);
    }

    public void hideTitle() {
        // GONE, not INVISIBLE, so the title takes no space.
        titleView.setVisibility(View.GONE);
    }
}
