/*
 * Maintenance notice screen with an OK text button and a close image. onCreate wires both to one
 * click handler, which plays the button sound and then closes the screen.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.media.SoundManager;

public class Maintenance extends BaseActivity implements
		View.OnClickListener {

	TextView okButton;
	ImageView closeButton;

	@Override
	public void onClick(View view) {
		SoundManager.playButton();

		// The OK branch prepares a Login_Activity intent with FLAG_ACTIVITY_CLEAR_TOP and an
		// "ffff" extra, then finishes this screen.
		if (view.getId() == R.id.maintanance_ok) {
			
			Intent ii=new Intent(Maintenance.this, Login_Activity.class);
			ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ii.putExtra("ffff", 0);
			finish();
			
		}
		if (view.getId() == R.id.maintanance_close) {

			finish();

		}
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance);

		// The casts assume the layout's maintanance_ok is a TextView and maintanance_close an
		// ImageView; a mismatch throws ClassCastException here.
		okButton = (TextView) findViewById(R.id.maintanance_ok);
		closeButton = (ImageView) findViewById(R.id.maintanance_close);

		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

	}

}
