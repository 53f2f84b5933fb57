/*
 * Renders the quest list in a RecyclerView: each row shows a title and a progress line, a
 * read-only progress bar, coin and magic rewards, an icon chosen from the rewards, and a claim
 * button. Display strings come from SPreferenceManager maps looked up by numeric string keys. The
 * quest list and screen dimensions are static, set by the constructor and read by the static
 * QuestHolder, which sizes its views once on creation. On a claim tap the holder notifies
 * Activity_Quests, emits the claim request (and a share request for FB logins) through
 * ServerConnector, then re-requests the list three seconds later via QuestRefreshRunnable.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.Activity_Quests;
import com.welritia.solitairemarathon.RequestKeys;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.UserDataKeys;
import com.welritia.solitairemarathon.ServerConnector;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestsAdapter extends RecyclerView.Adapter<QuestsAdapter.QuestHolder>{

    Activity activity;
    /**
     * Static so QuestHolder.onClick can read the claimed quest by position; each new adapter
     * replaces it for all holders.
     */
    public static ArrayList<QuestItem> quests;
    LayoutInflater inflater;
    private static int screenWidth, screenHeight;
    private Context context;

    public QuestsAdapter(Context context, ArrayList<QuestItem> quests) {

        this.quests = quests;
        // Fields are cross-assigned: screenWidth gets SPreferenceManager.screenHeight and
        // screenHeight gets screenWidth. Sizes over 1280 use the first and sizes over 720 the
        // second.
        screenWidth = SPreferenceManager.screenHeight;
        screenHeight = SPreferenceManager.screenWidth;
        this.context = context;
        this.activity = (Activity) context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return quests.size();
    }

    @Override
    public QuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.questsadapter, parent, false);

        return new QuestHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuestHolder holder, final int position) {


        final QuestItem CurrentQuests = quests.get(position);
        holder.title.setText(CurrentQuests.getFullName());

        // This local holds the completed count: with total 10 and 3 remaining it is 7.
        int wonRemain = CurrentQuests.getWonTotal() - CurrentQuests.getWonRemain();
        int wonTotal = CurrentQuests.getWonTotal();
        // Either way the line reads as mapped tag, completed count, Of, total, such as the mapped
        // Won text then 7 Of 10; type c_won adds string 17 in parentheses and drops the font from
        // 20 to 16.
        if(CurrentQuests.getType().equals("c_won")) {
            holder.status.setText(mapQuestType(CurrentQuests.getTag()) + " " + (CurrentQuests.getWonTotal() - CurrentQuests.getWonRemain()) + " Of " + CurrentQuests.getWonTotal()+" ("+SPreferenceManager.questPopupStrings.get("17")+")" );
            holder.status.setTypeface(SPreferenceManager.getTypeface());
            holder.status.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        } else {
            holder.status.setText(mapQuestType(CurrentQuests.getTag()) + " " + (CurrentQuests.getWonTotal() - CurrentQuests.getWonRemain()) + " Of " + CurrentQuests.getWonTotal());
            holder.status.setTypeface(SPreferenceManager.getTypeface());
            holder.status.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        }
        holder.magicCount.setText(CurrentQuests.getMagic() + " "+ SPreferenceManager.popupTextStrings.get("10"));
        holder.coinCount.setText(CurrentQuests.getCoins() + " "+SPreferenceManager.popupTextStrings.get("11"));

        holder.progressBar.setMax(wonTotal);
        // Blocking touches leaves the SeekBar for display only; a new blocker is attached on every
        // bind.
        holder.progressBar.setOnTouchListener(new AdapterTouchBlocker(this));
        holder.progressBar.setProgress(wonRemain);
        // Only b_claim equal to 1 enables claiming; any other value dims the button to half
        // opacity, swaps its drawable and makes it non-clickable, so onClick is not reached.
        if(CurrentQuests.getBClaim() == 1) {
            holder.claimButton.setBackgroundResource(R.drawable.questsclaim);
            holder.claimButton.setAlpha(1.0f);
            holder.claimButton.setClickable(true);
        } else {
            holder.claimButton.setBackgroundResource(R.drawable.btnclaimquestspress);
            holder.claimButton.setAlpha(.5f);
            holder.claimButton.setClickable(false);
        }


        // A reward of zero hides its whole container instead of showing 0.
        if (CurrentQuests.getCoins() == 0) {
            holder.coinContainer.setVisibility(View.GONE);
        } else {
            holder.coinContainer.setVisibility(View.VISIBLE);
        }

        if (CurrentQuests.getMagic() == 0) {
            holder.magicContainer.setVisibility(View.GONE);
        } else {
            holder.magicContainer.setVisibility(View.VISIBLE);
        }

        // Overwrites the raw name set at the top of the method with its mapped title.
        holder.title.setText(mapQuestTitle(CurrentQuests.getFullName()));

        // First match wins: magic 2 with 500 coins gives quests4, magic 0 with 500 gives quests6,
        // magic 3 with 0 coins gives quests5, magic 1 with 500 gives quests2, magic 1 with 6000
        // gives quests3, and magic 1 with 2000 or magic 0 with 50 falls through to quests1.
        if (CurrentQuests.getMagic() > 1 && CurrentQuests.getCoins() > 100) {
            holder.icon.setBackgroundResource(R.drawable.quests4);
        } else if (CurrentQuests.getMagic() == 0 && CurrentQuests.getCoins() > 100) {
            holder.icon.setBackgroundResource(R.drawable.quests6);
        } else if (CurrentQuests.getMagic() > 0 && CurrentQuests.getCoins() == 0) {
            holder.icon.setBackgroundResource(R.drawable.quests5);
        } else if (CurrentQuests.getCoins() > 100 && CurrentQuests.getCoins() <= 1000) {
            holder.icon.setBackgroundResource(R.drawable.quests2);
        } else if (CurrentQuests.getCoins() >= 5000) {
            holder.icon.setBackgroundResource(R.drawable.quests3);
        } else {
            holder.icon.setBackgroundResource(R.drawable.quests1);
        }


        applyTextStyle(holder);
    }

    private void applyTextStyle(QuestHolder holder) {
        holder.title.setTypeface(SPreferenceManager.getTypeface());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

        holder.coinCount.setTypeface(SPreferenceManager.getTypeface());
        // The coin label shrinks to 16 when its unit word is longer than five characters, else 18.
        holder.coinCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale((SPreferenceManager.popupTextStrings.get("11").length() > 5) ? 16 : 18));

        holder.magicCount.setTypeface(SPreferenceManager.getTypeface());
        holder.magicCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

        holder.claimButton.setTypeface(SPreferenceManager.getTypeface());
        holder.claimButton.setText(SPreferenceManager.questPopupStrings.get("11"));
        // The claim label size steps down with its length: over 12 characters gives 13, 11 or 12
        // gives 15, and shorter gives 22.
        holder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((SPreferenceManager.questPopupStrings.get("11").length() > 12) ? scale(13) : ((SPreferenceManager.questPopupStrings.get("11").length() > 10) ? scale(15) : scale(22))));
    }

    // Translates a quest tag sent by the server; unknown tags are shown as they are
    private String mapQuestType(String tag) {
        // A null tag throws NullPointerException at the first equals.
        String returnType = tag;

        if (tag.equals("Converted")) {
            returnType = SPreferenceManager.questPopupStrings.get("12");
        } else if (tag.equals("Moved")) {
            returnType = SPreferenceManager.questPopupStrings.get("13");
        } else if (tag.equals("Changed")) {
            returnType = SPreferenceManager.questPopupStrings.get("14");
        } else if (tag.equals("Completed")) {
            returnType = SPreferenceManager.questPopupStrings.get("15");
        } else if (tag.equals("Won")) {
            returnType = SPreferenceManager.questPopupStrings.get("16");
        }


        return  returnType;
    }

    // Translates a quest title sent by the server; unknown titles are shown as they are
    private String mapQuestTitle(String title) {
        String returnTitle = title;
        // Matching is exact and case-sensitive against the strings below, and a null title throws
        // NullPointerException.
        if (title.equals("Round")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("1");
        } else if (title.equals("Tournament")) {
            // Two titles use other maps: Tournament reads tournamentStrings and Buy Coin reads
            // messageStrings; the rest use questPopupStrings.
            returnTitle = SPreferenceManager.tournamentStrings.get("1");
        } else if (title.equals("Convet Coin to Magic")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("3");
        } else if (title.equals("Deck Change")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("4");
        } else if (title.equals("All card move foundation")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("2");
        } else if (title.equals("Buy Magic")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("7");
        } else if (title.equals("Buy Coin")) {
            returnTitle = SPreferenceManager.messageStrings.get("2");
        } else if (title.equals("Play with friend")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("5");
        } else if (title.equals("Play with world")) {
            returnTitle = SPreferenceManager.questPopupStrings.get("6");
        }

        return returnTitle;
    }

    public float scale(int value)
    {
        // Integer math happens before widening to float: with screenWidth 1920, scale(20) is 30;
        // with 1000, scale(18) is 14, dropping the fraction.
        return value*screenWidth/1280;

    }

    public static class QuestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout container, coinContainer, magicContainer;
        ImageView icon, coinIcon, magicIcon, progressBg;
        TextView title, status, magicCount, coinCount, claimButton;

        SeekBar progressBar;
        /**
         * Per-holder timestamp for the claim debounce; it starts at 0, so the first tap passes,
         * since elapsedRealtime counts from boot.
         */
        long lastClickTime = 0;
        LinearLayout firstContainer,secondContainer;

        public QuestHolder(View itemView) {
            super(itemView);

            this.container = (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);
            this.icon = (ImageView) itemView.findViewById(R.id.questsImage);
            this.firstContainer = (LinearLayout) itemView.findViewById(R.id.firstContainer);
            this.secondContainer= (LinearLayout) itemView.findViewById(R.id.secondContainer);
            this.title = (TextView) itemView.findViewById(R.id.fullname);
            this.status = (TextView) itemView.findViewById(R.id.wonStatus);
            this.magicCount = (TextView) itemView.findViewById(R.id.questsmagic);
            this.coinCount = (TextView) itemView.findViewById(R.id.questscoin);
            this.progressBar = (SeekBar) itemView.findViewById(R.id.questsProgress);
            this.claimButton = (TextView) itemView.findViewById(R.id.btnClaim);
            this.magicContainer = (RelativeLayout) itemView.findViewById(R.id.magicContainer);
            this.coinContainer = (RelativeLayout) itemView.findViewById(R.id.coinContainer);
            this.magicIcon = (ImageView) itemView.findViewById(R.id.imgMagic);
            this.coinIcon = (ImageView) itemView.findViewById(R.id.imgCoin);
            this.progressBg = (ImageView) itemView.findViewById(R.id.progressbarbg);

            this.claimButton.setOnClickListener(this);
            // Sizing runs once per created holder, not per bind, so a recycled row keeps the sizes
            // computed at creation.
            applySizes();
        }

        /**
         * Builds data holding Activity_Quests.questType and GameSession.userId, wraps it with en
         * set to questListKey, and emits it as a req event; any exception is printed and the
         * request is dropped.
         */
        public void requestQuests()
        {
            try {
                JSONObject data = new JSONObject();
                data.put("type", Activity_Quests.questType);
                data.put(UserDataKeys.userIdKey, GameSession.userId);

                JSONObject packet = new JSONObject();
                packet.put("data", data);
                packet.put("en", RequestKeys.questListKey);

                ServerConnector.emitEvent("req", packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applySizes()
        {
            // At screenWidth 1280 every size here equals its reference number: row 104, icon 108
            // high and 132 wide, claim button 56 by 124.
            this.container.getLayoutParams().height = screenWidth*104/1280;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();
            params.height = params.width = screenWidth * 108 / 1280;
            // Width is recomputed from the height to keep a 132:108 aspect after the square
            // assignment above.
            params.width = params.height * 132/ 108;

            params = (RelativeLayout.LayoutParams) this.firstContainer.getLayoutParams();
            // Rounds twice: the 104 row height is truncated first, then scaled by 250/104; at 1920
            // that is 156*250/104 = 375.
            params.width = ((screenWidth * 104/ 1280)*250)/104;
            params.leftMargin = screenHeight*115/720;
            params = (RelativeLayout.LayoutParams) this.secondContainer.getLayoutParams();
            params.width = ((screenWidth * 104/ 1280)*130)/104;
            params.rightMargin = screenHeight*140/720;
            params = (RelativeLayout.LayoutParams) this.claimButton.getLayoutParams();
            params.height = screenWidth *56/1280;
            params.width = params.height*124/56;
            params.rightMargin = screenHeight*10/720;
            claimButton.setPadding(0,0,0,screenWidth*7/1280);

            params = (RelativeLayout.LayoutParams) this.coinIcon.getLayoutParams();
            params.height = params.width = screenWidth *35/1280;
            params.width = params.height *35 /35;
            params = (RelativeLayout.LayoutParams) this.magicIcon.getLayoutParams();
            params.height = params.width = screenWidth *33/1280;
            params.width = params.height *33 /33;
            params = (RelativeLayout.LayoutParams) this.progressBg.getLayoutParams();
            // Background and bar get the same width from the 720 reference so the bar lines up
            // over its track; at width 1080 both are 300.
            params.width =  ((screenHeight*200/720));
            params = (RelativeLayout.LayoutParams) this.progressBar.getLayoutParams();
            params.width =  ((screenHeight*200/720));

        }

        @Override
        public void onClick(View v) {
            // Ignore repeated taps within two seconds
            if(SystemClock.elapsedRealtime() - lastClickTime > 2000)
            {
                lastClickTime = SystemClock.elapsedRealtime();
            }
            else
            {
                return;
            }
            // The debounce above runs before this id check, so any click handled here restarts the
            // two-second window.
            if (v.getId() == R.id.btnClaim) {

                // The quest is read from the static list by its layout position at tap time.
                QuestItem item = QuestsAdapter.quests.get(getLayoutPosition());
                if(Activity_Quests.uiHandler != null)
                {
                    // Activity_Quests is sent message code 2030 before any request, if its handler
                    // exists.
                    Activity_Quests.uiHandler.sendEmptyMessage(2030);
                }
                try
                {
                    // The claim request echoes every quest field back under short keys, plus the
                    // user id, as event claim_quest_rewards.
                    JSONObject obj1 = new JSONObject();
                    obj1.put("tag", item.getTag());
                    obj1.put("type", item.getType());
                    obj1.put("claim", item.getClaim());
                    obj1.put("won_total", item.getWonTotal());
                    obj1.put("f_name", item.getFullName());
                    obj1.put("sub_type", item.getSubType());
                    obj1.put("coin", item.getCoins());
                    obj1.put("magic", item.getMagic());
                    obj1.put("time", item.getTime());
                    obj1.put("mid", item.getMatchId());
                    obj1.put("c_t", item.getClaimTime());
                    obj1.put("won_remain", item.getWonRemain());
                    obj1.put("b_claim", item.getBClaim());
                    obj1.put("userId", GameSession.userId);
                    JSONObject obj2 = new JSONObject();
                    obj2.put("data", obj1);
                    obj2.put("en", "claim_quest_rewards");
                    ServerConnector.emitEvent("req", obj2);

                }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                // Only FB logins also emit a quest_share request, carrying the quest name as type
                // and the won total as pos.
                if(SPreferenceManager.getLoginType().equals("FB")){
                    try{
                        JSONObject obj1 = new JSONObject();
                        obj1.put("type", item.getFullName());
                        obj1.put("pos", item.getWonTotal());
                        JSONObject packet = new JSONObject();
                        packet.put("data", obj1);
                        packet.put("en", "quest_share");

                        ServerConnector.emitEvent("req", packet);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Handler() binds to the calling thread's Looper, here the UI thread, so the list
                // refresh runs there after 3000 ms.
                new Handler().postDelayed(new QuestRefreshRunnable(this),3000);

            }

        }
    }


}
