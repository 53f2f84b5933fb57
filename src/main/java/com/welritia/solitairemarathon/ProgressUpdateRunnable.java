/*
 * Sets the login activity's progress bar pbar to the current value of its unusedCounter field.
 */
package com.welritia.solitairemarathon;

class ProgressUpdateRunnable implements Runnable {
   final LoginCountTask owner;

   ProgressUpdateRunnable(LoginCountTask owner) {
      this.owner = owner;
   }

   public void run() {
      this.owner.loginActivity.pbar.setProgress(this.owner.loginActivity.unusedCounter);
   }
}
