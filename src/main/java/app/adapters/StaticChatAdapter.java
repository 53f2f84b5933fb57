/*
 * Shows a fixed list of chat phrases; tapping one sends its index to the server and closes the
 * hosting activity. The list and activity sit in static fields set by the constructor, which the
 * static holder reads when a phrase is tapped.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import java.util.ArrayList;

import org.json.JSONObject;

public class StaticChatAdapter extends RecyclerView.Adapter<StaticChatAdapter.StaticChatViewHolder> {

    LayoutInflater inflater;
    public static Activity activity;
    /**
     * Shared by all instances and replaced by each constructor with the list passed in.
     */
    public static ArrayList<String> messages = new ArrayList<>();
    public static Context appContext;

    @Override
    public int getItemCount() {

        return messages.size();
    }

    @Override
    public void onBindViewHolder(StaticChatViewHolder holder, int position) {
        holder.messageText.setText(messages.get(position));

    }

    public StaticChatAdapter(Context context,ArrayList<String> mMusicList)
    {

        this.messages= mMusicList;
        // The context must be an Activity, or the cast throws. It is kept statically so the holder
        // can finish it.
        activity = (Activity) context;
        appContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public StaticChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rawplayingstaticchat, parent, false);
        return new StaticChatViewHolder(view);
    }

    public static class StaticChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView messageText;

        public StaticChatViewHolder(View view)
        {
            super(view);

            messageText = (TextView) view.findViewById(R.id.txtMessage);
            messageText.setOnClickListener(this);

            messageText.setTypeface(SPreferenceManager.getTypeface());
            // The text size is 25/1280 of the screen height, so a 1280-pixel screen gives 25
            // pixels.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(25));


            int screenWidth= SPreferenceManager.screenWidth;
            int screenHeight=SPreferenceManager.screenHeight;

            RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
            // Height is 65/1280 of the screen height and width keeps a 594:65 ratio. A 1280-pixel
            // screen gives 65 by 594.
            rp6.height= screenHeight *65/1280;
            rp6.width = rp6.height*594/65;
        }

        public float scaleSize(int i){
            // Integer division truncates before the float conversion, as in the notification rows.
            return SPreferenceManager.screenHeight* i/1280;
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {

                case R.id.txtMessage:
                    String message = messages.get(getLayoutPosition());

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The server gets the phrase's list index as mid with type "normal", not
                        // the phrase text.
                        jsonObject.put("data", new JSONObject().put("mid",getLayoutPosition()).put("type", "normal"));
                        jsonObject.put("en", "SCM");
                        ServerConnector.emitEvent("req",jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The activity closes even if building or sending the request threw, since
                    // that exception is caught above.
                    activity.finish();


                    break;
                default:
                    break;

            }
        }
    }
}
