/*
 * Shows a list of nearby users parsed from a JSON string passed through `newInstance`. `onAttach`
 * requires the host context to implement `OnBuddyClickedListener` and keeps it until `onDetach`
 * clears it. `onCreateView` turns each element of the `data` array into a `NearbyBuddy` and binds
 * the list to `NearbyBuddyAdapter`. Each row of that adapter loads a rounded avatar with Universal
 * Image Loader and gets click listeners for the row and its add button. Missing arguments or an
 * empty array show the warning text instead of the list.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.media.Logger;

public class NearbyBuddyFragment extends Fragment {
    private String nearbyData;

    /**
     * Set in `onAttach` and reset to null in `onDetach`, so anything using it after detach sees
     * null.
     */
    OnBuddyClickedListener listener;

    public NearbyBuddyFragment() {
    }

    /**
     * Stores the JSON under "param1" in the arguments Bundle, which the framework restores when it
     * re-creates the fragment; `onCreateView` reads it back from there.
     */
    public static NearbyBuddyFragment newInstance(String param1) {
        NearbyBuddyFragment fragment = new NearbyBuddyFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBuddyClickedListener) {
            this.listener = (OnBuddyClickedListener) context;
        } else {
            // A host that does not implement the interface fails at attach time rather than later
            // on a click.
            throw new RuntimeException(context.toString() + " must implement OnBuddyClickedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.nearby_screen, container, false);
        ImageView closeImg = v.findViewById(R.id.ivcloseNearby);
        TextView title = v.findViewById(R.id.tvTitleNear);
        TextView warningTv = v.findViewById(R.id.tvWarn);
        ListView buddyView = v.findViewById(R.id.lstNearby);

        title.setTypeface(SPreferenceManager.getTypeface());
        title.setText(SPreferenceManager.dashboardStrings.get("55"));

        if (getArguments() != null) {
            nearbyData = getArguments().getString("param1");
            Logger.debug("NearBy", "onCreateView: data "+ nearbyData);

            try {
                JSONObject dobj = new JSONObject(nearbyData);
                JSONArray jarray = dobj.getJSONArray("data");

                // An empty array hides the list and shows the warning instead.
                if(jarray.length()>0) {
                    warningTv.setVisibility(View.INVISIBLE);
                    buddyView.setVisibility(View.VISIBLE);

                    ArrayList<NearbyBuddy> buddies = new ArrayList<>();
                    JSONObject jobj1;

                    for (int i = 0; i < jarray.length(); i++) {
                        jobj1 = jarray.getJSONObject(i);
                        // Each element needs `_id`, `un`, `levelName` and `pp`. A missing key
                        // throws, which ends parsing and leaves the list visible without an
                        // adapter.
                        buddies.add(new NearbyBuddy(jobj1.getString("_id"),jobj1.getString("un"),jobj1.getString("levelName"),jobj1.getString("pp")));
                    }
                    // The activity serves as the adapter's context, which `getView` uses to obtain
                    // the layout inflater.
                    NearbyBuddyAdapter buddyAdapter = new NearbyBuddyAdapter(buddies,getActivity());
                    buddyView.setAdapter(buddyAdapter);
                }else {
                    buddyView.setVisibility(View.INVISIBLE);
                    warningTv.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Malformed JSON is only logged; the view is still returned with whatever
                // visibility was set before the failure.
                Logger.error("NearBy","onCreateView: ",e);
            }
        }else {
            buddyView.setVisibility(View.INVISIBLE);
            warningTv.setVisibility(View.VISIBLE);
        }
        closeImg.setOnClickListener(new FragmentClickListener(this));

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("NearBy","onDetach: ");
        // Drops the reference to the host so it is not held after detaching.
        listener = null;
    }

    /**
     * One parsed list entry. `pictureUrl` holds either a full address or a path that `getView`
     * appends to `AdManager.imagesUrl`.
     */
    class NearbyBuddy {
        String id;
        String username;
        String level;
        String pictureUrl;

        public NearbyBuddy(String id, String username, String level, String pictureUrl) {
            this.id = id;
            this.username = username;
            this.level = level;
            this.pictureUrl = pictureUrl;
        }

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getUsername() {
            return username;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }

    /**
     * Contract the host context must fulfil, enforced in `onAttach`.
     */
    public interface OnBuddyClickedListener {
        void onBuddyClicked(String id);
        void onBuddyAction(String url);
    }


    class NearbyBuddyAdapter extends BaseAdapter {
        final NearbyBuddyFragment fragment = NearbyBuddyFragment.this;
        ArrayList<NearbyBuddy> buddies;
        /**
         * One holder field is reused across calls; `getView` reassigns it for every row before
         * using it.
         */
        BuddyViewHolder holder;
        Context context;

        private DisplayImageOptions imageOptions;

        NearbyBuddyAdapter(ArrayList<NearbyBuddy> buddies, Context context) {
            this.buddies = buddies;
            this.context = context;

            // Avatars are cached in memory and on disk, scaled exactly, and drawn with a
            // 1000-pixel corner radius to round them.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.displayer(new RoundedBitmapDisplayer(1000));
            imageOptions = builder.build();
        }

        public int getCount() {
            return buddies.size();
        }

        public NearbyBuddy getItem(int position) {
            return buddies.get(position);
        }

        /**
         * The row position serves as the item id, so ids are stable only while the list is
         * unchanged.
         */
        public long getItemId(int position) {
            return position;
        }

        class BuddyViewHolder {
            TextView nameView, levelView;
            Button addButton;
            ImageView avatarView;
        }

        public View getView(int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh row is inflated once and its view lookups are kept in the tag; a recycled
            // row reuses that holder and skips `findViewById`.
            if (convertView == null) {
                holder = new BuddyViewHolder();
                convertView = inflater.inflate(R.layout.near_buddy, parent, false);

                holder.nameView = convertView.findViewById(R.id.tvName);
                holder.levelView = convertView.findViewById(R.id.tvLevel);
                holder.addButton = convertView.findViewById(R.id.btnAddBuddy);
                holder.avatarView = convertView.findViewById(R.id.ivNearPP);

                convertView.setTag(holder);
            } else {
                holder = (BuddyViewHolder) convertView.getTag();
            }

            NearbyBuddy buddy = buddies.get(position);

            holder.nameView.setText(buddy.getUsername());
            // e.g. level "12" displays as "Lv: 12".
            holder.levelView.setText(String.format("Lv: %s", buddy.getLevel()));

            // Values containing "https" are used as-is; anything else is treated as a path under
            // AdManager.imagesUrl.
            if (buddy.getPictureUrl().contains("https")) {
                ImageLoader.getInstance().displayImage(buddy.getPictureUrl(), holder.avatarView, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + buddy.getPictureUrl(), holder.avatarView, imageOptions);
            }

            // New listeners are attached on every bind, so a recycled row always acts on the buddy
            // at its current position.
            holder.addButton.setOnClickListener(new PurchaseItemClickListener(this,buddy));
            convertView.setOnClickListener(new PurchaseButtonClickListener(this,buddy));

            return convertView;
        }

    }
}
