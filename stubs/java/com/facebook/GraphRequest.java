// Stand-in for the Facebook SDK's GraphRequest. No Graph API is reached: the answer is built from the
// user in the token of a stand-in login (LoginManager.setSignedInUser); without a token it is an error.
// "me" answers {id, name}; "me/invitable_friends" answers the friends a test or try set with
// setInvitableFriends; any other path answers an empty "data" list.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static String[] invitableFriends = {};

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> {
            JSONObject object = null;
            try {
                object = response.getRawResponse() == null ? null : new JSONObject(response.getRawResponse());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCompleted(object, response);
        });
    }

    /** Test/try hook: the names of the signed-in user's friends who do not play yet. */
    public static void setInvitableFriends(String... names) {
        invitableFriends = names;
    }

    /**
     * Stored but never read, so fields and limits asked for change nothing in the answer.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("no signed-in user for " + graphPath));
        }
        try {
            JSONObject json = "me".equals(graphPath)
                    ? new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.getName())
                    : new JSONObject().put("data", new JSONArray());
            // Any path starting with me/invitable_friends answers all the set names in one page,
            // with no paging.
            for (int i = 0; String.valueOf(graphPath).startsWith("me/invitable_friends") && i < invitableFriends.length; i++) {
                json.getJSONArray("data").put(new JSONObject().put("id", "invitable-" + i).put("name", invitableFriends[i])
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", ""))));
            }
            return new GraphResponse(json.toString(), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
