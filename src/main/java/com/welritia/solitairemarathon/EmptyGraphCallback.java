/*
 * Graph API JSON callback whose onCompleted does nothing, so a request given this callback has its
 * result ignored.
 */
package com.welritia.solitairemarathon;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class EmptyGraphCallback implements GraphRequest.GraphJSONObjectCallback {
   final FacebookLoginCallback5 owner;

   EmptyGraphCallback(FacebookLoginCallback5 owner) {
      this.owner = owner;
   }

   @Override
   public void onCompleted(JSONObject object, GraphResponse response) {}
}
