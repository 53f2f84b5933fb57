/*
 * Lets the player convert part of GameSession.coinBalance in whole steps chosen on a seek bar,
 * then sends the request to the server. Each slider step stands for AdManager.getTimeoutMs()
 * coins, and the amount offered in return is steps times AdManager.getMode(). updateConversionText
 * turns a step count into two HTML lines: the offer and the balance left afterwards. Yes emits a
 * "CCTM" request, while No and Ok close the screen. When the balance is below one step, a notice
 * replaces the picker; a static handler built with ConvertCoinFinishHandler exists between
 * onResume and onDestroy.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONObject;
import app.media.Logger;

public class ConvertMagicToCoin extends BaseActivity implements View.OnClickListener {

    private TextView note1Text;
    private TextView note2Text;
    private Button yesButton;
    private Button noButton;
    /**
     * Static, so each new instance's bindViews replaces the views held from an earlier one.
     */
    static TextView convertedText;
    private Button okButton;
    static RelativeLayout mainContainer;
    static RelativeLayout convertedContainer;
    private RelativeLayout progressContainer;
    private ImageView progressBg;
    private SeekBar coinSlider;
    private int magicCount = 0;
    /**
     * Holds the parsed coin balance, used only to choose between the picker and the short-balance
     * notice.
     */
    private int magicLimit = 0;
    private int coinsToConvert;
    /**
     * Coins for the last previewed step count; it stays 0 until updateConversionText runs with a
     * positive value.
     */
    private int previewCoinValue;
    int remainingCoins;
    public static Handler pendingHandler;
    DecimalFormat numberFormat;
    public static Handler handler;

    private void bindViews() {
        progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
        progressBg = (ImageView) findViewById(R.id.progressbarbg);
        coinSlider = (SeekBar) findViewById(R.id.private_slider);
        note1Text = (TextView) findViewById(R.id.txtNote1);
        note2Text = (TextView) findViewById(R.id.txtNote2);
        noButton = (Button) findViewById(R.id.btnNo);
        yesButton = (Button) findViewById(R.id.btnYes);
        convertedText = (TextView) findViewById(R.id.convertedText);
        okButton = (Button) findViewById(R.id.btnOk);
        mainContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
        convertedContainer = (RelativeLayout) findViewById(R.id.ConvertedContainer);
        try {
            // The slider maximum is the number of whole steps in the balance; a balance of 12500
            // with a step of 1000 gives 12. A balance of 0 or less gives a maximum of 1, and a
            // non-numeric balance is caught, leaving the layout's maximum.
            if (Integer.parseInt(GameSession.coinBalance) > 0) {
                coinSlider.setMax(Integer.parseInt(GameSession.coinBalance) / AdManager.getTimeoutMs());
            } else {
                coinSlider.setMax(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        coinSlider.setOnClickListener(this);
        // Progress changes go to ConvertMagicSeekBarListener, which receives this activity.
        coinSlider.setOnSeekBarChangeListener(new ConvertMagicSeekBarListener(this));
    }

    private void setClickListeners() {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void applyTypefaces() {
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(SPreferenceManager.headingStrings.get("18"));
        title.setTypeface(SPreferenceManager.getTypeface());
        note1Text.setTypeface(SPreferenceManager.getTypeface());
        note2Text.setTypeface(SPreferenceManager.getTypeface());
        yesButton.setTypeface(SPreferenceManager.getTypeface());
        noButton.setTypeface(SPreferenceManager.getTypeface());
        convertedText.setTypeface(SPreferenceManager.getTypeface());
        okButton.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Values of 0 or less are ignored, leaving the previous text and previewCoinValue in place.
     */
    public void updateConversionText(int convertVal) {
        if (convertVal > 0) {
            int coinValue = convertVal * AdManager.getTimeoutMs();
            previewCoinValue = coinValue;
            // For a nonzero step size this equals convertVal * getMode(); with a step of 1000, a
            // mode of 5 and convertVal 3, coinValue is 3000, coinsToConvert is 15, and a balance
            // of 12500 leaves 9500.
            coinsToConvert = (int) (coinValue / AdManager.getTimeoutMs()) * AdManager.getMode();
            // Throws NumberFormatException if coinBalance is not numeric.
            remainingCoins = Integer.parseInt(GameSession.coinBalance) - coinValue;
            // Labels are white and numbers yellow through font tags that Html.fromHtml renders;
            // the numbers use numberFormat's digit grouping.
            String note1_format = "<font color=#FFFFFF>" + SPreferenceManager.popupTextStrings.get("85") + "  " + "</font>"
                    + "<font color=#FFFF00>" + numberFormat.format(coinValue) + " " + SPreferenceManager.popupTextStrings.get("11") + " " + SPreferenceManager.popupTextStrings.get("24") + " " + numberFormat.format(coinsToConvert) + " " + SPreferenceManager.popupTextStrings.get("1") + "</font>"
                    + " <font color=#FFFFFF>? </font>";
            note1Text.setText(Html.fromHtml(note1_format));
            String note2_format = "<font color=#FFFFFF>" + SPreferenceManager.popupTextStrings.get("87") + " " + "</font>" + "<font color=#FFFF00>" + numberFormat.format(remainingCoins) + " " + SPreferenceManager.popupTextStrings.get("11") + "</font>" + " <font color=#FFFFFF>" + SPreferenceManager.popupTextStrings.get("88") + "</font>";
            note2Text.setText(Html.fromHtml(note2_format));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
            // No and Ok both just close the screen without sending anything.
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnYes:
                try {
                    // Builds {"data":{"coin":...},"en":"CCTM"} and emits it on "req"; the screen
                    // stays open, and failures are only logged.
                    JSONObject convertCoinMagicRequestData = new JSONObject();
                    // Sends the coin value last shown in the preview.
                    convertCoinMagicRequestData.put("coin", previewCoinValue);
                    JSONObject convertCoinMagicRequest = new JSONObject();
                    convertCoinMagicRequest.put("data", convertCoinMagicRequestData);
                    convertCoinMagicRequest.put("en", "CCTM");
                    ServerConnector.emitEvent("req", convertCoinMagicRequest);
                } catch (Exception e) {
                    Logger.debug("ConvertMagicToCoin", "EXP == " + e);
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_magic_to_coin);
        // Groups digits in threes with the default locale's grouping separator, so 1234567 shows
        // as "1,234,567" in an English locale.
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        // Must come first, because setClickListeners, applyTypefaces and the branches below use
        // the views it binds.
        bindViews();
        setClickListeners();
        applyTypefaces();
        magicCount = GameSession.magicCount;
        try {
            // If parsing fails magicLimit stays 0, so the short-balance branch is taken whenever
            // getTimeoutMs() is positive.
            magicLimit = Integer.parseInt(GameSession.coinBalance);
        } catch (Exception e) {
            Logger.debug("ConvertMagicToCoin", "EXP == " + e);
        }
        // With less than one step of coins, the notice shows the step amount between popup strings
        // "83" and "84".
        if (magicLimit < AdManager.getTimeoutMs()) {
            mainContainer.setVisibility(View.GONE);
            convertedContainer.setVisibility(View.VISIBLE);
            String convertext = SPreferenceManager.popupTextStrings.get("83") + "  " + numberFormat.format(AdManager.getTimeoutMs()) + "  " + SPreferenceManager.popupTextStrings.get("84");
            convertedText.setText(convertext);
        } else {
            // Previews a single step so the text is filled before the slider is moved.
            updateConversionText(1);
            mainContainer.setVisibility(View.VISIBLE);
            convertedContainer.setVisibility(View.GONE);
            // Popup string "25" is split on spaces into the Yes and No labels, so it must contain
            // at least two words.
            yesButton.setText(SPreferenceManager.popupTextStrings.get("25").split(" ")[0]);
            noButton.setText(SPreferenceManager.popupTextStrings.get("25").split(" ")[1]);
            okButton.setText(SPreferenceManager.popupTextStrings.get("63"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the next instance's onResume builds a handler bound to itself.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler(new ConvertCoinFinishHandler(ConvertMagicToCoin.this));
        }
        // Posts ConvertMagicDialogHolder to the UI thread on every resume, not only the first.
        runOnUiThread(new ConvertMagicDialogHolder(ConvertMagicToCoin.this));
    }
}
