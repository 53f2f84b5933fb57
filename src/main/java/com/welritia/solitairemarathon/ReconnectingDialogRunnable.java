/*
 * Shows ChangeDeck's progress dialog as a non-cancelable, indeterminate "Reconnecting..." spinner;
 * progressDialog must already exist when this runs.
 */
package com.welritia.solitairemarathon;

class ReconnectingDialogRunnable implements Runnable {
   final ChangeDeck deck;

   ReconnectingDialogRunnable(ChangeDeck deck) {
      this.deck = deck;
   }

   public void run() {
      this.deck.progressDialog.setMessage("Reconnecting...");
      this.deck.progressDialog.setIndeterminate(true);
      this.deck.progressDialog.setCancelable(false);
      this.deck.progressDialog.show();
   }
}
