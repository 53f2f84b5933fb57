/*
 * Routes Handler messages by their `what` code to update a bonus offer screen. Codes 1888 and 1889
 * show and dismiss dialogs, and code 2025 reports a result to `loadPlanForState` and then
 * dismisses the dialog. Codes 234, 6 and 235 parse a JSON store response held in `msg.obj`. They
 * write slot 3, slot 2, or slots 0 and 1 of the activity's parallel plan arrays (`planDays`,
 * `skuIds`, `planIds`, `storeTypes`, `planTitles`). They then fill labels from the
 * `SPreferenceManager` string tables after replacing placeholders. A failure stops the branch at
 * that line and is logged, and any fields already written stay as they are.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;

class BonusOfferMessageHandler implements Handler.Callback {

    /**
     * Every branch writes this activity's arrays and views, so the Handler that uses this callback
     * must run on the activity's UI thread.
     */
    final BonusOffer_Activity_new activity;

    BonusOfferMessageHandler(BonusOffer_Activity_new activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // The null check only protects this log line; the JSON branches call
            // `msg.obj.toString()` directly, so a null `obj` there throws and lands in the catch
            // below.
            if (msg.obj != null) {
                Logger.debug(activity.TAG, "DATA  = = = = " + msg.obj.toString());
            }

            if (msg.what == 1888) {
                activity.showReconnectDialog();
            } else if (msg.what == 1889) {
                activity.dismissDialog();
            } else if (msg.what == 234) {
                activity.onSetupProgress();
                // `onSetupProgress` runs before parsing, so it is called even when the JSON turns
                // out to be malformed.
                JSONObject dobj = new JSONObject(msg.obj.toString());
                Logger.debug(activity.TAG, "Double store data = " + dobj.toString());

                // Index 3 of every plan array belongs to this offer; the branches below use 2 for
                // the combo plan, 1 for the coin plan and 0 for the magic plan.
                JSONObject obj2 = dobj.getJSONObject("data").getJSONObject("plan");
                activity.planDays[3] = obj2.getString("Price");
                activity.skuIds[3] = obj2.getString("InAppId");
                activity.planIds[3] = obj2.getString("_id");
                activity.storeTypes[3] = dobj.getJSONObject("data").getString("storeType");
                activity.planTitles[3] = obj2.getString("PlanTitle");

                int day = obj2.getJSONObject("offer").getInt("day");
                int multi = obj2.getJSONObject("offer").getInt("multi");


                // Replaces `<d>` in string "64" with the day count, e.g. day 7 turns "<d>" into
                // "7".
                String daysFreeString = SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("64")).replace("<d>", "" + day);

                activity.doubleText12.setText(SPreferenceManager.capitalize(daysFreeString));


                String doubleText2String = SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("59")).replace("<m>", "" + obj2.getLong("magic"));

                activity.doubleText21.setText(SPreferenceManager.capitalize(doubleText2String));

                // `<x>` becomes the multiplier, an "x" and a newline, e.g. multi 3 gives "3x"
                // followed by a line break.
                String tripleFreeString = SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("62")).replace("<x>", "" + multi+ "x\n");

                activity.doubleFreeText1.setText(tripleFreeString);

                String tripleFreeString2 = SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("64")).replace("<d>", "" +day);

                activity.doubleFreeText2.setText(tripleFreeString2);


                // The claim button is usable only when both `claim` and `is_buy` are 1; any other
                // value dims it to half opacity and disables it.
                if ((dobj.getJSONObject("data").getInt("claim") == 1) && (dobj.getJSONObject("data").getInt("is_buy") == 1)) {
                    activity.doubleFreeClaimButton.setAlpha(1);
                    activity.doubleFreeClaimButton.setEnabled(true);
                } else {
                    activity.doubleFreeClaimButton.setAlpha((float) 0.5);
                    activity.doubleFreeClaimButton.setEnabled(false);
                }

                activity.doubleFreeClaimButton.setText(SPreferenceManager.dashboardStrings.get("14"));

                // Label is string "15", then " $", then the price string from slot 3 passed
                // through `formatFraction`.
                activity.doubleBuyButton.setText(SPreferenceManager.popupTextStrings.get("15") + " $" + activity.formatFraction(activity.planDays[3]));


            } else if (msg.what == 6) {
                activity.onSetupProgress();
                JSONObject dobj = new JSONObject(msg.obj.toString());
                Logger.debug(activity.TAG, "Combo store data = " + dobj.toString());


                // Fills slot 2 of the plan arrays for the combo offer.
                JSONObject obj2 = dobj.getJSONObject("data").getJSONObject("plan");
                activity.planDays[2] = obj2.getString("Price");
                activity.skuIds[2] = obj2.getString("InAppId");
                activity.planIds[2] = obj2.getString("_id");

                activity.planTitles[2] = obj2.getString("PlanTitle");
                activity.storeTypes[2] = dobj.getJSONObject("data").getString("storeType");

                activity.comboMagicText.setText(obj2.getLong("magic") + " " + SPreferenceManager.capitalize(SPreferenceManager.dashboardStrings.get("1")));

                activity.comboCoinText.setText(obj2.getLong("coin") + " " + SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("11")));

                activity.comboPrice1Text.setText("$" + obj2.getInt("BasePrice"));

                // Shows the slot-2 price with "Only" on a second line, e.g. "$4.99" then "Only".
                activity.comboPrice2Text.setText("$" + activity.planDays[2] + "\nOnly");

                activity.comboBuyButton.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("22")));
            } else if (msg.what == 235) {
                activity.onSetupProgress();
                JSONObject dobj = new JSONObject(msg.obj.toString());
                Logger.debug(activity.TAG, "USer store data = " + dobj.toString());


                JSONObject dobject = dobj.getJSONObject("data");

                JSONArray jarray = dobject.getJSONArray("plan");
                // Coin and magic plans share one `storeType` taken from the `data` object.
                activity.storeTypes[0] = dobject.getString("storeType");
                activity.storeTypes[1] = dobject.getString("storeType");

                JSONObject obj1;


                // Any plan whose `type` contains "coin" fills slot 1. If several plans match, the
                // last one wins. If none match, slot 1 and the coin labels keep their earlier
                // values.
                for (int i = 0; i < jarray.length(); i++) {
                    obj1 = jarray.getJSONObject(i);

                    if (obj1.getString("type").contains("coin")) {

                        activity.planDays[1] = obj1.getString("Price");
                        activity.skuIds[1] = obj1.getString("InAppId");
                        activity.planIds[1] = obj1.getString("_id");
                        activity.planTitles[1] = obj1.getString("PlanTitle");

                        long coin = obj1.getLong("coin");
                        long extra = obj1.getLong("extracoin");

                        activity.bonusCoin2Text.setText("$" + activity.planDays[1]);

                        // Shows the base amount plus the bonus, e.g. coin 1200 and extracoin 200
                        // give "1000 + 200" followed by string "74".
                        activity.bonusCoin3Text.setText((coin - extra) + " + " + extra + " " + SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("74")));
                        activity.bonusCoinBuyButton.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("15")));
                        activity.coinOffPercent = obj1.getInt("offPer");
                        // Replaces the text set above with the discount form, e.g. price "4.99"
                        // and offPer 20 give "$4.99 (20% OFF)".
                        activity.bonusCoin2Text.setText(String.format("$%s (%s%% OFF)", activity.planDays[1], activity.coinOffPercent));
                    }

                }

                // A second pass fills slot 0 from plans whose `type` contains "magic". A type
                // containing both words fills both slots.
                for (int i = 0; i < jarray.length(); i++) {
                    obj1 = jarray.getJSONObject(i);

                    if (obj1.getString("type").contains("magic")) {

                        activity.planDays[0] = obj1.getString("Price");
                        activity.skuIds[0] = obj1.getString("InAppId");
                        activity.planIds[0] = obj1.getString("_id");
                        activity.planTitles[0] = obj1.getString("PlanTitle");

                        long magic = obj1.getLong("magic");
                        long extra = obj1.getLong("extramagic");


                        activity.bonusMagic3Text.setText((magic - extra) + " + " + extra + " " + SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("75")));
                        activity.magicOffPercent = obj1.getInt("offPer");
                        activity.bonusMagic2Text.setText(String.format("$%s (%s%% OFF)", activity.planDays[0], activity.magicOffPercent));
                        activity.specialMagicPriceText.setText(String.format("$%s (%s%% OFF)", activity.planDays[0], activity.magicOffPercent));
                        activity.specialMagicBPriceText.setText(String.format("$%s", obj1.getString("BasePrice")));
                        // e.g. magic 50 and extramagic 10 give "40 + 10 MAGIC".
                        activity.specialMagicsTitle.setText(String.format("%s + %d MAGIC", String.valueOf(magic - extra), extra));
                    }

                }

                // These button labels are set even when no plan matched either loop.
                activity.bonusMagicBuyButton.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("15")));
                activity.buySpecialButton.setText(SPreferenceManager.capitalize(SPreferenceManager.headingStrings.get("2")));

            } else if (msg.what == 2025) {

                JSONObject jobj2 = new JSONObject(msg.obj.toString());


                // Passes true only when `data.msg` equals "success", ignoring case.
                activity.loadPlanForState(jobj2.getJSONObject("data").getString("msg").equalsIgnoreCase("success"));

                // The dialog is dismissed only after the JSON parsed; a missing `data` or `msg`
                // key skips this call.
                activity.dismissDialog();

            }


        } catch (Exception e) {
            // Catches every exception, so a bad payload or a missing key leaves the screen partly
            // updated instead of crashing.
            Logger.debug(activity.TAG, "iniHandler == EXP == " + e);
            e.printStackTrace();
        }
        // Returning false lets the Handler's own `handleMessage` run after this callback.
        return false;
    }
}
