/*
 * Lists selectable languages, each row with a check box, a name and a flag image, and shows the
 * current language checked and locked. LanguageCheckListener reacts to a box change by sending the
 * choice to the server and showing this adapter's progress dialog. LogoutHandlerCallback, reached
 * through the static handler, later dismisses that dialog and restarts at the login screen.
 * languageChanging and progressDialog are the state these classes share.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.Logger;

import com.welritia.solitairemarathon.Dashboard_Activity;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;
import com.welritia.solitairemarathon.UserDataKeys;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LanguageAdapter extends BaseAdapter {

    // Member Variables
    private Context context;
    private ArrayList<LanguageItem> languages;
    private LanguageViewHolder holder;          // holderClass to get a reference to all views
    /**
     * Built on whatever activity ServerConnector reports as current when the adapter is made, not
     * on the context passed in.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives any adapter; it is created only while null, and its callback keeps
     * the adapter that created it, so later adapters reach that first adapter's dialog through it.
     */
    public static Handler handler;
    /**
     * Set by LanguageCheckListener once a request is sent, after which further box changes are
     * ignored.
     */
    boolean languageChanging = false;

    // CONSTRUCTOR
    public LanguageAdapter(Context context, ArrayList<LanguageItem> languages) {

        this.languages = languages;
        this.context = context;
        progressDialog = new ProgressDialog(ServerConnector.getCurrentActivity());
        if (handler == null) {
            handler = new Handler(new LogoutHandlerCallback(this));
        }
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            holder = new LanguageViewHolder();
            new View(context);
            convertView = inflater.inflate(R.layout.list_language, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Row height comes from a dimension resource rather than the screen size.
            params.height = (int) context.getResources().getDimension(R.dimen._70vk);

            holder.listItem = (RelativeLayout) convertView.findViewById(R.id.list_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
            holder.languageText = (TextView) convertView.findViewById(R.id.txtLanguage);
            holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.image_container);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressPreloader);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.img_flag);

            // set typeface
            holder.languageText.setTypeface(SPreferenceManager.getTypeface());
            convertView.setTag(holder);

        } else
            holder = (LanguageViewHolder) convertView.getTag();


        LanguageItem item = languages.get(position);
        // The old listener is removed before setChecked, otherwise binding a recycled row would
        // fire it and send a change request; a new LanguageCheckListener is attached after the
        // state is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The tag carries the language code that LanguageCheckListener compares and sends.
        holder.checkBox.setTag(item.getCode());

        Logger.debug("Language", "_check language " + item.getCode());

        // The current language is checked and disabled so it can't be unchecked; a null code
        // always lands in the unchecked branch.
        if (item.getCode() != null && Dashboard_Activity.language.equals(item.getCode())) {

            Logger.debug("Language", "############ checked : " + holder.checkBox.getTag() + " : " + holder.languageText.getText());
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);

        } else {

            Logger.debug("Language", "############ un-checked : " + holder.checkBox.getTag() + " : " + holder.languageText.getText());
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(true);
        }

        // on check listener
        holder.checkBox.setOnCheckedChangeListener(new LanguageCheckListener(this));

        // name
        holder.languageText.setText(item.getName());

        //image path
        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + item.getImagePath(), holder.flagImage);

        return convertView;
    }

    // Holder class Which saves all references to the screen views for a specified player
    class LanguageViewHolder {

        RelativeLayout listItem;
        CheckBox checkBox;
        TextView languageText;
        ProgressBar progressBar;
        ImageView flagImage;
        FrameLayout imageContainer;
    }
}
