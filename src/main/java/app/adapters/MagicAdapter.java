/*
 * Binds a list of offer rows to magic_layout views for a list widget. Each row is an inner string
 * list whose first five entries are image URL, description, percent text, base price and coin
 * price. getView inflates and sizes a view once, caches its children in a MagicViewHolder, then
 * fills text, image and visibility on every bind. The holder field is shared state: getView points
 * it at the row being bound before calling applyTextStyle and animateArrow, which read it. Static
 * SPreferenceManager flags and label maps decide the coin text and whether the last row shows the
 * daily layout with a sliding arrow and a pulsing GET button.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.Logger;

import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MagicAdapter extends BaseAdapter {

    /**
     * Set once by the constructor; it chooses the smaller dimension set in getView and the
     * 19-versus-24 text scale in applyTextStyle.
     */
    boolean compact=false;
    /**
     * Rows in display order; getView reads indexes 0 to 4 of each inner list, so an inner list
     * with fewer than five entries throws IndexOutOfBoundsException when its row is bound.
     */
    ArrayList<ArrayList<String>> items;
    private Context context;
    TranslateAnimation slideAnimation;
    Animation zoomAnimation;
    /**
     * Built once in the constructor and passed to every displayImage call in getView.
     */
    private DisplayImageOptions imageOptions;
   public static Handler handler;
    /**
     * Holder of the row currently being bound, not of a fixed row. applyTextStyle and animateArrow
     * act on whatever it points to, so they must run only after getView has assigned it for the
     * current view.
     */
    MagicViewHolder holder;
    public MagicAdapter(Context context, ArrayList<ArrayList<String>> result, boolean compactMode) {
        Logger.debug("Adapter_getmagic", "called constructor");
        items = result;
        this.context = context;
        compact=compactMode;
        // The slide runs horizontally between two dimension values with no vertical movement, 600
        // ms each way, repeating forever and reversing direction on each repeat.
        int xPos0 = (int) context.getResources().getDimension(R.dimen._40vk);
        int xPos1 = (int) context.getResources().getDimension(R.dimen._63vk);
        slideAnimation = new TranslateAnimation(xPos0, xPos1, 0, 0);
        slideAnimation.setDuration(600);
        slideAnimation.setRepeatCount(Animation.INFINITE);
        slideAnimation.setRepeatMode(Animation.REVERSE);
        slideAnimation.setFillAfter(false);

        // Loaded from the zoominandout animation resource.
        zoomAnimation=    AnimationUtils.loadAnimation(context, R.anim.zoominandout);
        DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
        // Bitmaps are kept in memory, rotated by their EXIF orientation and decoded as RGB_565,
        // which uses two bytes per pixel and has no alpha.
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions=builder.build();
    }

    private void applyTextStyle() {
        // Text size in pixels scales with screen height against a 1280 reference, multiplying
        // before dividing so integer division loses less. With screenHeight 1920: normal
        // 24*1920/1280 = 36 px; compact 19*1920 = 36480, /1280 = 28 (28.5 truncated).
        int verticalSize=compact?19*SPreferenceManager.screenHeight:24*SPreferenceManager.screenHeight;
        verticalSize/=1280;

        // This runs after getView's compact branch and label-length branch, so these sizes replace
        // the ones those branches gave getButton, title and buyButton; title is sized once more
        // from its label later in getView.
        holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX,verticalSize);
        holder.description.setTypeface(SPreferenceManager.getTypeface());
        holder.coins.setTextSize(TypedValue.COMPLEX_UNIT_PX,verticalSize);
        holder.coins.setTypeface(SPreferenceManager.getTypeface());
        holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,verticalSize);
        holder.getButton.setTypeface(SPreferenceManager.getTypeface());
        holder.percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, verticalSize);
        holder.percent.setTypeface(SPreferenceManager.getTypeface());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,  verticalSize);
        holder.title.setTypeface(SPreferenceManager.getTypeface());
        holder.currentPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,verticalSize);
        holder.currentPrice.setTypeface(SPreferenceManager.getTypeface());
        holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,verticalSize);
        holder.buyButton.setTypeface(SPreferenceManager.getTypeface());



    }
     /**
      * When param is 1, the arrow slides and the GET button pulses, unless they already run. Any
      * other value cancels both the arrow's slide and the GET button's pulse.
      */
     private void animateArrow(int param)
     {
         int start = 0;
         int end=0;
         if(param==1) {
             // The arrow's tag holds its translate animator; if that animator is still running,
             // the row is already animating and starting a second pair of animators is skipped.
             if (holder.arrow.getTag() != null && ((ObjectAnimator) holder.arrow.getTag()).isRunning()) {
                 return;
             }

             // The arrow slides between _14vk and _m14vk, 1000 ms each way, repeating forever in
             // reverse.
             start = (int) context.getResources().getDimension(R.dimen._14vk);
             end = (int) context.getResources().getDimension(R.dimen._m14vk);
             ObjectAnimator translate = ObjectAnimator.ofFloat(holder.arrow, "translationX",
                     start, end);
             translate.setDuration(1000);
             translate.setRepeatCount(Animation.INFINITE);
             translate.setRepeatMode(ObjectAnimator.REVERSE);
             translate.start();
             // The GET button grows to 1.2 times on both axes and back, with the same timing as
             // the arrow.
             PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat
                     ("scaleX", 1.2f);
             PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
             ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(holder.getButton, pvhX, pvhY);
             scale.setDuration(1000);
             scale.setRepeatCount(Animation.INFINITE);
             scale.setRepeatMode(ObjectAnimator.REVERSE);
             scale.start();
             // Both animators are kept on this row's views so the cancel branch can find them when
             // the holder is bound again.
             holder.scaleAnimator = scale;
             holder.arrow.setTag(translate);
         }
         else
         {
             // The cancelled translate animator stays in the tag; the isRunning check in the first
             // branch lets a new one replace it later.
             if(holder.arrow.getTag()!=null) {
                 ObjectAnimator translate = (ObjectAnimator) holder.arrow.getTag();
                 if (translate != null) {
                     if (translate.isRunning()) {
                         translate.cancel();
                     }
                 }
             }
             // Clearing the field after cancel makes a later cancel call do nothing.
             if (holder.scaleAnimator != null) {
                 holder.scaleAnimator.cancel();
                 holder.scaleAnimator = null;
             }
         }


     }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's string list; callers needing the
        // data must read items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // With no view to recycle, the code inflates, looks up children once and sizes them;
        // recycled views go to the else branch and reuse the tag.
        if (v == null) {
            holder=new MagicViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the list attaches the view itself, while passing the parent
            // gives the root view layout params from the parent.
            v = vi.inflate(R.layout.magic_layout, parent, false);
            holder.image = (ImageView) v.findViewById(R.id.imgMagicImage);
            holder.description = (TextView) v.findViewById(R.id.txt_magicdes);
            holder.percentBlock = (LinearLayout) v.findViewById(R.id.blockPer);
            holder.percent = (TextView) v.findViewById(R.id.txt_per);
            holder.title = (TextView) v.findViewById(R.id.txtTitleOff);
            holder.basePrice = (TextView) v.findViewById(R.id.txt_baseprice);
            holder.currentPrice = (TextView) v.findViewById(R.id.txt_cur_price);
            holder.buyBack = (LinearLayout) v.findViewById(R.id.btn_buy_back);
            holder.buyButton = (TextView) v.findViewById(R.id.btn_buy);
            holder.coins = (TextView) v.findViewById(R.id.cl_coins1);
            holder.claimContainer= (LinearLayout) v.findViewById(R.id.ContainerClaim);
            holder.listBackground= (LinearLayout) v.findViewById(R.id.listBackground1);
            holder.imageHolder= (LinearLayout) v.findViewById(R.id.backgroundImageHolder);
            holder.getButton= (TextView) v.findViewById(R.id.tvGet);
            holder.arrow= (ImageView) v.findViewById(R.id.ivArrowDaily);
                FrameLayout.LayoutParams mParams;
            LinearLayout.LayoutParams params;
            if(compact) {
                // These casts depend on the layout: the named children must sit in LinearLayouts
                // and btn_buy_back in a FrameLayout, or a ClassCastException is thrown. Compact
                // rows are narrower, e.g. a 500vk main container instead of 630vk.
                params = (LinearLayout.LayoutParams) v.findViewById(R.id.mainContainer).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._100vk);
                params.width = (int) context.getResources().getDimension(R.dimen._500vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.imgMagicImage).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._73vk);
                params.width = (int) context.getResources().getDimension(R.dimen._70vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._10vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.txt_magicdes).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._73vk);
                params.width = (int) context.getResources().getDimension(R.dimen._115vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._4vk);

                params = (LinearLayout.LayoutParams) holder.percentBlock.getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._80vk);
                params.width = (int) context.getResources().getDimension(R.dimen._71vk);
                params.topMargin = (int) context.getResources().getDimension(R.dimen._m10vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._6vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.priceBox).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._80vk);
                params.width = (int) context.getResources().getDimension(R.dimen._100vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._10vk);

                mParams = (FrameLayout.LayoutParams) v.findViewById(R.id.btn_buy_back).getLayoutParams();
                mParams.height = (int) context.getResources().getDimension(R.dimen._60vk);
                mParams.width = (int) context.getResources().getDimension(R.dimen._110vk);
                mParams.rightMargin = (int) context.getResources().getDimension(R.dimen._5vk);
                mParams.topMargin = (int) context.getResources().getDimension(R.dimen._2vk);
                holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._19vk));
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._19vk));
            }
            else {
                // Normal mode sizes the same views as the compact branch, but wider and, for the
                // image and description, taller.
                params = (LinearLayout.LayoutParams) v.findViewById(R.id.mainContainer).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._100vk);
                params.width = (int) context.getResources().getDimension(R.dimen._630vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.imgMagicImage).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._93vk);
                params.width = (int) context.getResources().getDimension(R.dimen._70vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._10vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.txt_magicdes).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._90vk);
                params.width = (int) context.getResources().getDimension(R.dimen._145vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._4vk);

                params = (LinearLayout.LayoutParams) holder.percentBlock.getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._80vk);
                params.width = (int) context.getResources().getDimension(R.dimen._90vk);
                params.topMargin = (int) context.getResources().getDimension(R.dimen._m10vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._6vk);

                params = (LinearLayout.LayoutParams) v.findViewById(R.id.priceBox).getLayoutParams();
                params.height = (int) context.getResources().getDimension(R.dimen._80vk);
                params.width = (int) context.getResources().getDimension(R.dimen._155vk);
                params.leftMargin = (int) context.getResources().getDimension(R.dimen._10vk);

                mParams = (FrameLayout.LayoutParams) v.findViewById(R.id.btn_buy_back).getLayoutParams();
                mParams.height = (int) context.getResources().getDimension(R.dimen._60vk);
                mParams.width = (int) context.getResources().getDimension(R.dimen._125vk);
                mParams.rightMargin = (int) context.getResources().getDimension(R.dimen._5vk);
                mParams.topMargin = (int) context.getResources().getDimension(R.dimen._2vk);
                holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._24vk));
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._24vk));
            }
            holder.percent.setIncludeFontPadding(false);
            holder.title.setIncludeFontPadding(false);
            holder.getButton.setText("GET");
            // Label "15" must exist in popupTextStrings, or toUpperCase throws.
            holder.buyButton.setText(SPreferenceManager.popupTextStrings.get("15").toUpperCase());
            int _lenth=SPreferenceManager.popupTextStrings.get("15").length();
            // The buy label is sized by its length: more than 10 characters uses _18vk, 6 or fewer
            // uses _24vk, and 7 to 10 uses _20vk; a label of 8 characters falls to the last
            // branch.
            if(_lenth>10)
            {
                holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._18vk));
            }
            else if(_lenth<=6)
            {
                Logger.debug("Adapter_getmagic","_lenth 123  false"+_lenth);
                holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._24vk));
            }
            else
            {
                Logger.debug("Adapter_getmagic","_lenth 123  true"+_lenth);
                holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._20vk));

            }

            applyTextStyle();
            // Storing the holder lets later binds of this recycled view skip inflation and
            // lookups.
            v.setTag(holder);

        } else{
            // Repoints the shared holder at this view's holder so the helper calls below act on
            // the right row.
            holder=(MagicViewHolder)v.getTag();
        }
        ArrayList<String> item = items.get(position);
        String url = item.get(0);
        String description = item.get(1);
        String percent = item.get(2);
        String basePrice = item.get(3);
        String coins = item.get(4);
        // Labels "45" and "1" must exist in dashboardStrings: a missing "1" throws at toUpperCase
        // and a missing "45" throws at geeen.length().
        String geeen=SPreferenceManager.dashboardStrings.get("45");
        // The description gets a second line holding the uppercased dashboard label "1".
        description+="\n"+ SPreferenceManager.dashboardStrings.get("1").toUpperCase();
        // Loads the URL from index 0 into the row image with the shared options; a recycled view
        // is pointed at the new URL on each bind.
        ImageLoader.getInstance().displayImage(url, holder.image,imageOptions);
        holder.description.setText(description);
        // The coin text is set only while the daily bonus is on and today's magic is not yet taken.
        // Otherwise a recycled row keeps whatever text it showed before.
        if (SPreferenceManager.dailyBonusFlag && SPreferenceManager.magicSlotEnabled) {

            // With multiplier 2 and day count 5 the coin text reads "2* 5" with the uppercased
            // label on a second line; with multiplier 0 it reads "5" and the label.
            if (SPreferenceManager.doubleMultiplier != 0) {
                // A multiplier is shown only when it is nonzero. Otherwise the row shows just the
                // day's magic and label.
                holder.coins.setText(String.format("%d* %s\n%s",
                        SPreferenceManager.doubleMultiplier,
                        String.valueOf(SPreferenceManager.magicDayCount),SPreferenceManager.dashboardStrings.get("1").toUpperCase()));
            } else {
                holder.coins.setText(String.format(
                        "%s\n%s",
                        String.valueOf(SPreferenceManager.magicDayCount),SPreferenceManager.dashboardStrings.get("1").toUpperCase()));
            }
        }
        // The price text shows the coin value from index 4.
        holder.currentPrice.setText(coins);
        holder.percent.setText(percent);
        holder.title.setText(geeen);

        // The title size is set here on every bind, after applyTextStyle: labels longer than 4
        // characters get _16vk and shorter ones _24vk.
        if(geeen.length()>4)
        {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._16vk));
        }
        else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)context.getResources().getDimension(R.dimen._24vk));
        }

        // Exact string match on "0%": any other text, such as "0 %", shows the block. INVISIBLE
        // rather than GONE keeps the block's space, so the row layout does not shift.
        if (!items.get(position).get(2)
                .equals("0%")) {
            holder.percentBlock.setVisibility(View.VISIBLE);
        } else {
            holder.percentBlock.setVisibility(View.INVISIBLE);
        }

            // Only the last row can show the daily layout. Other rows reset these views so a
            // recycled view does not keep the last row's visibility and arrow state.
            if (position == (items.size()-1)) {
                // The same two flags that gate the coin text above.
                if (SPreferenceManager.dailyBonusFlag
                        && SPreferenceManager.magicSlotEnabled) {

                    holder.imageHolder.setVisibility(View.GONE);
                    holder.buyBack.setVisibility(View.GONE);
                    holder.listBackground.setVisibility(View.VISIBLE);
                    // Starting the animation relies on the shared holder already pointing at this
                    // row, which happens earlier in this call.
                    animateArrow(1);
                } else {
                    holder.listBackground.setVisibility(View.GONE);
                    holder.imageHolder.setVisibility(View.VISIBLE);
                    holder.buyBack.setVisibility(View.VISIBLE);
                    animateArrow(0);
                }

            } else {
                holder.listBackground.setVisibility(View.GONE);
                holder.imageHolder.setVisibility(View.VISIBLE);
                holder.buyBack.setVisibility(View.VISIBLE);
                animateArrow(0);
            }
        // Listeners are created fresh on each bind so the buy listener carries this row's item; a
        // recycled view would otherwise keep the previous row's listener.
        holder.buyButton.setOnClickListener(new GetMagicClickListener(this,item));
        holder.getButton.setOnClickListener(new DashboardRefreshClickListener(this));
        return v;
    }

    /**
     * Child views are looked up once at inflation and stored in the view's tag. scaleAnimator is
     * set and cleared by animateArrow, while the arrow's translate animator is kept in the arrow's
     * tag instead.
     */
    class MagicViewHolder
    {
         ImageView image;
         TextView description;
         TextView percent;
         TextView title;
         TextView basePrice;
         TextView currentPrice;
         TextView buyButton;
         LinearLayout percentBlock;
         LinearLayout buyBack;
         TextView coins;
         TextView getButton;
        ImageView arrow;
         ObjectAnimator scaleAnimator;
         LinearLayout claimContainer;
         LinearLayout listBackground;
         LinearLayout imageHolder;

    }


}
