/*
 * Handles the server reply for converting magic to coins. It parses msg.obj as JSON, swaps the
 * main container for the converted container, and builds the result text from message template
 * "86" by replacing four placeholders with numbers from the reply's data object. Each number is
 * formatted with the owning ConvertMagicToCoin's numberFormat. A parse failure is only printed,
 * and any views already switched stay switched.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;
import app.media.Logger;

class ConvertMagicProblemHandler implements Handler.Callback {

    private final ConvertMagicDialogHolder convertCoinHolder;

    ConvertMagicProblemHandler(ConvertMagicDialogHolder holder) {
        convertCoinHolder = holder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug("ConvertMagicToCoin", "MAGICPROBLEM:--->" + msg.obj.toString());
        Logger.debug("ConvertMagicToCoin", "MAGICPROBLEM:--->" + SPreferenceManager.messageStrings.get("86"));
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            // The containers are switched before any data field is read, so a reply missing a key
            // still hides the main container but leaves convertedText unchanged.
            ConvertMagicToCoin.mainContainer.setVisibility(View.GONE);
            ConvertMagicToCoin.convertedContainer.setVisibility(View.VISIBLE);
            int converted = jsonObject.getJSONObject("data").getInt("b_coin");
            // Placeholders map as <x> to b_coin, <y> to b_magic, <a> to magic and <b> to coin; for
            // example b_coin 1500 appears as "1,500" if numberFormat groups thousands.
            String convertingNumber = SPreferenceManager.messageStrings.get("86")
                    .replace("<x>", convertCoinHolder.convertCoin.numberFormat.format(converted))
                    .replace("<y>", convertCoinHolder.convertCoin.numberFormat.format(jsonObject.getJSONObject("data").getInt("b_magic")))
                    .replace("<a>", convertCoinHolder.convertCoin.numberFormat.format(jsonObject.getJSONObject("data").getInt("magic")))
                    .replace("<b>", convertCoinHolder.convertCoin.numberFormat.format(jsonObject.getJSONObject("data").getInt("coin")));
            ConvertMagicToCoin.convertedText.setText(convertingNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
