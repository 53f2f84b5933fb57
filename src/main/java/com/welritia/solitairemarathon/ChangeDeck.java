/*
 * Lets the player browse two deck lists delivered as JSON strings in the launching intent and ask
 * the server to switch to a chosen deck. onCreate parses the "allDeck" and "myDeck" extras and
 * binds the views. loadDeckLists then turns both lists into rows of strings and shows the
 * available decks first. Two tab buttons swap the grid between the lists and clear the static
 * selection fields, which submitDeckUpdate reads to build an "updateDeck" request sent through
 * ServerConnector. Server events reach this screen through the static uiHandler, which onResume
 * registers with the socket manager, and through messageHandler.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.DeckAdapter;
import app.media.Logger;
import app.media.SoundManager;

public class ChangeDeck extends BaseActivity implements View.OnClickListener {

    /**
     * Empty string means no deck is selected, and submitDeckUpdate refuses to send in that case;
     * the three selection fields are static and public, so they outlive any one instance and are
     * reachable from other classes.
     */
    public static String selectedDeckId = "";
    public static String selectedDeckPath = "";
    public static String selectedDeckCoin = "";
    /**
     * Created by setupImmersiveMode and handed to socketManager in onResume; being static, it
     * survives the activity and is only rebuilt when null.
     */
    public static Handler uiHandler;
    /**
     * Created lazily in onResume and cleared in onDestroy, so the next instance builds one bound
     * to itself.
     */
    public static Handler messageHandler;
    private GridView deckGrid;
    private Button changeAvatarButton;
    private Button myAvatarButton;
    private ServerConnector socketManager;
    /**
     * Each row is [path, _id, coin, name]; myDecks rows are [path, _id, name], and its first row
     * is a built-in default holding only a path and the id "default".
     */
    ArrayList<ArrayList<String>> availableDecks = new ArrayList<>();
    ArrayList<ArrayList<String>> myDecks = new ArrayList<>();
    private JSONObject allDeckJson;
    private JSONObject myDeckJson;
    private TextView noteText;
    RelativeLayout defaultContainer;
    RelativeLayout noteContainer;
    ImageView closeButton;
    TextView successNoteText;
    private Button allAvatarButton;
    private Button okButton;
    ProgressDialog progressDialog;

    /**
     * A new DeckAdapter is built on every call, so switching tabs replaces the grid contents
     * instead of merging them.
     */
    private void populateGrid(ArrayList<ArrayList<String>> decks) {
        BaseAdapter adapter = new DeckAdapter(getApplicationContext(), decks);
        deckGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog work is posted with runOnUiThread, so this can be called from a non-UI thread
     * such as a socket callback.
     */
    final void showReconnectDialog() {
        Logger.debug("ChangeDeck", "ChangeDeck start ReconnectDialog()");
        runOnUiThread(new ReconnectingDialogRunnable(this));

    }

    /**
     * Indeterminate and not cancelable, so the user cannot dismiss it; nothing in this class
     * dismisses it either.
     */
    private void showProgressDialog() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Every label comes from SPreferenceManager maps keyed by numeric strings; keys "89" and "90"
     * must be present because toUpperCase is called on their values.
     */
    private void applyButtonTexts() {
        allAvatarButton.setText(SPreferenceManager.popupTextStrings.get("89").toUpperCase());
        myAvatarButton.setText(SPreferenceManager.popupTextStrings.get("90").toUpperCase());
        changeAvatarButton.setText(SPreferenceManager.popupTextStrings.get("6"));
        successNoteText.setText(SPreferenceManager.messageStrings.get("15"));
        okButton.setText(SPreferenceManager.popupTextStrings.get("63"));
    }

    /**
     * Must run before setClickListeners, loadDeckLists, applyTitle and applyButtonTexts, since all
     * of them use the fields assigned here.
     */
    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.btnClose);
        deckGrid = (GridView) findViewById(R.id.gridView1);
        changeAvatarButton = (Button) findViewById(R.id.btnChangeAvatar);
        myAvatarButton = (Button) findViewById(R.id.btnMyAvatar);
        allAvatarButton = (Button) findViewById(R.id.btnAllAvatar);
        noteText = (TextView) findViewById(R.id.txtNote);
        defaultContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
        successNoteText = (TextView) findViewById(R.id.txtNoteSuccess);
        okButton = (Button) findViewById(R.id.btnOk);
        noteContainer = (RelativeLayout) findViewById(R.id.noteCotainer);
        setClickListeners();
    }

    /**
     * Needs both JSON fields set by onCreate; any missing key throws and stops the method, but
     * rows already appended stay in the lists.
     */
    private void loadDeckLists() throws JSONException {
        JSONArray availableDeckJsonArray = allDeckJson.getJSONObject("data").getJSONArray("avail");
        // With an empty "avail" array the grid is hidden and never gets an adapter, and the note
        // text is shown instead.
        if (availableDeckJsonArray.length() > 0) {
            for (int i = 0; i < availableDeckJsonArray.length(); i++) {
                JSONObject oneDeckJson = availableDeckJsonArray.getJSONObject(i);
                ArrayList<String> deckParams = new ArrayList<>();
                String path = oneDeckJson.getString("path");
                String coin = oneDeckJson.getString("coin");
                String packId = oneDeckJson.getString("_id");
                String deckName = oneDeckJson.getString("name");
                // The order of the adds fixes each field's index in the row: path 0, id 1, coin 2,
                // name 3.
                deckParams.add(path);
                deckParams.add(packId);
                deckParams.add(coin);
                deckParams.add(deckName);
                availableDecks.add(deckParams);
            }
            populateGrid(availableDecks);
        } else {
            noteText.setVisibility(View.VISIBLE);
            deckGrid.setVisibility(View.GONE);
        }

        JSONArray myDeckJsonArray = myDeckJson.getJSONArray("data");
        // The default row is added before the server rows, so myDecks holds at least one row
        // whenever loading reaches this point.
        ArrayList<String> deckParams = new ArrayList<>();
        deckParams.add("images/deck/0.png");
        deckParams.add("default");
        myDecks.add(deckParams);
        if (myDeckJsonArray.length() > 0) {
            for (int i = 0; i < myDeckJsonArray.length(); i++) {
                JSONObject oneDeckJson = myDeckJsonArray.getJSONObject(i);
                deckParams = new ArrayList<>();
                String path = oneDeckJson.getString("path");
                String packId = oneDeckJson.getString("_id");
                String deckName = oneDeckJson.getString("name");

                // These rows carry no coin, so the name sits at index 2 here but at index 3 in
                // availableDecks rows.
                deckParams.add(path);
                deckParams.add(packId);
                deckParams.add(deckName);
                myDecks.add(deckParams);
            }
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        changeAvatarButton.setOnClickListener(this);
        myAvatarButton.setOnClickListener(this);
        allAvatarButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void applyTitle() {
        TextView title = (TextView) findViewById(R.id.txtTitleAvatarList);
        title.setText(SPreferenceManager.headingStrings.get("19"));
        applyTypefaces();
    }

    private void applyTypefaces() {

        ((TextView) findViewById(R.id.txtTitleAvatarList)).setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnChangeAvatar)).setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnMyAvatar)).setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnAllAvatar)).setTypeface(SPreferenceManager.getTypeface());
        successNoteText.setTypeface(SPreferenceManager.getTypeface());
        okButton.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Sends {"data":{"deckId":id},"en":"updateDeck"} on the "req" event and then sets
     * AdManager.adsAllowed; if building the JSON throws, the error is only printed and the
     * progress dialog stays on screen.
     */
    private void submitDeckUpdate() {
        if (selectedDeckId == null || selectedDeckId == "") {
            Toast.makeText(getApplicationContext(), "Please select any Deck.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                showProgressDialog();
                JSONObject uDeckDetail = new JSONObject();
                uDeckDetail.put("deckId", selectedDeckId);

                JSONObject updateDeckRequest = new JSONObject();
                updateDeckRequest.put("data", uDeckDetail);
                updateDeckRequest.put("en", "updateDeck");
                ServerConnector.emitEvent("req", updateDeckRequest);
                AdManager.adsAllowed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only creates uiHandler with a ChangeDeckHandlerCallback bound to this activity.
     */
    public void setupImmersiveMode() {
        uiHandler = new Handler(new ChangeDeckHandlerCallback(ChangeDeck.this));
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the switch, so every click makes it, including ids with no
        // case.
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.btnClose:
            case R.id.btnOk:
                finish();
                break;
            case R.id.btnChangeAvatar:
                submitDeckUpdate();
                break;
            case R.id.btnMyAvatar:
                // Switching lists clears the selection, so a deck picked in one list cannot be
                // submitted after moving to the other.
                selectedDeckId = "";
                selectedDeckPath = "";
                selectedDeckCoin = "";
                allAvatarButton.setSelected(false);
                myAvatarButton.setSelected(true);
                // The break inside the if skips the two lines after it, which show the note and
                // hide the grid when the list is empty.
                if (myDecks != null && myDecks.size() > 0) {
                    populateGrid(myDecks);
                    noteText.setVisibility(View.GONE);
                    deckGrid.setVisibility(View.VISIBLE);
                    break;
                }
                noteText.setVisibility(View.VISIBLE);
                deckGrid.setVisibility(View.GONE);

                break;
            case R.id.btnAllAvatar:
                selectedDeckId = "";
                selectedDeckPath = "";
                selectedDeckCoin = "";
                // Unlike the My tab, this case always shows the grid, even when the available list
                // loaded empty.
                populateGrid(availableDecks);
                allAvatarButton.setSelected(true);
                myAvatarButton.setSelected(false);
                noteText.setVisibility(View.GONE);
                deckGrid.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_deck);
        // parentActivity and the event handler are attached in onResume, not here.
        socketManager = new ServerConnector();
        setupImmersiveMode();
        progressDialog = new ProgressDialog(this);
        try {
            // A missing extras bundle or bad JSON is caught and only logged, which leaves the JSON
            // fields null; loadDeckLists then fails and is caught below.
            myDeckJson = new JSONObject(getIntent().getExtras().getString("myDeck"));
            allDeckJson = new JSONObject(getIntent().getExtras().getString("allDeck"));
        } catch (Exception e) {
            Logger.debug("ChangeDeck", "_CHANGE_DECK data fetching error : " + e);
        }
        bindViews();
        // Starts on the All tab, which matches the list loadDeckLists puts in the grid first.
        allAvatarButton.setSelected(true);
        myAvatarButton.setSelected(false);

        try {
            loadDeckLists();
        } catch (Exception e) {
            Logger.debug("ChangeDeck", "EXP == " + e);
        }
        // Starts with the deck picker visible and the success note hidden.
        closeButton.setVisibility(View.VISIBLE);
        defaultContainer.setVisibility(View.VISIBLE);
        noteContainer.setVisibility(View.GONE);
        // applyTitle also sets typefaces on successNoteText and okButton, so it must follow
        // bindViews.
        applyTitle();
        applyButtonTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiHandler == null) {
            setupImmersiveMode();
        }
        // Points the socket layer at this activity and its handler on every resume, so server
        // events are routed here while it is in front.
        socketManager.parentActivity = this;
        ServerConnector.appContext = this;
        socketManager.setEventHandler(uiHandler);
        if (messageHandler == null) {
            messageHandler = new Handler(new ChangeDeckFinishHandler(ChangeDeck.this));
        }
    }

}
