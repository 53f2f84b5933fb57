/*
 * Shows an exit confirmation screen with an exit button and a cancel button. Labels and typeface
 * come from SPreferenceManager's string tables. Cancel just closes the screen. Exit also sends
 * message 72 to the dashboard's static handler when one exists and clears
 * Dashboard_Activity.configHandled.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Exit extends BaseActivity implements View.OnClickListener {
	Button exitButton;
	Button cancelButton;
	LinearLayout buttonContainer;
	ImageView backgroundImage;
	RelativeLayout mainContainer;
	TextView ribbonText;
	TextView noteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		// Must run first, because setListeners and applyTexts use the fields it fills.
		bindViews();
		setListeners();
		applyTexts();
	}

	private void bindViews() {
		mainContainer = findViewById(R.id.mainContainer);
		backgroundImage = findViewById(R.id.backgroundImageHolder);
		noteText = findViewById(R.id.txtNote);
		ribbonText = findViewById(R.id.imgRibbon);
		buttonContainer = findViewById(R.id.buttonContainer);
		exitButton = findViewById(R.id.btnExit);
		cancelButton = findViewById(R.id.btnCancel);
	}

	private void setListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void applyTexts() {
		noteText.setTypeface(SPreferenceManager.getTypeface());
		exitButton.setTypeface(SPreferenceManager.getTypeface());
		cancelButton.setTypeface(SPreferenceManager.getTypeface());
		ribbonText.setTypeface(SPreferenceManager.getTypeface());

		ribbonText.setText(SPreferenceManager.headingStrings.get("25"));
		noteText.setText(SPreferenceManager.messageStrings.get("11"));

		String exitLabel = SPreferenceManager.messageStrings.get("12");
		// Guarded because the table may lack key 12, in which case the button receives null text.
		if (exitLabel != null) {
			exitLabel = exitLabel.toUpperCase();
		}
		exitButton.setText(exitLabel);

		try {
			// If either label is longer than 9 characters, both buttons get the smaller size so
			// they stay alike. A missing key throws here, and the catch then also skips setting
			// the cancel text.
			if (SPreferenceManager.messageStrings.get("12").length() > 9
					|| SPreferenceManager.messageStrings.get("26").length() > 9) {
				exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,	(int) getResources().getDimension(R.dimen._22vk));
				cancelButton
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) getResources().getDimension(R.dimen._22vk));
			}

			cancelButton.setText(SPreferenceManager.messageStrings.get("26").toUpperCase());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnExit:
			this.finish();

			// The dashboard's handler may be null, for example when no dashboard has set it up, so
			// the message is only sent when it exists.
			if (Dashboard_Activity.messageHandler != null) {
				Dashboard_Activity.messageHandler.sendEmptyMessage(72);
			}

			Dashboard_Activity.configHandled = false;

			break;
		case R.id.btnCancel:
			this.finish();
			break;
		}
	}
}
