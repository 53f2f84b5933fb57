package com.welritia.solitairemarathon;

import android.os.Message;

/**
 * Closes the opponent's profile screen and passes the same game message on to MainActivity, as
 * MessageForwarder does for the own profile.
 */
class ProfileMessageTask implements Runnable {
    final Message message;
    final FriendRequestHandler owner;

    ProfileMessageTask(FriendRequestHandler friendRequestHandler, Message message) {
        this.owner = friendRequestHandler;
        this.message = message;
    }

    @Override
    public void run() {
        this.owner.activity.finish();
        // Cleared here, so the flag is already false when MainActivity handles the message.
        Activity_oppUserProfile.active = false;
        if (MainActivity.handler != null) {
            // A new Message is built because the received one is recycled once its handler
            // returns.
            Message message = new Message();
            message.what = this.message.what;
            message.obj = this.message.obj;
            MainActivity.handler.sendMessage(message);
        }
    }
}
