/*
 * Handles messages sent to the ChangeDeck screen's handler and chooses work by message.what. Code
 * 102 finishes a deck change: it copies the chosen deck path and card back into GameSession,
 * clears the selection, notifies MainActivity with code 112 and switches the screen from its
 * default view to its note view. Code 5 opens Activity_getcoin with the payload, 1888 shows the
 * reconnect dialog and 1889 only dismisses progress. Any other code is forwarded to
 * AdManager.handler when that handler exists.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;
import app.media.Logger;

class ChangeDeckHandlerCallback implements Handler.Callback {
   final ChangeDeck deck;

   ChangeDeckHandlerCallback(ChangeDeck deck) {
      this.deck = deck;
   }

   public boolean handleMessage(Message message) {
      try {
         // The payload is logged inside its own try, so a payload whose toString fails is only
         // printed here and dispatch goes on.
         Logger.debug("ChangeDeck", "ChangeDeck " + message.obj.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(message.what == 102) {
         if(this.deck.progressDialog != null && this.deck.progressDialog.isShowing()) {
            this.deck.progressDialog.dismiss();
         }

         // The order matters here: selectedDeckCoin is read into cardBackImage before it is
         // blanked two lines below.
         GameSession.deckImagePath = ChangeDeck.selectedDeckPath;
         GameSession.cardBackImage = ChangeDeck.selectedDeckCoin;
         ChangeDeck.selectedDeckId = "";
         ChangeDeck.selectedDeckCoin = "";
         if(MainActivity.handler != null) {
            MainActivity.handler.sendEmptyMessage(112);
         }

         ChangeDeck.uiHandler = null;
         this.deck.defaultContainer.setVisibility(View.GONE);
         this.deck.noteContainer.setVisibility(View.VISIBLE);
         this.deck.closeButton.setVisibility(View.INVISIBLE);
         JSONObject data = null;

         try {
            // The payload is parsed as JSON, for example {"data":{"status":"update"}}, which sets
            // the success text; any other status leaves the note as it was.
            JSONObject response = new JSONObject(message.obj.toString());
            data = response.getJSONObject("data");
         } catch (Exception ignored) {
            // a malformed response leaves the note text unchanged
         }

         try {
            String status = data.getString("status");
            if(status.equals("update")) {
               this.deck.successNoteText.setText("Your deck is changed successfully");
            }
         } catch (Exception ignored) {
            // missing data or status leaves the note text unchanged
         }
      } else if(message.what == 5) {
         if(this.deck.progressDialog != null && this.deck.progressDialog.isShowing()) {
            this.deck.progressDialog.dismiss();
         }

         Intent intent = new Intent(this.deck.getApplicationContext(), Activity_getcoin.class);
         intent.putExtra("DATA", message.obj.toString());
         this.deck.startActivity(intent);
      } else if(message.what == 1888) {
         Logger.debug("ChangeDeck", "ChangeDeck event come");
         this.deck.showReconnectDialog();
      } else if(message.what == 1889) {
         if(this.deck.progressDialog != null && this.deck.progressDialog.isShowing()) {
            this.deck.progressDialog.dismiss();
         }
      } else if(AdManager.handler != null) {
         // A new Message is built because the incoming one is still in use by the dispatching
         // Looper and cannot be sent again.
         Message forwarded = new Message();
         forwarded.what = message.what;
         forwarded.obj = message.obj;
         AdManager.handler.sendMessage(forwarded);
      }

      // Returning false lets the Handler's own handleMessage run after this callback.
      return false;
   }
}
