/*
 * Shows the quest list in a `RecyclerView` and sends reward claims to the server. The constructor
 * stores the list in the static `quests` field and copies the screen size into static fields.
 * Those sizes must be set before any holder is built, because each new holder scales its views
 * against a 720×1280 reference screen. Binding fills in the text, progress bar, claim-button
 * state, reward boxes and picture for each quest. A claim click emits two "req" events, then posts
 * an `ItemRefreshRunnable` three seconds later.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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

import com.welritia.solitairemarathon.Activity_Quests;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.RequestKeys;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;
import com.welritia.solitairemarathon.UserDataKeys;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestsAdapter2 extends RecyclerView.Adapter<QuestsAdapter2.QuestsViewHolder> {
    /**
     * Static and set only by the constructor. Before the first adapter exists they are zero, which
     * would make every scaled size zero.
     */
    private static int screenHeight, screenWidth;

    /**
     * The holder is static, so it reaches the quest data only through the static `quests` list.
     */
    public static class QuestsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout questContainer, magicContainer, coinContainer;
        ImageView questImage, magicImage, coinImage, progressBackground;
        LinearLayout firstContainer, secondContainer;
        TextView nameText, statusText, magicText, coinText, claimButton;
        SeekBar progressBar;

        public QuestsViewHolder(View itemView) {
            super(itemView);
            questContainer = (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);
            questImage = (ImageView) itemView.findViewById(R.id.questsImage);
            firstContainer = (LinearLayout) itemView.findViewById(R.id.firstContainer);
            secondContainer = (LinearLayout) itemView.findViewById(R.id.secondContainer);
            nameText = (TextView) itemView.findViewById(R.id.fullname);
            statusText = (TextView) itemView.findViewById(R.id.wonStatus);
            magicText = (TextView) itemView.findViewById(R.id.questsmagic);
            coinText = (TextView) itemView.findViewById(R.id.questscoin);
            progressBar = (SeekBar) itemView.findViewById(R.id.questsProgress);
            claimButton = (TextView) itemView.findViewById(R.id.btnClaim);
            magicContainer = (RelativeLayout) itemView.findViewById(R.id.magicContainer);
            coinContainer = (RelativeLayout) itemView.findViewById(R.id.coinContainer);
            magicImage = (ImageView) itemView.findViewById(R.id.imgMagic);
            coinImage = (ImageView) itemView.findViewById(R.id.imgCoin);
            progressBackground = (ImageView) itemView.findViewById(R.id.progressbarbg);
            // The holder is its own click listener. `onClick` checks the view id to pick the claim
            // button.
            claimButton.setOnClickListener(this);
            applySizes();
        }

        /**
         * Builds a quest-list request from `Activity_Quests.questType` and the user id, and emits
         * it under the `RequestKeys.questListKey` event name. Build errors are only printed.
         */
        public void sendQuestsRequest() {
            try {
                JSONObject reqData = new JSONObject();
                reqData.put("type", Activity_Quests.questType);
                reqData.put(UserDataKeys.userIdKey, GameSession.userId);
                JSONObject tempData = new JSONObject();
                tempData.put("data", reqData);
                tempData.put("en", RequestKeys.questListKey);

                ServerConnector.emitEvent("req", tempData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void applySizes() {
            // Every size is multiplied before it is divided, so integer division drops less. On a
            // 1920px-tall screen the row is 1920*104/1280 = 156px.
            questContainer.getLayoutParams().height = (screenHeight * 104) / 1280;
            RelativeLayout.LayoutParams questImageParams = (RelativeLayout.LayoutParams) questImage.getLayoutParams();
            int questImageHeight = (screenHeight * 108) / 1280;
            // Keeps the image at a 132:108 ratio. On a 1920px screen the height is 162, so the
            // width is 162*132/108 = 198.
            int questImageWidth = (questImageHeight * 132) / 108;
            questImageParams.width = questImageWidth;
            questImageParams.height = questImageHeight;

            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) firstContainer.getLayoutParams();
            int questContainerHeight = (screenHeight * 104) / 1280;
            // The first text column is 250/104 of the row height, for example 156*250/104 = 375.
            // Its left margin scales with width: 1080*115/720 = 172.5, which truncates to 172.
            int firstWidth = questContainerHeight * 250 / 104;
            firstParams.width = firstWidth;
            firstParams.leftMargin = (screenWidth * 115) / 720;

            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) secondContainer.getLayoutParams();
            secondParams.width = questContainerHeight * 130 / 104;
            secondParams.rightMargin = (screenWidth * 140) / 720;

            RelativeLayout.LayoutParams claimParams = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
            // The claim button is 56/1280 of the height at a 124:56 ratio. At 1920px that is 84 by
            // 84*124/56 = 186.
            int claimButtonHeight = (screenHeight * 56) / 1280;
            int claimButtonWidth = claimButtonHeight * 124 / 56;
            claimParams.width = claimButtonWidth;
            claimParams.height = claimButtonHeight;
            claimParams.rightMargin = (screenWidth * 10) / 720;
            claimButton.setPadding(0,0,0,(screenHeight * 7) /1280);

            RelativeLayout.LayoutParams coinImageParams = (RelativeLayout.LayoutParams) coinImage.getLayoutParams();
            int coinImageHeight = screenHeight * 35 / 1280;
            // Multiplying by 35/35 keeps the coin icon square. The magic icon below does the same
            // with 33/33.
            int coinImageWidth = coinImageHeight * 35 / 35;
            coinImageParams.width = coinImageWidth;
            coinImageParams.height = coinImageHeight;

            RelativeLayout.LayoutParams magicImageParams = (RelativeLayout.LayoutParams) magicImage.getLayoutParams();
            int magicImageHeight = screenHeight * 33 / 1280;
            int magicImageWidth = magicImageHeight * 33 / 33;
            magicImageParams.width = magicImageWidth;
            magicImageParams.height = magicImageHeight;

            RelativeLayout.LayoutParams progressbgParams = (RelativeLayout.LayoutParams) progressBackground.getLayoutParams();
            // The progress background and the seek bar both get 200/720 of the screen width.
            progressbgParams.width = screenWidth * 200 / 720;

            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            progressParams.width = screenWidth * 200 / 720;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnClaim) {
                // Reads from the static list by layout position, so it uses whatever list the
                // latest adapter stored.
                QuestItem quest = quests.get(getLayoutPosition());
                try {
                    // Sends every field of the quest back under its wire key, plus the user id, as
                    // a "claim_quest_rewards" event.
                    JSONObject reqData = new JSONObject();
                    reqData.put("tag", quest.getTag());
                    reqData.put("type", quest.getType());
                    reqData.put("claim", quest.getClaim());
                    reqData.put("won_total", quest.getWonTotal());
                    reqData.put("f_name", quest.getFullName());
                    reqData.put("sub_type", quest.getSubType());
                    reqData.put("coin", quest.getCoins());
                    reqData.put("magic", quest.getMagic());
                    reqData.put("time", quest.getTime());
                    reqData.put("mid", quest.getMatchId());
                    reqData.put("c_t",quest.getClaimTime());
                    reqData.put("won_remain",quest.getWonRemain());
                    reqData.put("b_claim",quest.getBClaim());

                    reqData.put("userId", GameSession.userId);
                    JSONObject tempData = new JSONObject();
                    tempData.put("data", reqData);
                    tempData.put("en", "claim_quest_rewards");

                    ServerConnector.emitEvent("req", tempData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate `try`, so the second event is still sent if building the first one
                // fails.
                try {
                    JSONObject reqData = new JSONObject();

                    reqData.put(UserDataKeys.userIdKey, GameSession.userId);
                    JSONObject tempData = new JSONObject();
                    tempData.put("data", reqData);
                    tempData.put("en", "Challange_quest");

                    ServerConnector.emitEvent("req", tempData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // `new Handler()` uses the looper of the thread running the click. The runnable is
                // posted 3000 ms after both events are emitted.
                new Handler().postDelayed(new ItemRefreshRunnable(this), 3000);

            }
        }
    }

    /**
     * Maps the server's English type names to localized strings. Matching is exact and
     * case-sensitive, so each literal must match the server's spelling. Unknown values are
     * returned unchanged, and a null `type` throws.
     */
    private String localizeType(String type) {
        String result;
        if (type.equals("Round"))
            result = SPreferenceManager.questPopupStrings.get("1");
        else if (type.equals("Tournament"))
            result = SPreferenceManager.tournamentStrings.get("1");
        else if (type.equals("Convet Coin to Magic"))
            result = SPreferenceManager.questPopupStrings.get("3");
        else if (type.equals("Deck Change"))
            result = SPreferenceManager.questPopupStrings.get("4");
        else if (type.equals("All card move foundation"))
            result = SPreferenceManager.questPopupStrings.get("2");
        else if (type.equals("Buy Magic"))
            result = SPreferenceManager.questPopupStrings.get("7");
        else if (type.equals("Buy Coin"))
            result = SPreferenceManager.messageStrings.get("2");
        else if (type.equals("Play with friend"))
            result = SPreferenceManager.questPopupStrings.get("5");
        else if (type.equals("Play with world"))
            result = SPreferenceManager.questPopupStrings.get("6");
        else
            result = type;
        return result;
    }

    /**
     * Same lookup scheme as `localizeType`, for the progress verb. Unknown tags are shown as sent.
     */
    private String localizeStatus(String tag) {
        String result;
        if (tag.equals("Converted"))
            result = SPreferenceManager.questPopupStrings.get("12");
        else if (tag.equals("Moved"))
            result = SPreferenceManager.questPopupStrings.get("13");
        else if (tag.equals("Changed"))
            result = SPreferenceManager.questPopupStrings.get("14");
        else if (tag.equals("Completed"))
            result = SPreferenceManager.questPopupStrings.get("15");
        else if (tag.equals("Won"))
            result = SPreferenceManager.questPopupStrings.get("16");
        else
            result = tag;
        return result;
    }

    // Scales a size laid out for a 1280px-tall screen to the current screen height.
    public float scale(int val) {
        // The integer division runs before the result becomes a float, so fractions are lost.
        // `scale(18)` gives 27.0 at 1920px but 14.0 at 1000px, where 18000/1280 is 14.06.
        return (screenHeight * val) / 1280;
    }

    Activity activity;

    /**
     * Runs at the end of every bind and resets fonts, sizes and the claim label each time.
     */
    private void applyFonts(QuestsViewHolder questsViewHolder) {
        questsViewHolder.nameText.setTypeface(SPreferenceManager.getTypeface());
        questsViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        questsViewHolder.coinText.setTypeface(SPreferenceManager.getTypeface());
        int len = SPreferenceManager.popupTextStrings.get("11").length();
        // A coin label over five characters is drawn at 16 instead of 18 so the reward text fits.
        if (len > 5)
            questsViewHolder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        else
            questsViewHolder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        questsViewHolder.magicText.setTypeface(SPreferenceManager.getTypeface());
        questsViewHolder.magicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        questsViewHolder.claimButton.setTypeface(SPreferenceManager.getTypeface());
        questsViewHolder.claimButton.setText(SPreferenceManager.questPopupStrings.get("11"));
        len = SPreferenceManager.questPopupStrings.get("11").length();
        // Claim labels over 12 characters get 13, 11–12 get 15, and shorter ones get 22. An
        // 11-character label is drawn at 15.
        if (len > 12)
            questsViewHolder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
        else if (len > 10)
            questsViewHolder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        else
            questsViewHolder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
    }
    /**
     * Static and replaced by each new adapter. Holders and `getItemCount` both read this one list.
     */
    public static ArrayList<QuestItem> quests;
    LayoutInflater inflater;
    private Context context;

    public QuestsAdapter2(Context context, ArrayList<QuestItem> quests) {
        this.quests = quests;
        screenHeight = SPreferenceManager.screenHeight;
        screenWidth = SPreferenceManager.screenWidth;
        this.context = context;
        // The context must be an `Activity`, or this cast throws `ClassCastException`.
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public QuestsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and attaches later, as `RecyclerView` requires.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.questsadapter, viewGroup, false);
        QuestsViewHolder questsViewHolder = new QuestsViewHolder(v);
        return questsViewHolder;
    }

    @Override
    public void onBindViewHolder(QuestsViewHolder questsViewHolder, int i) {
        QuestItem item = quests.get(i);
        // Progress is wins done out of wins total. With `wonTotal` 5 and `wonRemain` 2 the bar
        // shows 3 of max 5, and the status reads "<verb> 3 Of 5".
        int progVal = item.getWonTotal() - item.getWonRemain();
        int maxVal = item.getWonTotal();
        questsViewHolder.nameText.setText(item.getFullName());
        // "c_won" quests add the `questPopupStrings` "17" suffix in parentheses and use size 16
        // instead of 20 for the longer text.
        if (item.getType().equals("c_won")) {
            questsViewHolder.statusText.setText(localizeStatus(item.getTag()) + " " + (item.getWonTotal() - item.getWonRemain()) + " Of " + item.getWonTotal() + " (" + SPreferenceManager.questPopupStrings.get("17") + ")");
            questsViewHolder.statusText.setTypeface(SPreferenceManager.getTypeface());
            questsViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        } else {
            questsViewHolder.statusText.setText(localizeStatus(item.getTag()) + " " + (item.getWonTotal() - item.getWonRemain()) + " Of " + item.getWonTotal());
            questsViewHolder.statusText.setTypeface(SPreferenceManager.getTypeface());
            questsViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));

        }
        questsViewHolder.magicText.setText(item.getMagic() + " " + SPreferenceManager.popupTextStrings.get("10"));
        questsViewHolder.coinText.setText(item.getCoins() + " " + SPreferenceManager.popupTextStrings.get("11"));
        questsViewHolder.progressBar.setMax(maxVal);
        // A new `TouchBlocker` is set as the seek bar's touch listener on each bind.
        questsViewHolder.progressBar.setOnTouchListener(new TouchBlocker(this));

        questsViewHolder.progressBar.setProgress(progVal);
        // Both branches set background, alpha and clickable, so a recycled holder never keeps the
        // previous quest's button state.
        if (item.getBClaim() == 1){
            questsViewHolder.claimButton.setBackgroundResource(R.drawable.questsclaim);
            questsViewHolder.claimButton.setAlpha(1);
            questsViewHolder.claimButton.setClickable(true);
        }
        else{
            questsViewHolder.claimButton.setBackgroundResource(R.drawable.btnclaimquestspress);
            questsViewHolder.claimButton.setAlpha(0.5f);
            questsViewHolder.claimButton.setClickable(false);
        }
        // A zero reward hides its box entirely. The other branch restores it for recycled rows.
        if(item.getCoins() == 0){
            questsViewHolder.coinContainer.setVisibility(View.GONE);
        }else{
            questsViewHolder.coinContainer.setVisibility(View.VISIBLE);
        }
        if(item.getMagic() == 0){
            questsViewHolder.magicContainer.setVisibility(View.GONE);
        }else{
            questsViewHolder.magicContainer.setVisibility(View.VISIBLE);
        }

        // Replaces the name set at the top of the bind with the localized form of `fullName`.
        questsViewHolder.nameText.setText(localizeType(item.getFullName()));
        // The first matching branch wins, so order matters. With magic 1 and coins 500 the first
        // three tests fail and the fourth picks `quests2`. With magic 1 and coins 3000 nothing
        // matches until the `else`, which picks `quests1`.
        if (item.getMagic() > 1 && item.getCoins() > 100) {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests4);
        } else if (item.getMagic() == 0 && item.getCoins() > 100) {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests6);
        } else if (item.getMagic() > 0 && item.getCoins() == 0) {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests5);
        } else if (item.getCoins() > 100 && item.getCoins() <= 1000) {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests2);
        } else if (item.getCoins() >= 5000) {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests3);
        } else {
            questsViewHolder.questImage.setBackgroundResource(R.drawable.quests1);
        }
        applyFonts(questsViewHolder);
    }

    @Override
    public int getItemCount() {
        return quests.size();
    }
}
