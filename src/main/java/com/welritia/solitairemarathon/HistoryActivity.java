/*
 * Shows the user's coin and magic transaction history. onCreate sets up the views in a fixed
 * order: views are sized against a 1280-pixel reference width. The activity and its static handler
 * are registered with ServerConnector. A "CMH" request carrying GameSession.userId is emitted, and
 * a wait dialog is shown. HistoryAdapter renders each entry of historyData, and constructing the
 * adapter dismisses that dialog. formatCount abbreviates large amounts for the rows, and finish
 * and onDestroy clear the static handler.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;

public class HistoryActivity extends ImmersiveActivity implements View.OnClickListener {
    String logTag = "History Activity";
    Button closeButton;
    TextView titleView;
    ImageView dividerView;

    TextView headerLeft;
    TextView headerCenter;
    TextView headerRight;
    TextView subHeaderLeft;
    TextView subHeaderRight;
    TextView footerLeft;
    TextView footerRight;

    /**
     * Array of history entries read by HistoryAdapter. It must be non-null whenever the list asks
     * for its count.
     */
    JSONArray historyData;
    ListView historyList;
    private ProgressDialog progressDialog;

    /**
     * Static so code outside this activity can reach it. It is created in initHandler and set back
     * to null in finish and onDestroy.
     */
    public static Handler handler;
    ServerConnector serverConnector;

    int deviceWidth;
    /**
     * Base width for all scaling; adjustViewPositions and setScaledTextSize both divide by the
     * 1280 reference.
     */
    int screenWidth;
    int screenHeight;
    private DecimalFormat numberFormat;

    /**
     * Set in onPause to the elapsed-realtime value 300 ms after the pause.
     */
    long lastPauseTime = 0;
    /**
     * Output fields of adjustViewPositions. They are overwritten on every call, so each result
     * must be read before the next call.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * Scales a reference width sh to the screen and keeps the aspect ratio sh:sv using integer
     * arithmetic. For example, with screenWidth 1920 and (480, 81), the width is 1920*480/1280 =
     * 720 and the height is 720*81/480 = 121. sh must not be zero.
     */
    private void adjustViewPositions(int sh, int sv) {
        scaledWidth = (screenWidth * sh) / 1280;
        scaledHeight = (scaledWidth * sv) / sh;
    }

    /**
     * Shows a non-cancelable reconnect spinner, but only if no dialog is already showing and the
     * activity is not finishing.
     */
    final void showReconnectDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.setMessage("Reconnect...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Same guard as showReconnectDialog, with a wait message; onCreate calls it after emitting the
     * history request.
     */
    private void showWaitDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Must run after setContentView and hideSystemUi, because the sizes come from screenWidth. The
     * title, divider and close button get their scaled sizes in turn, and then fonts are applied.
     */
    private void bindViews() {
        closeButton = (Button) findViewById(R.id.historyBtnClose);

        titleView = (TextView) findViewById(R.id.historyTitle);
        dividerView = (ImageView) findViewById(R.id.ivhistorydivider);
        historyList = (ListView) findViewById(R.id.llhistory);


        headerLeft = (TextView) findViewById(R.id.tvh11);
        headerCenter = (TextView) findViewById(R.id.tvh12);
        headerRight = (TextView) findViewById(R.id.tvh13);
        subHeaderLeft = (TextView) findViewById(R.id.tvh21);
        subHeaderRight = (TextView) findViewById(R.id.tvh22);
        footerLeft = (TextView) findViewById(R.id.tvh31);
        footerRight = (TextView) findViewById(R.id.tvh32);

        adjustViewPositions(480, 81);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        lp.width = (int) (scaledWidth);
        lp.height = (int) (scaledHeight);

        adjustViewPositions(1280, 15);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        lp2.height = (int) (scaledHeight);

        adjustViewPositions(80, 80);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        lp1.width = (int) (scaledWidth);
        lp1.height = (int) (scaledHeight);

        applyFonts();
    }

    /**
     * Adapts historyData for the ListView; positions serve as both items and ids.
     */
    class HistoryAdapter extends BaseAdapter {

        public HistoryAdapter() {
            // Creating the adapter dismisses the wait dialog shown in onCreate.
            hideProgress();
        }

        /* class to hold row of ListView. */
        class RowHolder {
            TextView titleText;
            TextView amountText;
            TextView remainCoinText;
            TextView magicText;
            TextView remainMagicText;
            ImageView coinIcon;
            ImageView remainCoinIcon;
            ImageView magicIcon;
            ImageView remainMagicIcon;
        }

        @Override
        public int getCount() {

            return historyData.length();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RowHolder holder;
            // Sizing, fonts and the holder are set up only when a row is first inflated. Recycled
            // rows keep them and only get new values below.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.history_row, parent, false);

                holder = new RowHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tvh00);
                holder.amountText = (TextView) convertView.findViewById(R.id.tvh01);
                holder.remainCoinText = (TextView) convertView.findViewById(R.id.tvh02);
                holder.magicText = (TextView) convertView.findViewById(R.id.tvh03);
                holder.remainMagicText = (TextView) convertView.findViewById(R.id.tvh04);

                holder.coinIcon = (ImageView) convertView.findViewById(R.id.ivh01);
                holder.remainCoinIcon = (ImageView) convertView.findViewById(R.id.ivh02);
                holder.magicIcon = (ImageView) convertView.findViewById(R.id.ivh03);
                holder.remainMagicIcon = (ImageView) convertView.findViewById(R.id.ivh04);

                // Both coin icons share one 35x35 computation, and both magic icons share the
                // 24x29 one that follows.
                adjustViewPositions(35, 35);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.coinIcon.getLayoutParams();
                layoutParams.width = (int) (scaledWidth);
                layoutParams.height = (int) (scaledHeight);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.remainCoinIcon.getLayoutParams();
                layoutParams2.width = (int) (scaledWidth);
                layoutParams2.height = (int) (scaledHeight);

                adjustViewPositions(24, 29);
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.magicIcon.getLayoutParams();
                layoutParams3.width = (int) (scaledWidth);
                layoutParams3.height = (int) (scaledHeight);

                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) holder.remainMagicIcon.getLayoutParams();
                layoutParams4.width = (int) (scaledWidth);
                layoutParams4.height = (int) (scaledHeight);

                holder.titleText.setTypeface(SPreferenceManager.getTypeface());
                setScaledTextSize(holder.titleText, 11);

                holder.amountText.setTypeface(SPreferenceManager.getTypeface());
                setScaledTextSize(holder.amountText, 10);

                holder.remainCoinText.setTypeface(SPreferenceManager.getTypeface());
                setScaledTextSize(holder.remainCoinText, 10);

                holder.magicText.setTypeface(SPreferenceManager.getTypeface());
                setScaledTextSize(holder.magicText, 10);

                holder.remainMagicText.setTypeface(SPreferenceManager.getTypeface());
                setScaledTextSize(holder.remainMagicText, 10);

                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }

            try {

                // Each entry needs "status", "magic", "coin" and "mid". "mid" is looked up in
                // historyStrings to get the row title.
                JSONObject history = historyData.getJSONObject(position);
                String status = history.getString("status");

                long magic = history.getLong("magic");
                long coin = history.getLong("coin");

                String titleT = history.getString("mid");

                String transMessage = SPreferenceManager.historyStrings.get(titleT);

                holder.titleText.setText(transMessage);

                // A positive coin amount gets "+" only when status equals "plus", ignoring case;
                // every other status gets "-". Zero or negative amounts show dashes instead. The
                // icons are set to INVISIBLE rather than GONE, which keeps their space in the row.
                if (coin > 0) {
                    if (status.equalsIgnoreCase("plus")) {
                        holder.amountText.setText("+" + (formatCount(coin)));
                        holder.coinIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.amountText.setText("-" + (formatCount(coin)));
                        holder.coinIcon.setVisibility(View.VISIBLE);
                    }
                    holder.remainCoinText.setText(formatCount(history.getLong("remainCoin")));
                    holder.remainCoinIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.amountText.setText("-");
                    holder.coinIcon.setVisibility(View.INVISIBLE);
                    holder.remainCoinText.setText("-");
                    holder.remainCoinIcon.setVisibility(View.INVISIBLE);
                }

                if (magic > 0) {
                    if (status.equalsIgnoreCase("plus")) {
                        holder.magicText.setText("+" + (formatCount(magic)));
                        holder.magicIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.magicText.setText("-" + (formatCount(magic)));
                        holder.magicIcon.setVisibility(View.VISIBLE);
                    }

                    // "remainMagic" is read only when magic is positive, just as "remainCoin" is
                    // read only for positive coin.
                    holder.remainMagicText.setText(formatCount(history.getLong("remainMagic")));
                    holder.remainMagicIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.magicText.setText("-");
                    holder.magicIcon.setVisibility(View.INVISIBLE);
                    holder.remainMagicText.setText("-");
                    holder.remainMagicIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Logger.debug(logTag, "CHIPS HISTORY ADAPTER == EXP == " + e);
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Dismisses the dialog only if it is showing.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void initHandler() {

        // Must run before hideSystemUi, which passes this static handler to ServerConnector.
        handler = new Handler(new HistoryMessageHandler(this));
    }

    /**
     * Each label gets the shared typeface and a size scaled from its reference size.
     */
    private void applyFonts() {
        titleView.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(titleView, 17);
        headerLeft.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(headerLeft, 15);
        headerCenter.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(headerCenter, 15);
        headerRight.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(headerRight, 15);
        subHeaderLeft.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(subHeaderLeft, 13);
        subHeaderRight.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(subHeaderRight, 13);
        footerLeft.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(footerLeft, 13);
        footerRight.setTypeface(SPreferenceManager.getTypeface());
        setScaledTextSize(footerRight, 13);

    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    /**
     * Formats to at most two decimals and parses the result back, so 1.23456 becomes 1.23.
     */
    public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Shortens large counts with T, B or M. The M branch starts at 1000000, so 5000000 becomes 5.0M,
     * while values below 1000000 get grouping commas. The "(toShow*10)%10==0" check catches whole
     * numbers, e.g. 2.0B. Any exception falls back to the plain number.
     */
    public String formatCount(long value) {
        // Example: 1234567 divides to 1.234567, which is not whole, so roundTwoDecimals turns it
        // into "1.23M". If numberFormat is not yet set, the resulting exception falls back to the
        // plain number.
        double toShow = 0;
        String postfix = "";
        try {
            if (value >= 1000000000000L) {
                toShow = value / 1000000000000.0;
                postfix = "T";
            } else if (value >= 1000000000) {
                toShow = value / 1000000000.0;
                postfix = "B";
            } else if (value >= 1000000) {
                toShow = value / 1000000.0;
                postfix = "M";
            } else {
                return numberFormat.format(value);
            }
            if ((toShow * 10) % 10 == 0) {
                return ((toShow * 10) / 10) + postfix;
            }
            return roundTwoDecimals(toShow) + postfix;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public void hideSystemUi() {
        // Registers this activity and its handler with ServerConnector. It also sets the screen
        // sizes, taking screenWidth from SPreferenceManager.screenHeight, and creates the grouping
        // format used by formatCount.
        serverConnector = new ServerConnector();

        deviceWidth = screenWidth = SPreferenceManager.screenHeight;
        screenHeight = SPreferenceManager.screenWidth;

        serverConnector.parentActivity = this;
        ServerConnector.appContext = this;
        ServerConnector.setCurrentActivity(this);
        serverConnector.setEventHandler(handler);

        // Adds grouping separators to amounts below one million; for example, 123456 becomes
        // 123,456.
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    public void setScaledTextSize(TextView textview, int originalSize) {
        // Pixel size is originalSize*2*screenWidth/1280 with integer division; for example, size
        // 17 at width 1920 gives 51 px.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((originalSize * 2) * screenWidth) / 1280);
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the fade transition after super.finish, and clearing the static handler drops its
        // reference to this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        handler = null;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The order matters: the dialog and handler exist before hideSystemUi registers them.
            // Views are bound only after screenWidth is known. An exception anywhere is logged and
            // leaves the screen partly set up.
            setContentView(R.layout.history_screen);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            progressDialog = new ProgressDialog(HistoryActivity.this);
            initHandler();
            hideSystemUi();
            bindViews();
            bindListeners();
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);

            JSONObject event = new JSONObject();
            event.put("data", data);
            event.put("en", "CMH");
            ServerConnector.emitEvent("req", event);

            showWaitDialog();

            titleView.setText(SPreferenceManager.historyStrings.get("1"));
            headerLeft.setText(SPreferenceManager.historyStrings.get("2"));
            subHeaderLeft.setText(SPreferenceManager.historyStrings.get("53"));
            subHeaderRight.setText(SPreferenceManager.historyStrings.get("52"));
            footerLeft.setText(SPreferenceManager.historyStrings.get("53"));
            footerRight.setText(SPreferenceManager.historyStrings.get("52"));

            headerCenter.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("11")));
            headerRight.setText(SPreferenceManager.capitalize(SPreferenceManager.dashboardStrings.get("1")));
        } catch (Exception e) {
            Logger.debug(logTag, "onCreate == EXP == " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This value is 300 ms later than the moment of pausing.
        lastPauseTime = SystemClock.elapsedRealtime() + 300;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again as ServerConnector's current activity and event target. If
        // another screen registered itself while this one was paused, events come here again.
        serverConnector.parentActivity = this;
        ServerConnector.appContext = this;
        ServerConnector.setCurrentActivity(this);
        serverConnector.setEventHandler(handler);
    }
}
