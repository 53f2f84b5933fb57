/*
 * Sends a language change request when a language check box changes, then shows the adapter's
 * progress dialog and blocks further changes.
 */
package app.adapters;

import android.widget.CompoundButton;

import app.media.Logger;

import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import org.json.JSONObject;

class LanguageCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LanguageAdapter adapter;

    LanguageCheckListener(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs on both check and uncheck, since isChecked is never read. It returns early when the
     * box's code equals the stored language or a change is already running; otherwise it sends
     * {"data":{"lang":code},"en":"LCR"} as "req", stores the code, and shows a non-cancelable
     * spinner that LogoutHandlerCallback dismisses.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // check lang on check changed
        if (SPreferenceManager.getLanguage().equals(buttonView.getTag()) || adapter.languageChanging)
            return;

        // set this to true
        adapter.languageChanging = true;
        Logger.debug("Language", "#####1 : " + buttonView.getTag());

        // An exception is only logged, and languageChanging is not reset here.
        try {
            JSONObject object1 = new JSONObject();
            JSONObject sendObject = null;
            object1.put("lang", buttonView.getTag().toString());
            sendObject = new JSONObject();
            sendObject.put("data", object1);
            sendObject.put("en", "LCR");
            Logger.debug("Language", "!!!!!!!!!!!!!!!!!! :: " + sendObject);
            ServerConnector.emitEvent("req", sendObject);
            SPreferenceManager.setLanguage(buttonView.getTag().toString());

            if (adapter.progressDialog != null) {

                adapter.progressDialog.setMessage("Please wait...");
                adapter.progressDialog.setIndeterminate(true);
                adapter.progressDialog.setCancelable(false);
                adapter.progressDialog.show();
            }

        } catch (Exception e) {
            Logger.debug("Language", "EXP == " + e);
        }
    }
}
