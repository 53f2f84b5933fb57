/*
 * Lets the player report another user. onCreate reads the target's id, name and photo path from
 * the intent extras "oid", "n" and "p", shows the name with a rounded photo and applies the shared
 * typeface. Submitting a non-empty message emits a "COMPLAINT" request carrying the id, the fixed
 * tag "Android", the message and the checked reason's label, then closes the screen. An empty
 * message shows string "70" in a dialog instead.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Activity_Complain extends BaseActivity implements android.view.View.OnClickListener {

    ImageView profileImage, closeButton;
    /**
     * complaintId comes from the "oid" extra and is sent back under the same key.
     */
    String userName, photoUrl, complaintId="";
    TextView submitText, userNameText, titleText, messageText;
    EditText messageInput;
    RadioGroup reasonGroup;
    RadioButton selectedReason, cheatingRadio, abusingRadio, ippRadio, otherRadio;
    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complain);
        SPreferenceManager.calculateScreenSize(getApplicationContext());

        DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
        // Cached on disk, stretched to fill the view, rotated by EXIF data and drawn with 20 px
        // rounded corners.
        optionBuilder.cacheOnDisk(true);
        optionBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        optionBuilder.considerExifParams(true);
        optionBuilder.displayer(new RoundedBitmapDisplayer(20));
        imageOptions = optionBuilder.build();

        complaintId = getIntent().getExtras().getString("oid");
        userName = getIntent().getExtras().getString("n");
        photoUrl = getIntent().getExtras().getString("p");
        reasonGroup = (RadioGroup) findViewById(R.id.complaingroup);
        submitText = (TextView) findViewById(R.id.btncomplain);
        userNameText = (TextView) findViewById(R.id.txtUserName);
        messageInput = (EditText) findViewById(R.id.edtMessage);
        titleText = (TextView) findViewById(R.id.txtTitle);
        messageText = (TextView) findViewById(R.id.txtMessage);
        cheatingRadio = (RadioButton) findViewById(R.id.radioCheating);
        abusingRadio = (RadioButton) findViewById(R.id.radioAbusing);
        ippRadio = (RadioButton) findViewById(R.id.radioIpp);
        otherRadio = (RadioButton) findViewById(R.id.radioOther);



        userNameText.setText(userName);

        profileImage = (ImageView) findViewById(R.id.userProfile);
        closeButton = (ImageView) findViewById(R.id.btn_close);


        closeButton.setOnClickListener(this);
        submitText.setOnClickListener(this);


        // A path without "https" gets AdManager.imagesUrl prepended, so "u/12.png" becomes
        // imagesUrl + "u/12.png"; full https URLs are used as they are.
        if (!photoUrl.contains("https")) {

            photoUrl = AdManager.imagesUrl + photoUrl;
        }
        ImageLoader.getInstance().displayImage(photoUrl, profileImage, imageOptions);

        applyFonts();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btncomplain:

                int selectedId = reasonGroup.getCheckedRadioButtonId();
                selectedReason = (RadioButton) findViewById(selectedId);

                try {

                    // Trimmed, so a message of only whitespace counts as empty.
                    String emailPattern = messageInput.getText().toString().trim() + "";

                    if (emailPattern.length() > 0) {

                        JSONObject resultdata = new JSONObject();
                        resultdata.put("oid", complaintId);
                        resultdata.put("det", "Android");
                        resultdata.put("msg", emailPattern);
                        // The reason sent is the visible label of the checked radio button, not
                        // its id.
                        resultdata.put("reason", selectedReason.getText());
                        JSONObject data1 = new JSONObject();
                        data1.put("data", resultdata);
                        data1.put("en", "COMPLAINT");
                        ServerConnector.emitEvent("req", data1);
                        // The screen closes straight after emitting; no reply is awaited.
                        finish();

                    } else {
                        // Clears any leftover whitespace before showing the prompt.
                        messageInput.setText("");
                        SPreferenceManager.showMessageDialog(Activity_Complain.this, SPreferenceManager.messageStrings.get("70"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_close:

                finish();
                break;
        }
    }

    /**
     * Sets the title from string "115" and gives every text view and radio button the shared
     * typeface.
     */
    private void applyFonts() {

        titleText.setText(SPreferenceManager.messageStrings.get("115"));
        titleText.setTypeface(SPreferenceManager.getTypeface());
        submitText.setTypeface(SPreferenceManager.getTypeface());
        titleText.setTypeface(SPreferenceManager.getTypeface());
        messageInput.setTypeface(SPreferenceManager.getTypeface());
        userNameText.setTypeface(SPreferenceManager.getTypeface());
        messageText.setTypeface(SPreferenceManager.getTypeface());
        cheatingRadio.setTypeface(SPreferenceManager.getTypeface());
        abusingRadio.setTypeface(SPreferenceManager.getTypeface());
        ippRadio.setTypeface(SPreferenceManager.getTypeface());
        otherRadio.setTypeface(SPreferenceManager.getTypeface());

    }

}
