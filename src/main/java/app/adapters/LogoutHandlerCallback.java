/*
 * Finishes a language change: on any message it dismisses the LanguageAdapter's progress dialog,
 * starts the login activity in a fresh task from the current activity, then kills its own process.
 */
package app.adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welritia.solitairemarathon.Login_Activity;
import com.welritia.solitairemarathon.ServerConnector;

class LogoutHandlerCallback implements Handler.Callback {

    final LanguageAdapter adapter;


    LogoutHandlerCallback(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // dismiss the progress dialog
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing())
            adapter.progressDialog.dismiss();

        //Need To Move To Login Activity.
        Intent i = new Intent(ServerConnector.getCurrentActivity(), Login_Activity.class);
        // CLEAR_TASK together with NEW_TASK empties the old back stack, so the login screen starts
        // alone.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ServerConnector.getCurrentActivity().startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return false;
    }
}
