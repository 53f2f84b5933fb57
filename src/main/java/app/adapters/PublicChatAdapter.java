/*
 * Lists chat partners with name, unread count and profile picture, and opens a private chat when a
 * row's chat button is tapped. The partner list sits in a static field replaced by each
 * constructor. The non-static inner holder reads that list and the adapter's context when a tap
 * arrives.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_PrivateChat;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.UserDataKeys;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.media.SoundManager;

import models.FriendEntry;

import java.util.ArrayList;

public class PublicChatAdapter extends RecyclerView.Adapter<PublicChatAdapter.PublicChatViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    /**
     * Static and replaced by every constructor, so all instances show the list given to the latest
     * one.
     */
    public static ArrayList<FriendEntry> chatUsers;
    public Context context;
    /**
     * Holds only the entry bound most recently. Click handling looks the entry up again by
     * position instead of using this field.
     */
    FriendEntry chatUser;

    @Override
    public int getItemCount() {

        return chatUsers.size();
    }

    @Override
    public void onBindViewHolder(PublicChatViewHolder holder, int position) {
        chatUser = chatUsers.get(position);

        holder.nameText.setText(chatUser.getName());

        // The counter appears only for a positive unread count. INVISIBLE keeps its space, so row
        // layout does not shift.
        if(chatUser.getUnreadCount() > 0) {
            holder.counterText.setVisibility(View.VISIBLE);
            holder.counterText.setText(String.valueOf(chatUser.getUnreadCount()));
        }
        else
            holder.counterText.setVisibility(View.INVISIBLE);

        // Typefaces are reapplied on every bind, not once per holder.
        holder.messageText.setTypeface(SPreferenceManager.getTypeface());
        holder.counterText.setTypeface(SPreferenceManager.getTypeface());
        holder.nameText.setTypeface(SPreferenceManager.getTypeface());

        // Values holding "https" are used as full URLs; anything else is prefixed with
        // UserDataKeys.baseUrlKey, unlike the notification rows, which use AdManager.imagesUrl.
        if(chatUser.getProfileImage().contains("https"))
            ImageLoader.getInstance().displayImage(chatUser.getProfileImage(), holder.userImage, imageOptions);
        else
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + chatUser.getProfileImage(), holder.userImage, imageOptions);
    }

    private DisplayImageOptions imageOptions;

    int screenHeight;

    public PublicChatAdapter(Context context,ArrayList<FriendEntry> mMusicList)
    {

        this.chatUsers= mMusicList;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.screenHeight = SPreferenceManager.screenHeight;
        this.context = context;

        // Same image settings as the notification rows: memory and disk cache, exact scaling,
        // 10-pixel rounded corners.
        DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.cacheInMemory(true);
        cb.cacheOnDisk(true);
        cb.imageScaleType(ImageScaleType.EXACTLY);
        cb.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = cb.build();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PublicChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowpublicchat, parent, false);
        return new PublicChatViewHolder(view);
    }

    /**
     * Non-static so that onClick can use the adapter's context field to start the chat screen.
     */
    public class PublicChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView userImage;
        TextView messageText, nameText, counterText;
        Button chatButton;
        ConstraintLayout chatRow;

        public PublicChatViewHolder(View view)
        {
            super(view);

            messageText = (TextView) view.findViewById(R.id.message);
            userImage = (ImageView) view.findViewById(R.id.ivChatPp);
            nameText = (TextView) view.findViewById(R.id.tvChatName);
            counterText = view.findViewById(R.id.chatcounterP);
            chatButton = (Button) view.findViewById(R.id.btnChat2);
            chatRow = (ConstraintLayout) view.findViewById(R.id.cmChatRow);

            bindListeners();
        }

        private void bindListeners(){
            // Only the chat button is wired, so a tap elsewhere on the row does nothing here.
            chatButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(view == chatButton){
                // The button sound plays before the chat screen starts.
                SoundManager.playButton();
                FriendEntry friend = chatUsers.get(getLayoutPosition());
                Intent intent = new Intent(context, Activity_PrivateChat.class);
                // Uses the same extra keys as the notification adapter (oid, n, p), but fills oid
                // with the entry's user id.
                intent.putExtra("oid", friend.getUserId());
                intent.putExtra("n", friend.getName());
                intent.putExtra("p", friend.getProfileImage());
                context.startActivity(intent);
            }
        }
    }
}
