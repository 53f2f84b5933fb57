/*
 * Runs for ProfileMessageHandler. It finishes the profile screen and marks Activity_Profile
 * inactive. If MainActivity has a handler, it then sends that handler a new Message that copies
 * the original's what and obj.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

class MessageForwarder implements Runnable {
    final Message message;
    final ProfileMessageHandler owner;

    MessageForwarder(ProfileMessageHandler profileMessageHandler, Message message) {
        this.owner = profileMessageHandler;
        this.message = message;
    }

    @Override
    public void run() {
        this.owner.profile.finish();
        Activity_Profile.isActive = false;
        if (MainActivity.handler != null) {
            Message message = new Message();
            message.what = this.message.what;
            message.obj = this.message.obj;
            MainActivity.handler.sendMessage(message);
        }
    }
}
