/*
 * Handles the result of a Facebook share from Activity_QuestsChallenge. Cancel and error are only
 * logged. On the first success, it sends an "SGS" request for the user to the server; on the
 * second, it only sets shareBonusGiven; after that, nothing more is sent. The activity closes
 * after every success.
 */
package com.welritia.solitairemarathon;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.json.JSONObject;
import app.media.Logger;

class ShareCallback3 implements FacebookCallback<Sharer.Result> {
   final Activity_QuestsChallenge activity;

   ShareCallback3(Activity_QuestsChallenge activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel() {
      Logger.debug("Activity_QuestsChallenge", "_SHARE onCancel : ");
   }

   @Override
   public void onError(FacebookException error) {
      Logger.debug("Activity_QuestsChallenge", "_SHARE onError : ");
   }

   @Override
   public void onSuccess(Sharer.Result result) {
      try {
         if(SPreferenceManager.shareRewardGiven == 0) {
            // The flag is set before the request is built, so it stays 1 even if emitEvent throws.
            SPreferenceManager.shareRewardGiven = 1;
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", data);
            // The request has the shape {"data": {"userId": ...}, "en": "SGS"}.
            request.put("en", "SGS");
            ServerConnector.emitEvent("req", request);
         } else if(SPreferenceManager.shareBonusGiven == 0) {
            SPreferenceManager.shareBonusGiven = 1;
         }

         this.activity.finish();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
