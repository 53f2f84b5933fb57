// Stand-in for the Facebook SDK's CallbackManager (sign-in cannot be had here).
// The stand-in's login and dialogs report their results themselves, so no activity result is ever one of ours.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
