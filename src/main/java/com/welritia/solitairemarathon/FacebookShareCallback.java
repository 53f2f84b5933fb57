/*
 * Handles the result of a Facebook share from CongUnlockCountry. On success it sends a request
 * carrying the user's id under the event name RequestKeys.userChatMessageKey and closes the
 * activity. Cancel and error are only logged, leaving the screen open.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;
import app.media.Logger;

class FacebookShareCallback implements com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>
{
    private final CongUnlockCountry country;

    FacebookShareCallback( CongUnlockCountry activity )
    {
        country = activity;
    }

    @Override
    public void onSuccess(com.facebook.share.Sharer.Result shareInfo)
    {
        // Any exception while building or sending the request is printed, and the activity is then
        // not finished, because finish() sits inside the same try.
        try  {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data",  data);
            jsonObject.put("en", RequestKeys.userChatMessageKey);

            ServerConnector.emitEvent("req", jsonObject);

            country.finish();
        } catch  ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel()
    {
        Logger.debug("CongUnlockCountry", "_SHARE onCancel : ");
    }

    @Override
    public void onError( com.facebook.FacebookException error )
    {
        Logger.debug("CongUnlockCountry", "_SHARE onError : " + error);
    }
}
