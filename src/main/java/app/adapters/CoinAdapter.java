/*
 * Shows a list of coin packs to buy, one row per inner list of strings. `getView` inflates a row
 * only when no recycled view is given. It then caches the row's views in a `CoinViewHolder` stored
 * as the view's tag. Each call then binds the row: image by URL, formatted coin count, discount
 * block, price, and a buy listener. Button and title text come from `SPreferenceManager` string
 * tables and are sized by their length.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CoinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each inner list must hold at least five entries in this order: image URL, coin count as a
     * whole number, discount text, base price, current price. A discount of exactly "0%" hides the
     * discount block.
     */
    ArrayList<ArrayList<String>> items;
    DisplayImageOptions options;
    DecimalFormat decimalFormatter;
    /**
     * Shared by all rows and reassigned on every `getView` call, so it only refers to the row
     * currently being bound.
     */
    CoinViewHolder coinViewHolder;

    /**
     * Views are looked up once, when a row is inflated, and reused through the view tag when the
     * list recycles the row.
     */
    class CoinViewHolder {
        TextView buy;
        TextView coins;
        TextView curPrice;
        TextView perText, basePrice, titleOff;
        ImageView imageView;
    }

    public CoinAdapter(Context context, ArrayList<ArrayList<String>> items, boolean background) {
        this.items = items;
        this.context = context;
        // Images are cached in memory, rotated by their EXIF data, and decoded as RGB_565, which
        // takes two bytes per pixel instead of four.
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
        displayOptions.cacheInMemory(true);
        displayOptions.considerExifParams(true);
        displayOptions.bitmapConfig(Bitmap.Config.RGB_565);
        options = displayOptions.build();
        decimalFormatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    private void applyTypefaces(View convertView) {
        ((TextView) convertView.findViewById(R.id.cl_coins)).setTypeface(SPreferenceManager.getTypeface());
        ((TextView) convertView.findViewById(R.id.cl_per)).setTypeface(SPreferenceManager.getTypeface());
        ((TextView) convertView.findViewById(R.id.txtTitleOff)).setTypeface(SPreferenceManager.getTypeface());
        ((TextView) convertView.findViewById(R.id.cl_baseprice)).setTypeface(SPreferenceManager.getTypeface());
        ((TextView) convertView.findViewById(R.id.cl_cur_price)).setTypeface(SPreferenceManager.getTypeface());
        ((TextView) convertView.findViewById(R.id.cl_buy)).setTypeface(SPreferenceManager.getTypeface());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed `Integer`, not the row's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means the list has nothing to recycle. Only then is the layout inflated and
        // the fixed text, fonts and sizes applied. A recycled row keeps those settings and only
        // gets its holder back.
        if (view == null) {
            coinViewHolder = new CoinViewHolder();
            Logger.debug("Adapter_getCoin", "12112 Listview is null at " + position);
            Logger.debug("Adapter_getCoin", "12112 Data is : " + items.get(position).get(2));
            view = layoutInflater.inflate(R.layout.coin_layout, viewGroup, false);
            Logger.debug("Adapter_getCoin", "12112 no discount at" + position);
            coinViewHolder.perText = (TextView) view.findViewById(R.id.cl_per);
            coinViewHolder.basePrice = (TextView) view.findViewById(R.id.cl_baseprice);

            // The discount title is shorter or longer depending on the language. Labels over four
            // characters get the `_16vk` size, the rest `_24vk`, so "OFF" (3) is drawn larger than
            // "DESCUENTO" (9).
            final String title_off = SPreferenceManager.dashboardStrings.get("45");
            coinViewHolder.titleOff = (TextView) view.findViewById(R.id.txtTitleOff);
            coinViewHolder.titleOff.setText(title_off);
            if (title_off.length() > 4) {
                coinViewHolder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._16vk));
            } else {
                coinViewHolder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._24vk));
            }
            coinViewHolder.perText.setIncludeFontPadding(false);
            coinViewHolder.titleOff.setIncludeFontPadding(false);
            applyTypefaces(view);
            // Initial discount visibility; it is set again for each row when the data is bound
            // below.
            if (!items.get(position).get(2).equals("0%")) {
                ((LinearLayout) view.findViewById(R.id.ContainerDiscount)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) view.findViewById(R.id.ContainerDiscount)).setVisibility(View.INVISIBLE);
            }
            ((FrameLayout) view.findViewById(R.id.oldPriceCon)).setVisibility(View.GONE);
            coinViewHolder.imageView = (ImageView) view.findViewById(R.id.cl_image);
            coinViewHolder.coins = (TextView) view.findViewById(R.id.cl_coins);
            coinViewHolder.curPrice = (TextView) view.findViewById(R.id.cl_cur_price);
            coinViewHolder.buy = (TextView) view.findViewById(R.id.cl_buy);
            // The buy label is upper-cased before its length is measured. Over ten characters gets
            // `_18vk`, seven to ten gets `_20vk`, and six or fewer keeps the layout's own size.
            // "PURCHASE" (8) therefore uses `_20vk`.
            String btn_buy = SPreferenceManager.popupTextStrings.get("15").toUpperCase();
            coinViewHolder.buy.setText(btn_buy);
            if (btn_buy.length() > 10) {
                coinViewHolder.buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._18vk));
            } else if (btn_buy.length() > 6) {
                coinViewHolder.buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen._20vk));
            }
            // Stores the holder so the `else` branch below can recover it from a recycled view.
            view.setTag(coinViewHolder);
        } else {
            Logger.debug("Adapter_getCoin", "12112 returning existing " + position);
            coinViewHolder = (CoinViewHolder) view.getTag();
        }
        ArrayList<String> innerItems = items.get(position);
        String url = innerItems.get(0);
        // `Long.valueOf` throws on a non-numeric count. The count is grouped in US style and
        // followed by a newline and the label from `popupTextStrings` "11". In that label, every
        // occurrence of its first character is upper-cased, not only the first one. For example,
        // 1500 with "coin cost" gives "1,500\nCoin Cost".
        String coins = NumberFormat.getNumberInstance(Locale.US).format(Long.valueOf(innerItems.get(1))) + "\n" + SPreferenceManager.popupTextStrings.get("11").replace(String.valueOf
                (SPreferenceManager.popupTextStrings.get("11").charAt(0)), String.valueOf(SPreferenceManager.popupTextStrings.get("11").charAt(0)).toUpperCase());
        String percentage = innerItems.get(2);
        String baseprice = innerItems.get(3);
        String currentPrice = innerItems.get(4);

        ImageLoader.getInstance().displayImage(url, coinViewHolder.imageView, options);
        System.out.print(coins + "<<coins");
        coinViewHolder.coins.setText(coins);
        // Visibility is set on every bind because a recycled row may still show the state of
        // another pack. For "0%" the percent and base-price texts are left as they were, but the
        // container is invisible.
        if(!items.get(position).get(2).equals("0%")){
            ((LinearLayout) view.findViewById(R.id.ContainerDiscount)).setVisibility(View.VISIBLE);
            coinViewHolder.perText.setText(percentage);
            coinViewHolder.basePrice.setText(baseprice);
        } else {
            ((LinearLayout) view.findViewById(R.id.ContainerDiscount)).setVisibility(View.INVISIBLE);
        }
        coinViewHolder.curPrice.setText(currentPrice);

        // A new listener is set on each bind so the click carries the position this row now shows,
        // not the one it was created for.
        coinViewHolder.buy.setOnClickListener(new GetCoinClickListener(this, position));

        return view;
    }
}
