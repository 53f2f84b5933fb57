/*
 * Shows one row per pending notification (chat message, free magic gift or buddy request) and
 * turns button taps into server requests or screen changes. Rows, the context and the screen size
 * live in static fields, because the static view holder has no adapter reference and reads them
 * directly. The constructor must fill those statics before rows are created. Accepting or
 * declining sends a "req" event through ServerConnector, usually followed by a DUN event carrying
 * the notification id. After that, a message with what 1023 is posted to
 * Activity_Notification.messageHandler when that handler exists.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_Notification;
import com.welritia.solitairemarathon.Activity_PrivateChat;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.media.Logger;

import models.NotificationItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    /**
     * Shared by every instance. Each constructor replaces it with the list passed in, so the
     * newest adapter decides what all of them show.
     */
    public static ArrayList<NotificationItem> notifications = new ArrayList<>();
    /**
     * Set by each constructor. The holders use it to start the private chat screen.
     */
    public static Context appContext;

    /**
     * Copied from SPreferenceManager in the constructor and read by the holder's scaleLayout and
     * scaleSize, so they are zero until an adapter has been built.
     */
    private static int screenHeight, screenWidth;

    /**
     * Rebinds every row after the shared list has been refilled.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // The count comes from the shared static list, so refilling that list must be followed by
        // refresh() for the rows to match.
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Any exception, such as a null type or a missing string key, is logged and leaves the row
        // only partly bound.
        try
        {
            NotificationItem notification = notifications.get(position);

            holder.nameText.setText(notification.getName());

            // Holders are recycled, and a Free Magic row hides the cancel button, so every bind
            // must make it visible again first.
            holder.cancelButton.setVisibility(View.VISIBLE);

            // Type matching here is case-sensitive, while onClick compares with equalsIgnoreCase.
            // Types other than these three set no button or message text.
            if(notification.getType().equals("chat")){
                holder.acceptButton.setText(SPreferenceManager.popupTextStrings.get("118"));
                holder.cancelButton.setText(SPreferenceManager.popupTextStrings.get("120"));
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                holder.messageText.setText("" + notification.getMessage());
            }
            else
            if(notification.getType().equals("Free Magic")){
                holder.acceptButton.setText(SPreferenceManager.popupTextStrings.get("119"));
                // Free Magic rows offer only the accept button.
                holder.cancelButton.setVisibility(View.GONE);

                String text = SPreferenceManager.popupTextStrings.get("124");
                // Each "<m>" in the template is replaced with the magic amount, so a magic value
                // of 5 puts "5" wherever the marker stood.
                text = text.replace("<m>", notification.getMagic()+"");
                holder.messageText.setText(text);
            }
            else
            if(notification.getType().equals("buddy")){
                holder.acceptButton.setText(SPreferenceManager.popupTextStrings.get("119"));
                holder.cancelButton.setText(SPreferenceManager.popupTextStrings.get("120"));

                String text = SPreferenceManager.popupTextStrings.get("123");
                holder.messageText.setText(text);
            }


            // A profile value containing "https" anywhere is used as a full URL; any other value
            // is appended to AdManager.imagesUrl.
            ImageLoader imageLoader = ImageLoader.getInstance();
            // A profile image holding "https" anywhere is treated as a full URL; any other value
            // is taken as a path under AdManager.imagesUrl.
            if(notification.getProfileImage().contains("https"))
                imageLoader.displayImage(notification.getProfileImage(), holder.userImage, imageOptions);
            else
                imageLoader.displayImage(AdManager.imagesUrl + notification.getProfileImage(), holder.userImage, imageOptions);

        }
        catch (Exception e)
        {
            Logger.debug("NotificationAdapter","onBindViewHolder == EXP == "+e);
            e.printStackTrace();
        }

    }

    /**
     * The order sets the statics before anything reads them. The context must be an Activity, or
     * the cast below throws ClassCastException.
     */
    public NotificationAdapter(Context context,ArrayList<NotificationItem> mMusicList)
    {

        this.notifications= mMusicList;
        screenHeight= SPreferenceManager.screenHeight;
        screenWidth = SPreferenceManager.screenWidth;
        NotificationAdapter.appContext = context;
        initImageLoader();
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Built once per adapter by initImageLoader and passed to every displayImage call.
     */
    private DisplayImageOptions imageOptions;

    private void initImageLoader(){
        // Images are cached in memory and on disk, scaled to fill the view exactly, and drawn with
        // corners rounded by 10 pixels.
        DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.cacheInMemory(true);
        cb.cacheOnDisc(true);
        cb.imageScaleType(ImageScaleType.EXACTLY);
        cb.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = cb.build();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so RecyclerView can add it
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notificationrow, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Being static, the holder reaches adapter data only through the static fields notifications,
     * appContext, screenHeight and screenWidth.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout container;
        TextView acceptButton,cancelButton;
        TextView nameText,messageText;
        ImageView userImage;
        /**
         * This timestamp belongs to one holder and is shared by its two buttons. A tap on either
         * button blocks both for a second.
         */
        Long lastClickTime=0L;

        public NotificationViewHolder(View view)
        {
            super(view);

            container = (RelativeLayout) view.findViewById(R.id.ContainerQuests);
            userImage = (ImageView) view.findViewById(R.id.userimage);
            nameText = (TextView) view.findViewById(R.id.txtName);
            acceptButton = (TextView) view.findViewById(R.id.btnaccept);
            // Both buttons share this holder as their listener, and onClick tells them apart by
            // view id.
            acceptButton.setOnClickListener(this);

            cancelButton = (TextView) view.findViewById(R.id.btncancel);
            cancelButton.setOnClickListener(this);



            messageText = (TextView) view.findViewById(R.id.txtMessage);

            // Runs once per holder, resizing the layout params before the first layout pass.
            scaleLayout(view);

        }

        // sizes are scaled from a 720x1280 reference layout
        public void scaleLayout(View parent){

            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) parent.findViewById(R.id.ContainerNotification).getLayoutParams();
            // Row height is 80/1280 of the screen height. On a 1920-pixel-tall screen,
            // 1920*80/1280 = 120.
            rp1.height= screenHeight *80/1280;

            RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
            // The user image is square, at 65/1280 of the screen height.
            rp6.height= rp6.width= screenHeight *65/1280;

            RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) parent.findViewById(R.id.linearLayout).getLayoutParams();
            rp2.rightMargin= screenWidth *10/720;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
            layoutParams.height= screenHeight *56/1280;
            // The width keeps a 124:56 ratio. A 1920-pixel screen gives a height of 84 and a width
            // of 84*124/56 = 186.
            layoutParams.width = layoutParams.height*124/56;
            acceptButton.setPadding(0,0,0,screenHeight*7/1280);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            layoutParams2.height= screenHeight *56/1280;
            layoutParams2.width = layoutParams2.height*124/56;
            cancelButton.setPadding(0,0,0,screenHeight*7/1280);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            // Name and message columns take 250/720 of the screen width, with a 100/720 left
            // margin. A 1080-pixel-wide screen gives 375 and 150.
            layoutParams3.width= screenWidth *250/720;
            layoutParams3.leftMargin = screenWidth*100/720;

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) messageText.getLayoutParams();
            layoutParams4.width = screenWidth *250/720;
            layoutParams4.leftMargin = screenWidth*100/720;

            acceptButton.setTypeface(SPreferenceManager.getTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

            cancelButton.setTypeface(SPreferenceManager.getTypeface());
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

            // Only the lengths of strings "118" and "120" are checked. If either is over 10
            // characters, both buttons drop from scale 20 to scale 15.
            if(SPreferenceManager.popupTextStrings.get("118").length()>10 || SPreferenceManager.popupTextStrings.get("120").length()>10){
                acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(15));
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(15));
            }

            nameText.setTypeface(SPreferenceManager.getTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(25));

            messageText.setTypeface(SPreferenceManager.getTypeface());
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(18));

        }

        public float scaleSize(int i){
            // Integer arithmetic runs before the float conversion, so fractions are dropped. A
            // height of 1000 with i=25 gives 25000/1280 = 19, not 19.53.
            return screenHeight* i/1280;
        }

        @Override
        public void onClick(View view) {

            // ignore repeated taps within one second
            if(SystemClock.elapsedRealtime()-lastClickTime>1000) {
                // The timestamp moves only when a tap is accepted, so the one-second window is
                // measured from the last accepted tap.
                lastClickTime=SystemClock.elapsedRealtime();
                int id = view.getId();
                switch (id)
                {
                    case R.id.btnaccept:
                        // The item is read by the holder's current layout position in the shared
                        // list at tap time.
                        NotificationItem notification = notifications.get(getLayoutPosition());
                        Logger.debug("NotificationAdapter", "DATA::::33"+notification.getType());
                        if(notification.getType().equalsIgnoreCase("Free Magic"))
                        {
                            try {

                                JSONObject jsonObject = new JSONObject();
                                // The GFM request carries the magic amount and GameSession.userId;
                                // the DUN request with the notification id follows it.
                                jsonObject.put("data", new JSONObject().put("magic",notification.getMagic())
                                        .put("userId", GameSession.userId));
                                jsonObject.put("en","GFM");
                                ServerConnector.emitEvent("req",jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("data", new JSONObject().put("nid",notification.getNotificationId()));
                                jsonObject.put("en","DUN");
                                ServerConnector.emitEvent("req",jsonObject);
                                // The handler is null-checked because this tap can happen when no
                                // notification screen has registered one.
                                if(Activity_Notification.messageHandler!=null) {
                                    Message msg = new Message();
                                    msg.what = 1023;
                                    Activity_Notification.messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        if(notification.getType().equalsIgnoreCase("chat"))
                        {
                            // The chat screen is started from the static appContext, with extras
                            // oid (sender id), n (name) and p (profile image).
                            Intent intent = new Intent(appContext,Activity_PrivateChat.class);
                            intent.putExtra("oid",notification.getSenderId());
                            intent.putExtra("n",notification.getName());
                            intent.putExtra("p",notification.getProfileImage());
                            appContext.startActivity(intent);

                        }
                        else
                        if(notification.getType().equalsIgnoreCase("buddy"))
                        {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // The AB request sends the sender as bdid and the current user as
                                // uid, then DUN removes the notification the same way as for Free
                                // Magic.
                                jsonObject.put("data", new JSONObject().put("bdid",notification.getSenderId())
                                        .put("uid", GameSession.userId));
                                jsonObject.put("en","AB");
                                ServerConnector.emitEvent("req",jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("data", new JSONObject().put("nid",notification.getNotificationId()));
                                jsonObject.put("en","DUN");
                                ServerConnector.emitEvent("req",jsonObject);
                                if(Activity_Notification.messageHandler!=null) {
                                    Message msg = new Message();
                                    msg.what = 1023;
                                    Activity_Notification.messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;

                    case R.id.btncancel:

                        // This reuses the variable declared in the accept case, since all cases of
                        // a switch share one scope.
                        notification = notifications.get(getLayoutPosition());
                        if(notification.getType().equalsIgnoreCase("chat")) {

                            try {

                                JSONObject jsonObject = new JSONObject();
                                // Declining a chat sends DCM with the sender as fu, then GGCH with
                                // only the user id. This path sends no DUN and posts no handler
                                // message.
                                jsonObject.put("data", new JSONObject().put("fu",notification.getSenderId())
                                        .put("userId", GameSession.userId));
                                jsonObject.put("en", "DCM");
                                ServerConnector.emitEvent("req", jsonObject);

                                jsonObject = new JSONObject();
                                jsonObject.put("data", new JSONObject().put("userId", GameSession.userId));
                                jsonObject.put("en", "GGCH");
                                ServerConnector.emitEvent("req", jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Every type that is not chat lands here. That includes buddy and, if
                            // it were ever reached, Free Magic, whose cancel button is hidden.
                            try {

                                JSONObject jsonObject = new JSONObject();
                                // RBR names the sender as bdid and the user as uid, followed by
                                // DUN and the handler message, as on accept.
                                jsonObject.put("data", new JSONObject().put("bdid", notification.getSenderId())
                                        .put("uid", GameSession.userId));
                                jsonObject.put("en", "RBR");
                                ServerConnector.emitEvent("req", jsonObject);
                                jsonObject = new JSONObject();
                                jsonObject.put("data", new JSONObject().put("nid",notification.getNotificationId()));
                                jsonObject.put("en","DUN");
                                ServerConnector.emitEvent("req",jsonObject);
                                if(Activity_Notification.messageHandler!=null) {
                                    Message msg = new Message();
                                    msg.what = 1023;
                                    Activity_Notification.messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;

                }
            }
        }
    }
}
