/*
 * Shows a row of small card images in a RecyclerView, mapping each card id string to a drawable
 * from one of four arrays on Activity_LuckyDraw. The screen height is copied into a static field
 * when the adapter is built. Each new holder reads it once to size its image, and binding then
 * only swaps the background. Taps on a card are passed to a CardClickListener with the holder's
 * adapter position when one is set.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_LuckyDraw;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;

public class LuckyCardAdapter extends RecyclerView.Adapter<LuckyCardAdapter.CardViewHolder> {
    /**
     * Static, so every holder reads the value stored by the most recently built adapter.
     */
    public static int screenHeight;
    private LuckyCardAdapter.CardClickListener listener;
    private ArrayList<String> cards = new ArrayList<String>();
    private LayoutInflater inflater = null;

    public LuckyCardAdapter(Context context, ArrayList<String> data) {
        inflater = LayoutInflater.from(context);
        this.cards = data;
    screenHeight = SPreferenceManager.screenHeight;
    }

    @Override
    public int getItemCount() {

        return cards.size();
    }

    @Override
    public void onBindViewHolder(LuckyCardAdapter.CardViewHolder holder, int position) {
        // The default background is set first, so a suit letter outside L, K, S and F keeps it,
        // and a recycled holder never keeps its previous card.
        holder.cardImage.setBackgroundResource(R.drawable.k01);
        // Card ids look like "<suit>-<number>"
        String temp[] = cards.get(position).split("-");
        // The number after the dash is 1-based: "L-3" picks lCardsSmall[2]. A number of 0, or one
        // past the array length, throws.
        if (temp[0].equals("L"))
            holder.cardImage.setBackgroundResource(Activity_LuckyDraw.lCardsSmall[Integer.parseInt(temp[1]) - 1]);
        else if (temp[0].equals("K"))
            holder.cardImage.setBackgroundResource(Activity_LuckyDraw.kCardsSmall[Integer.parseInt(temp[1]) - 1]);
        else if (temp[0].equals("S"))
            holder.cardImage.setBackgroundResource(Activity_LuckyDraw.sCardsSmall[Integer.parseInt(temp[1]) - 1]);
        else if (temp[0].equals("F"))
            holder.cardImage.setBackgroundResource(Activity_LuckyDraw.fCardsSmall[Integer.parseInt(temp[1]) - 1]);

    }

    @Override
    public LuckyCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mycardluckydrawadp, parent, false);
        LuckyCardAdapter.CardViewHolder holder = new LuckyCardAdapter.CardViewHolder(view);

        return holder;
    }

    public interface CardClickListener {
        public void onCardClick(View v, int pos);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView cardImage;

        public CardViewHolder(View view) {
            super(view);
            cardImage = (ImageView) view.findViewById(R.id.imgCard);

            view.setOnClickListener(this);
    // Sizing runs once per holder at creation, so the stored screen height must already be set.
    // The adapter constructor does this before any holder exists.
    applyCardSize();
        }

        public void applyCardSize() {
            FrameLayout.LayoutParams lP;
            lP = (FrameLayout.LayoutParams) cardImage.getLayoutParams();
            // The height scales from 150 px at a screen height of 1280, and the width keeps a
            // 114:150 ratio. At 1920 the height is 225 and the width is 225*114/150 = 171.
            lP.height = 150 * screenHeight/ 1280;
            lP.width = lP.height * 114 / 150;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the item's position at tap time rather than at bind
                // time.
                listener.onCardClick(v, getAdapterPosition());
            }
        }
    }
}
