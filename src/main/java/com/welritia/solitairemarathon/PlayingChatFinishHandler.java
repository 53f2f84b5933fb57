/*
 * Finishes the playing-chat screen, then clears its static handler reference.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class PlayingChatFinishHandler implements Handler.Callback {

	final Activity_PlayingChat chat;

	PlayingChatFinishHandler(Activity_PlayingChat chat) {
		this.chat = chat;
	}

	public boolean handleMessage(Message msg) {
		chat.finish();
		Activity_PlayingChat.handler = null;
		return false;
	}
}
