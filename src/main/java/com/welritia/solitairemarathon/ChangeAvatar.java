/*
 * Lets the player pick a new avatar from their own list, from the full catalogue, or from a
 * gallery or camera photo that is then cropped and uploaded. onCreate parses the two avatar JSON
 * lists passed in the Intent extras into row lists and binds them to the grid; onClick switches
 * tabs and starts the photo flow. Photos pass through one shared temp file: gallery or camera
 * (codes 111, 222) to crop (333) to PhotoUploader. The choice is sent to the server as an
 * "UpdateAvatar" event. The static handler is passed to ServerConnector in onResume so server
 * replies reach this screen.
 */
package com.welritia.solitairemarathon;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adapters.AvatarAdapter;
import app.media.AlertDialog2;
import app.media.Logger;
import app.media.PhotoUploader;
import app.media.SoundManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ChangeAvatar extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so code outside this activity can set it. submitAvatar sends it only when no picture
     * path is set, and every tab button clears it.
     */
    public static String pendingAvatarId = "";
    private final int requestCode = 1;
    private ServerConnector networkClient;
    private ImageView closeButton;
    private Button changeAvatarButton;
    private GridView avatarGrid;
    private Button myAvatarButton;
    private Button allAvatarButton;
    private JSONObject myAvatarJson;
    private JSONObject allAvatarJson;
    private Button cameraButton;
    private TextView noteText;
    private RelativeLayout pictureSelectContainer;
    private Button selectPictureButton;
    private Button takePictureButton;
    private RelativeLayout pictureSelectInner;
    /**
     * The one scratch file shared by the gallery copy, the camera output and the crop input. It is
     * assigned at the end of onCreate, so the photo flow depends on onCreate having finished.
     */
    private File tempPhotoFile;
    DisplayImageOptions displayOptions;
    /**
     * Each row holds [image, id, price] for the All tab. Rows in myAvatars hold only [image, id].
     */
    ArrayList<ArrayList<String>> allAvatars = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> myAvatars = new ArrayList<ArrayList<String>>();
    ImageView previewImage;
    ProgressBar preloader;
    ProgressDialog progressDialog;
    /**
     * Takes precedence over pendingAvatarId in submitAvatar. The My and All tabs reset it to
     * empty.
     */
    String selectedPicturePath = "";
    /**
     * Starts true. After a denial it is reset from shouldShowRequestPermissionRationale. When
     * false, requestPermissions shows an explanation dialog and asks the system for nothing.
     */
    boolean permissionRationaleNeeded = true;
    /**
     * Static and replaced by each setupImmersiveMode call. onResume gives it to the network client
     * as its event handler.
     */
    public static Handler handler;
    public static Handler permissionHandler;
    boolean permissionCheckPending = true;

    /**
     * Sets flag to 1 if any of the two permissions is missing. Below API 23 the flag stays 0 and
     * the intent is launched directly. Both branches fall back to requestPermissions instead of
     * launching when a permission is missing.
     */
    private void handleImageSource(int viewId) {
        int flag = 0;
        final String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    flag = 1;
            }
        }
        switch (viewId) {
            case R.id.selectPicture:
                if (flag == 0) {
                    try {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        // Result code 111 is handled in onActivityResult, which copies the chosen
                        // content into tempPhotoFile before cropping.
                        startActivityForResult(Intent.createChooser(i, "Select Picture"), 111);
                    } catch (Exception e) {
                        Logger.error("ChangeAvatar", "btnGalleryClick", e);
                    }
                } else {
                    requestPermissions();
                }
                break;
            case R.id.takePicture:
                if (flag == 0) {
                    String storageState = Environment.getExternalStorageState();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri outputUri = null;
                    // When external storage is not mounted, outputUri stays null and the camera
                    // app picks its own output location.
                    if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            outputUri = FileProvider.getUriForFile(
                                    this,
                                    "com.welritia.solitairemarathon.provider", tempPhotoFile);
                        } else {
                            outputUri = Uri.fromFile(tempPhotoFile);
                        }
                    }
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 222);
                } else {
                    requestPermissions();
                }
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
     * must close both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Builds a new adapter on every call, so switching tabs swaps the whole data set instead of
     * changing rows in place.
     */
    private void showAvatarGrid(ArrayList<ArrayList<String>> data) {
        AvatarAdapter adapter = new AvatarAdapter(getApplicationContext(), data);
        avatarGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early if the dialog was never created or the activity is finishing, because showing
     * a dialog on a finishing activity can fail.
     */
    final void showReconnecting() {
        if (progressDialog == null || isFinishing()) {
            return;
        }
        progressDialog.setMessage("Reconnecting...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Assumes progressDialog already exists. It is created in onCreate before anything can call
     * this.
     */
    private void showPleaseWait() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Labels come from the server-provided popupTextStrings map, keyed "8", "4", "5" and "7".
     */
    private void applyTexts() {
        cameraButton.setText(SPreferenceManager.popupTextStrings.get("8"));
        myAvatarButton.setText(SPreferenceManager.popupTextStrings.get("4"));
        allAvatarButton.setText(SPreferenceManager.popupTextStrings.get("5"));
        noteText.setText(SPreferenceManager.popupTextStrings.get("7"));
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.btnClose);
        avatarGrid = (GridView) findViewById(R.id.gridView1);
        changeAvatarButton = (Button) findViewById(R.id.btnChangeAvatar);
        myAvatarButton = (Button) findViewById(R.id.btnMyAvatar);
        allAvatarButton = (Button) findViewById(R.id.btnAllAvatar);
        noteText = (TextView) findViewById(R.id.txtNote);
        cameraButton = (Button) findViewById(R.id.btnCamera);
        pictureSelectContainer = (RelativeLayout) findViewById(R.id.PictureSelectContainer);
        previewImage = (ImageView) findViewById(R.id.imgPreview);
        selectPictureButton = (Button) findViewById(R.id.selectPicture);
        takePictureButton = (Button) findViewById(R.id.takePicture);
        preloader = (ProgressBar) findViewById(R.id.preloaderProgressBar);
        pictureSelectInner = (RelativeLayout) findViewById(R.id.PictureSelectContainerInner);
        setClickListeners();
    }

    /**
     * Needs both JSON fields set by onCreate. A missing "data" array or field throws JSONException
     * and stops filling at that point. Entries are appended, so calling this twice would duplicate
     * the rows.
     */
    private void loadAvatarLists() throws JSONException {
        JSONArray allAvatarData = allAvatarJson.getJSONArray("data");
        String profileImage2, avatarPrice2, avatarId2;
        JSONObject avatarmessage2;
        if (allAvatarData.length() > 0) {
            for (int i = 0; i < allAvatarData.length(); i++) {
                avatarmessage2 = allAvatarData.getJSONObject(i);
                ArrayList<String> values = new ArrayList<String>();
                profileImage2 = avatarmessage2.getString("AvatarImage");
                avatarPrice2 = avatarmessage2.getString("AvatarPrice");
                avatarId2 = avatarmessage2.getString("_id");
                values.add(profileImage2);
                values.add(avatarId2);
                values.add(avatarPrice2);
                allAvatars.add(values);
            }
        }

        JSONArray myAvatarData = myAvatarJson.getJSONArray("data");
        String profileImage, avatarId;
        JSONObject avatarmessage;
        // The grid is bound to myAvatars as its entries are added. An empty My list shows the note
        // text and hides the grid instead.
        if (myAvatarData.length() > 0) {
            for (int i = 0; i < myAvatarData.length(); i++) {
                avatarmessage = myAvatarData.getJSONObject(i);
                ArrayList<String> values = new ArrayList<String>();
                profileImage = avatarmessage.getString("AvatarImage");
                avatarId = avatarmessage.getString("_id");
                values.add(profileImage);
                values.add(avatarId);
                myAvatars.add(values);
                showAvatarGrid(myAvatars);
            }
        } else {
            noteText.setVisibility(View.VISIBLE);
            avatarGrid.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        changeAvatarButton.setOnClickListener(this);
        myAvatarButton.setOnClickListener(this);
        allAvatarButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        selectPictureButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
    }

    /**
     * Requires bindViews to have run, because applyButtonTexts uses the cached button fields.
     */
    private void applyTypefaces() {
        ((TextView) findViewById(R.id.txtNote))
                .setTypeface(SPreferenceManager.getTypeface());
        applyButtonTexts();
    }

    private void applyButtonTexts() {
        ((TextView) findViewById(R.id.txtTitleAvatarList))
                .setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnChangeAvatar))
                .setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnMyAvatar))
                .setTypeface(SPreferenceManager.getTypeface());
        ((Button) findViewById(R.id.btnAllAvatar))
                .setTypeface(SPreferenceManager.getTypeface());
        cameraButton.setTypeface(SPreferenceManager.getTypeface());
        takePictureButton.setTypeface(SPreferenceManager.getTypeface());
        selectPictureButton.setTypeface(SPreferenceManager.getTypeface());
        // If any of the three labels is longer than 19 characters, all three buttons shrink to the
        // _22vk size together. For example, a 20-character key "9" label also shrinks the
        // take-picture and change buttons, which keeps them the same size.
        if (SPreferenceManager.popupTextStrings.get("9").length() > 19 || SPreferenceManager.popupTextStrings.get("10").length() > 19 || SPreferenceManager.popupTextStrings.get("3").length() > 19) {
            selectPictureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._22vk));
            takePictureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._22vk));
            changeAvatarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._22vk));
        }
        selectPictureButton.setText(SPreferenceManager.popupTextStrings.get("9"));
        takePictureButton.setText(SPreferenceManager.popupTextStrings.get("10"));
        changeAvatarButton.setText(SPreferenceManager.popupTextStrings.get("3"));
    }

    /**
     * Aspect 6:6 requests a square crop. CropImage reads the source from "image-path" and returns
     * the cropped path under the same key with request code 333.
     */
    private void startCrop() {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 333);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitAvatar() {
        // && binds tighter than ||, so this reads as "a non-empty pending id, or a non-empty
        // picture path". With both empty, only the toast is shown.
        if (pendingAvatarId != null && !pendingAvatarId.equals("") || selectedPicturePath.length() > 0) {
            try {
                showPleaseWait();
                JSONObject requestData = new JSONObject();
                // A picture path wins over an avatar id: the request carries "pp" in that case and
                // "avatarId" otherwise, never both.
                if (selectedPicturePath.length() > 0) {
                    requestData.put("pp", selectedPicturePath);
                } else {
                    requestData.put("avatarId", pendingAvatarId);
                }
                JSONObject message = new JSONObject();
                message.put("data", requestData);
                message.put("en", "UpdateAvatar");
                ServerConnector.emitEvent("req", message);
                // Cleared only after the emit succeeds. If building the JSON throws, the id is
                // kept for another try.
                pendingAvatarId = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please select any Avatar.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call replaces the static handler with a new AvatarMessageHandler bound to this
     * instance.
     */
    public void setupImmersiveMode() {
        handler = new Handler(new AvatarMessageHandler(this));
    }

    /**
     * Below API 23 this does nothing. Otherwise it gathers the missing permissions only while
     * permissionRationaleNeeded is true, so once it turns false the list stays empty and only the
     * dialog appears.
     */
    public void requestPermissions() {
        Logger.debug("ChangeAvatar", "hasPermissions call");
        try {
            final String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            List<String> permissionsNeeded = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= 23) {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                        if (permissionRationaleNeeded)
                            permissionsNeeded.add(permissions[i]);
                }
                String[] arr = new String[permissionsNeeded.size()];
                for (int i = 0; i < permissionsNeeded.size(); i++) {
                    arr[i] = permissionsNeeded.get(i);
                }

                if (!permissionRationaleNeeded) {
                    final AlertDialog2 alertDialog2 = new AlertDialog2(this, "Alert", "Camera and storage permission required to use this feature.\nPlease Allow it.", 1);
                    alertDialog2.setClickListener(new DialogDismissListener(alertDialog2));
                    alertDialog2.show();
                }

                // Uses request code 1, which onRequestPermissionsResult checks to refresh
                // permissionRationaleNeeded.
                if (arr.length > 0)
                    ActivityCompat.requestPermissions(this, arr, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while it fires an asynchronous request, so the caller's action does not run.
     * The user has to tap again after granting.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int x = 0;
            if ((x = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the rationale flag for each denied permission on request code 1, before the
        // RESULT_OK check can return early.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (String str : permissions) {

                    if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                        Logger.debug("ChangeAvatar", "permissions isn't granted ask again");
                        permissionRationaleNeeded = shouldShowRequestPermissionRationale(str);
                    }

                }
            }
        }

        // Cancelled picks, captures or crops stop here, leaving tempPhotoFile as it was.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 111:
                try {
                    // Copies the gallery content into tempPhotoFile so the crop screen can read a
                    // plain file path.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCrop();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 222:
                // The camera has already written to tempPhotoFile through EXTRA_OUTPUT, so the
                // crop can start directly.
                startCrop();
                break;

            case 333:
                // The crop screen returns the cropped file path. Without it, nothing is uploaded.
                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                PhotoUploader photoUploader = new PhotoUploader(ChangeAvatar.this, path);
                photoUploader.upload();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The button sound plays for every click, even on views not handled below.
        SoundManager.playButton();
        switch (v.getId()) {

            case R.id.btnClose:
                ChangeAvatar.this.finish();
                break;

            case R.id.btnChangeAvatar:
                // Submitting requires storage permission. If it is not granted yet, the request is
                // made and this click does nothing more.
                boolean allowed = checkStoragePermission();
                if (allowed) {
                    submitAvatar();
                }
                break;

            case R.id.btnMyAvatar:
                // Switching to the My tab drops any pending photo path, preview and avatar id, so
                // a later submit cannot send a choice from another tab.
                selectedPicturePath = "";
                previewImage.setImageResource(0);
                preloader.setVisibility(View.GONE);
                pendingAvatarId = "";
                allAvatarButton.setSelected(false);
                myAvatarButton.setSelected(true);
                cameraButton.setSelected(false);
                if (myAvatars != null && myAvatars.size() > 0) {
                    avatarGrid.setVisibility(View.VISIBLE);
                    showAvatarGrid(myAvatars);
                    pictureSelectContainer.setVisibility(View.GONE);
                } else {
                    noteText.setVisibility(View.VISIBLE);
                    avatarGrid.setVisibility(View.GONE);
                    pictureSelectContainer.setVisibility(View.GONE);
                }
                break;

            case R.id.btnAllAvatar:
                selectedPicturePath = "";
                previewImage.setImageResource(0);
                preloader.setVisibility(View.GONE);
                pendingAvatarId = "";
                // The All tab always shows the grid. It has no empty-list fallback, unlike the My
                // tab.
                showAvatarGrid(allAvatars);
                allAvatarButton.setSelected(true);
                myAvatarButton.setSelected(false);
                cameraButton.setSelected(false);
                noteText.setVisibility(View.GONE);
                avatarGrid.setVisibility(View.VISIBLE);
                pictureSelectContainer.setVisibility(View.GONE);
                break;

            case R.id.btnCamera:
                // The camera tab clears only the pending avatar id. selectedPicturePath and the
                // preview are kept.
                pendingAvatarId = "";
                allAvatarButton.setSelected(false);
                myAvatarButton.setSelected(false);
                cameraButton.setSelected(true);
                noteText.setVisibility(View.GONE);
                avatarGrid.setVisibility(View.GONE);
                pictureSelectContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.selectPicture:
                handleImageSource(v.getId());
                break;
            case R.id.takePicture:
                handleImageSource(v.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_avatar);
        // Order matters here. The handler, dialog and JSON must exist before bindViews and
        // loadAvatarLists, because loadAvatarLists touches noteText and avatarGrid.
        networkClient = new ServerConnector();
        setupImmersiveMode();
        progressDialog = new ProgressDialog(this);
        try {
            myAvatarJson = new JSONObject(getIntent().getExtras()
                    .getString("myAvatar"));
            allAvatarJson = new JSONObject(getIntent().getExtras()
                    .getString("allAvatar"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("ChangeAvatar", "json object error");
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        // Rounds image corners with a radius of 10 pixels.
        builder.displayer(new RoundedBitmapDisplayer(10));
        displayOptions = builder.build();

        bindViews();
        allAvatarButton.setSelected(false);
        myAvatarButton.setSelected(true);
        cameraButton.setSelected(false);
        pictureSelectContainer.setVisibility(View.GONE);

        try {
            loadAvatarLists();
        } catch (Exception e) {
        }
        applyTypefaces();
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Without external storage the temp
        // photo goes to app-private storage instead.
        tempPhotoFile = "mounted".equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");
        applyTexts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug("ChangeAvatar", "onRequestPermissionsResult call");
        // Only request code 1 is handled. For each permission still denied, the flag is
        // overwritten, so the last denied permission decides it.
        if (requestCode == 1) {
            try {
                if (permissions.length > 0) {

                    for (String str : permissions) {
                        Logger.debug("ChangeAvatar", " grantResults.length > 0 " + grantResults.length);
                        if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                            Logger.debug("ChangeAvatar", "permissions isn't granted ask again");
                            permissionRationaleNeeded = shouldShowRequestPermissionRationale(str);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the static handler if it was cleared. It also points the client and the static
        // app context at this instance, so server events reach the visible screen.
        if (handler == null) {
            setupImmersiveMode();
        }

        networkClient.parentActivity = this;
        ServerConnector.appContext = this;
        networkClient.setEventHandler(ChangeAvatar.handler);
    }
}
