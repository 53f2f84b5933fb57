/*
 * Feeds a RecyclerView with one item per Country: a name, an icon loaded by URL, a lock icon and a
 * highlight image. The selected country comes from a static field of the hosting screen:
 * US_Tour.unlockCount when the context's class is named US_Tour, and Activity_WorldTour.wtCountry
 * otherwise. Binding enlarges that item and resets every other item to the default sizes. A click
 * on an icon writes the chosen id back to the same static field, then either sends message 1515 to
 * the screen's handler for id 500 or requests the country's map and shows progress. Sizes scale
 * from a 1280-pixel-high and 720-pixel-wide reference.
 */
package app.adapters;

import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.Logger;

import models.Country;

import com.welritia.solitairemarathon.Activity_WorldTour;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.US_Tour;
import com.welritia.solitairemarathon.UserDataKeys;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class WorldTourAdapter extends RecyclerView.Adapter<WorldTourAdapter.CountryViewHolder> {
    public ArrayList<Country> countries;
    public Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Position of the selected country, -1 until one is bound or clicked. Binding sets it to id
     * minus 1 and a click sets it to the layout position, so the two agree only while ids run from
     * 1 in list order.
     */
    private int selectedIndex=-1;
    /**
     * These are static, so every instance shares the screen size copied by the most recent
     * constructor; the holders read them when sizing.
     */
    private static int screenHeight,screenWidth;
    LayoutInflater inflater;
    boolean isUsTour=false;
    public WorldTourAdapter(Context context, ArrayList<Country> countries) {
        this.countries = countries;
        this.screenHeight =SPreferenceManager.screenHeight;
        this.screenWidth =SPreferenceManager.screenWidth;
        this.context = context;
        Logger.debug("worldtourAdapter","worldtourAdapter: "+context.getClass().getSimpleName());
        // Chosen by the simple class name of the passed context, compared ignoring case; any other
        // context uses the world-tour fields.
        isUsTour=context.getClass().getSimpleName().equalsIgnoreCase("US_Tour");
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Icons are cached in memory and on disk, scaled exactly to the view and drawn with
            // corners rounded by 10 pixels.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.considerExifParams(true);
            builder.displayer(new RoundedBitmapDisplayer(10));

            imageOptions = builder.build();

    }
    private void applyHolderStyle(CountryViewHolder holder) {
        holder.countryName.setTypeface(SPreferenceManager.getTypeface());
        // Runs on every bind; at screen height 1920, scale(20) gives 30 px.
        holder.countryName.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int index) {
        Country record = countries.get(index);
        holder.countryName.setText(record.getName());
        // Status 1 or 2 hides the lock; every other status, including 0, shows it.
        if(record.getStatus()==1 || record.getStatus()==2)
        {
            holder.countryLockIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.countryLockIcon.setVisibility(View.VISIBLE);
        }

        if(isUsTour)
        {
            // The selected item is drawn larger: icon 110, highlight 108 and lock 97 per 1280 of
            // height, against 80, 81 and 70 for the others. Both branches set every size, scale
            // and highlight visibility, so a recycled holder drops its earlier look.
            if(US_Tour.unlockCount==record.getId())
            {
                FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) holder.countryIcon.getLayoutParams();
                int sizeOfHeight=110*screenHeight/1280;
                params.width=params.height=sizeOfHeight;
                params=(FrameLayout.LayoutParams) holder.highlightImage.getLayoutParams();
                sizeOfHeight=108*screenHeight/1280;
                params.width=params.height=sizeOfHeight;
                params=(FrameLayout.LayoutParams) holder.countryLockIcon.getLayoutParams();
                sizeOfHeight=97* screenHeight /1280;

                params.width=params.height=sizeOfHeight;
                holder.countryName.setScaleX(1.2f);
                holder.countryName.setScaleY(1.2f);
                selectedIndex=record.getId()-1;
                // Id 500 is enlarged but shows no highlight.
                if(US_Tour.unlockCount==500)
                {
                    holder.highlightImage.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.highlightImage.setVisibility(View.VISIBLE);
                }
            }
            else {
                FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) holder.countryIcon.getLayoutParams();
                int sizeOfHeight=80* screenHeight /1280;
                params.width=params.height=sizeOfHeight;
                params=(FrameLayout.LayoutParams) holder.highlightImage.getLayoutParams();
                sizeOfHeight=81*screenHeight/1280;
                params.width=params.height=sizeOfHeight;
                params=(FrameLayout.LayoutParams) holder.countryLockIcon.getLayoutParams();
                sizeOfHeight=70* screenHeight /1280;
                params.width=params.height=sizeOfHeight;
                holder.countryName.setScaleX(1.0f);
                holder.countryName.setScaleY(1.0f);
                holder.highlightImage.setVisibility(View.INVISIBLE);

            }
        }
        else {
            // Same sizing as the US tour branch, keyed on Activity_WorldTour.wtCountry.
            if (Activity_WorldTour.wtCountry == record.getId()) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.countryIcon.getLayoutParams();
                int sizeOfHeight = 110 * screenHeight / 1280;
                params.width = params.height = sizeOfHeight;
                params = (FrameLayout.LayoutParams) holder.highlightImage.getLayoutParams();
                sizeOfHeight = 108 * screenHeight / 1280;
                params.width = params.height = sizeOfHeight;
                params = (FrameLayout.LayoutParams) holder.countryLockIcon.getLayoutParams();
                sizeOfHeight = 97 * screenHeight / 1280;

                params.width = params.height = sizeOfHeight;
                holder.countryName.setScaleX(1.2f);
                holder.countryName.setScaleY(1.2f);
                selectedIndex = record.getId() - 1;
                if (Activity_WorldTour.wtCountry == 500) {
                    holder.highlightImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.highlightImage.setVisibility(View.VISIBLE);
                }
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.countryIcon.getLayoutParams();
                int sizeOfHeight = 80 * screenHeight / 1280;
                params.width = params.height = sizeOfHeight;
                params = (FrameLayout.LayoutParams) holder.highlightImage.getLayoutParams();
                sizeOfHeight = 81 * screenHeight / 1280;
                params.width = params.height = sizeOfHeight;
                params = (FrameLayout.LayoutParams) holder.countryLockIcon.getLayoutParams();
                sizeOfHeight = 70 * screenHeight / 1280;
                params.width = params.height = sizeOfHeight;
                holder.countryName.setScaleX(1.0f);
                holder.countryName.setScaleY(1.0f);
                holder.highlightImage.setVisibility(View.INVISIBLE);

            }
        }
        String url;
        // Paths beginning with "images" are relative and get the base URL as a prefix; any other
        // path is used as given.
        if(record.getImagePath().startsWith("images"))
        {
            url = UserDataKeys.baseUrlKey + record.getImagePath();

        }
        else url=record.getImagePath();
        // ThumbnailLoadListener receives this adapter and the holder being bound.
        ImageLoader.getInstance().displayImage(url, holder.countryIcon,imageOptions,new ThumbnailLoadListener(this,holder));
        applyHolderStyle(holder);
    }
    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates a fresh view per holder; RecyclerView reuses holders, so onBindViewHolder must
        // reset everything it changes.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worltouradapter, parent, false);
        return new CountryViewHolder(view);
    }

  /**
   * Only the country icon is given this click listener.
   */
  public class CountryViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener  {

        RelativeLayout container;
        ProgressBar progressBar;
        ImageView countryIcon,countryLockIcon,highlightImage;
        TextView countryName;
        FrameLayout countryContainer;
        public CountryViewHolder(View itemView) {
            super(itemView);
            container= (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);
            countryIcon = (ImageView) itemView.findViewById(R.id.countryIcon);
            countryLockIcon = (ImageView) itemView.findViewById(R.id.countryIconLock);
            highlightImage = (ImageView) itemView.findViewById(R.id.hilightimage);
            countryName=(TextView)itemView.findViewById(R.id.countryName);
            progressBar= (ProgressBar) itemView.findViewById(R.id.progressBar);
            countryContainer=(FrameLayout) itemView.findViewById(R.id.counteryContainer);
            countryIcon.setOnClickListener(this);
         // Applies the unselected sizes at creation; onBindViewHolder then adjusts the icon,
         // highlight and lock on each bind.
         resizeViews();


            }
        public void resizeViews()
        {
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) countryIcon.getLayoutParams();
            int sizeOfHeight=80* screenHeight /1280;
            params.width=params.height=sizeOfHeight;
            params=(FrameLayout.LayoutParams) countryLockIcon.getLayoutParams();
            sizeOfHeight=70* screenHeight /1280;
            params.width=params.height=sizeOfHeight;
            params=(FrameLayout.LayoutParams) highlightImage.getLayoutParams();
            sizeOfHeight=81* screenHeight /1280;
            params.width=params.height=sizeOfHeight;
            // The container square is 100 per 1280 of height; the name width is 130 per 720 of
            // width, e.g. 195 px on a 1080-wide screen.
            RelativeLayout.LayoutParams rParams=(RelativeLayout.LayoutParams) countryContainer.getLayoutParams();
            sizeOfHeight=100*screenHeight/1280;
            rParams.width=rParams.height=sizeOfHeight;
            rParams=(RelativeLayout.LayoutParams) countryName.getLayoutParams();
            rParams.width=130* screenWidth /720;
        }

      @Override
      public void onClick(View v) {

          if(v.getId()==R.id.countryIcon) {
              // A click on the already selected item does nothing; positions come from
              // getLayoutPosition.
              if(selectedIndex!=getLayoutPosition()) {
                  Country country = countries.get(getLayoutPosition());
                  if (isUsTour) {
                      // The static id is written before the branch, so screen code reading
                      // unlockCount sees the new choice even for id 500.
                      US_Tour.unlockCount = country.getId();
                      // Id 500 sends message 1515 to the screen's handler, skipped when the
                      // handler is null; other ids request that country's map and show progress.
                      if (US_Tour.unlockCount == 500) {
                          Message msg = new Message();
                          msg.what = 1515;
                          if (US_Tour.mainHandler != null) {
                              US_Tour.mainHandler.sendMessage(msg);
                          }
                      } else {
                          US_Tour.requestUsMap(US_Tour.unlockCount);
                          US_Tour.showProgress();
                      }
                      // This method rebinds no items, so the enlarged sizes follow the new
                      // selection only when items are next bound.
                      selectedIndex = getLayoutPosition();
                      Logger.debug("worldtourAdapter", "Country:::---->" + country.getName() + "--" + Activity_WorldTour.wtCountry + "---" + getLayoutPosition());
                  } else {
                      // World-tour counterpart of the branch above, using Activity_WorldTour's
                      // static id, handler and map request.
                      Activity_WorldTour.wtCountry = country.getId();
                      if (Activity_WorldTour.wtCountry == 500) {
                          Message msg = new Message();
                          msg.what = 1515;
                          if (Activity_WorldTour.handler != null) {
                              Activity_WorldTour.handler.sendMessage(msg);
                          }
                      } else {
                          Activity_WorldTour.requestMap(Activity_WorldTour.wtCountry);
                          Activity_WorldTour.showProgressDialog();
                      }
                      selectedIndex = getLayoutPosition();
                      Logger.debug("worldtourAdapter", "Country:::---->" + country.getName() + "--" + Activity_WorldTour.wtCountry + "---" + getLayoutPosition());
                  }
              }
          }
          }








    }
    /**
     * Multiplies before an integer divide and then widens to float, so the fraction is dropped: 20
     * at height 1920 gives 30.0, and at height 1000 gives 15.0 rather than 15.625.
     */
    public float scale(int value)
    {
        int finalValue= value*this.screenHeight;
        return finalValue/1280;
    }


}
