/*
 * Dispatches messages for a FreeMagicReward screen by message.what. One code only logs; the others
 * open another activity, share a link, show or dismiss dialogs, or close the screen. Unknown codes
 * are ignored.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import app.media.Logger;

	class RewardMessageHandler implements Handler.Callback {
		final FreeMagicReward freeMagicReward;
		RewardMessageHandler(FreeMagicReward freeMagicReward){
			this.freeMagicReward = freeMagicReward;
		}
		@Override
		public boolean handleMessage(Message message) {

			if (message.what == 1221) {
				Logger.debug("FreeMagicReward",
						"FreeMagicReward:::::::::::");

			} 
			else if (message.what == 36) {

				Intent in = new Intent(freeMagicReward,
						Activity_login_Odher.class);
				// message.obj must be non-null; its string form is passed on as the DATA extra.
				in.putExtra("DATA", message.obj.toString());
				freeMagicReward.startActivity(in);

			} else if (message.what == 1125) {
				try {
					// The payload must hold a data object with images, title and description,
					// shared along with the app URL; any failure is only printed.
					JSONObject js = new JSONObject(message.obj.toString());
					js = js.getJSONObject("data");

					String photo_link = js.getString("images");
					String title = js.getString("title");
					String description = js.getString("description");

					String link = AdManager.getAppUrl();
					freeMagicReward.shareFacebookLink(photo_link, link, title,
							description);

				} catch (Exception e) {
				e.printStackTrace();
				}

			} else if (message.what == 1888) {

				freeMagicReward.showReconnectingDialog();

			} 
			else if (message.what == 1889) {

				// The checks let this message arrive when no dialog exists or it is already
				// hidden.
				if (freeMagicReward.progressDialog != null
						&& freeMagicReward.progressDialog.isShowing()) {
					freeMagicReward.progressDialog.dismiss();
				}

			}
			else if (message.what == 72) {
				freeMagicReward.finish();
			}
			// Returning false lets the Handler go on to its own handleMessage after this callback.
			return false;
		}

	}
