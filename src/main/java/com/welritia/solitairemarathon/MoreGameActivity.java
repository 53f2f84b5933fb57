/*
 * Shows a scrollable list of other games, built from the JSON text cached in
 * SPreferenceManager.moreGamesResponse. onCreate wires the views and attaches a MoreGamesAdapter
 * to the shared games list. It then calls loadGames to fill that list from the "games" array and
 * notify the adapter, and finally adjustLayout to size the views. The close image finishes the
 * activity.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.MoreGamesAdapter;
import models.GameItem;
import app.media.Logger;

public class MoreGameActivity extends ImmersiveActivity implements View.OnClickListener {
  JSONObject gameJson;
  
  ArrayList<GameItem> games;
  
  GameItem currentGame;
  
  TextView titleView;
  
  RecyclerView gamesRecycler;
  
  ImageView closeButton;
  
  MoreGamesAdapter gameAdapter;
  
  /**
   * Scales every size from screen height against a 1280 base. For a height of 1920: padding 15,
   * title 796x199 (from 199*532/133), list 660x1650, close button 100x100. Integer division
   * truncates at each step.
   */
  private void adjustLayout() {
    int i = SPreferenceManager.screenWidth;
    int j = SPreferenceManager.screenHeight;
    int k = j * 10 / 1280;
    this.titleView.setPadding(0, k, 0, 0);
    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)this.titleView.getLayoutParams();
    k = j * 133 / 1280;
    layoutParams1.width = k * 532 / 133;
    layoutParams1.height = k;
    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)this.gamesRecycler.getLayoutParams();
    k = j * 1100 / 1280;
    layoutParams2.width = k * 400 / 1000;
    layoutParams2.height = k;
    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)this.closeButton.getLayoutParams();
    k = j * 67 / 1280;
    layoutParams3.width = k;
    layoutParams3.height = k;
  }
  
  /**
   * Each "games" entry becomes a GameItem from its "n", "pn" and "i" strings. The gameJson and
   * currentGame fields end up holding the last entry parsed.
   */
  private void loadGames() {
    try {
      Logger.debug("MoreGameActivity", "MoreGame Data   " + SPreferenceManager.moreGamesResponse);
      JSONArray jSONArray = (new JSONObject(SPreferenceManager.moreGamesResponse)).getJSONArray("games");
      for (int b = 0; b < jSONArray.length(); b++) {
        this.gameJson = jSONArray.getJSONObject(b);
        this.currentGame = new GameItem(this.gameJson.getString("n"), this.gameJson.getString("pn"), this.gameJson.getString("i"));
        this.games.add(this.currentGame);
      } 
      // If any entry throws, the catch skips this notify, though the items added before the
      // failure remain in the list.
      this.gameAdapter.notifyDataSetChanged();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public void onClick(View paramView) {
    if (paramView.getId() == R.id.imgClose)
      finish(); 
  }
  
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.moregames_actiivty);
    this.games = new ArrayList<GameItem>();
    this.gamesRecycler = (RecyclerView)findViewById(R.id.moregamesrecyclerview);
    this.titleView = (TextView)findViewById(R.id.txttitle);
    this.titleView.setText((CharSequence)SPreferenceManager.headingStrings.get("46"));
    this.closeButton = (ImageView)findViewById(R.id.imgClose);
    this.closeButton.setOnClickListener(this);
    this.gameAdapter = new MoreGamesAdapter(this, this.games);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    this.gamesRecycler.setLayoutManager(linearLayoutManager);
    this.gamesRecycler.setItemAnimator(new DefaultItemAnimator());
    this.gamesRecycler.setAdapter(this.gameAdapter);
    // Runs after the adapter is attached, so the notify in loadGames reaches the recycler.
    loadGames();
    adjustLayout();
  }
}
