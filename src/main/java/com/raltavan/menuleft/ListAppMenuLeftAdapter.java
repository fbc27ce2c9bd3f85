package com.raltavan.menuleft;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.google.android.gms.ads.AdSize;
import com.raltavan.R;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;
import mylibsutil.AdSizeAdvanced;
import mylibsutil.util.ExtraUtils;

/**
 * List adapter of MenuLeft: each app in the given item layout (views found by the same tags as the
 * drawer's grids), and one native ad row at indexAdsCategory whose item is null. The ad manager
 * sizes that row itself, so adSize is not used.
 */
public class ListAppMenuLeftAdapter extends BaseAdapter {

    private static final int TYPE_APP = 0;
    private static final int TYPE_AD = 1;

    private Activity activity;
    private List<MoreApp> listDataMoreApp;
    private String keyNativeMenuLeft;
    private int indexAdsCategory;
    private int layoutItem;
    private LinearLayout layoutAd;

    public ListAppMenuLeftAdapter(Activity activity, List<MoreApp> listDataMoreApp, String keyNativeMenuLeft,
                                  int indexAdsCategory, AdSize adSize, int layoutItem) {
        this.activity = activity;
        this.listDataMoreApp = listDataMoreApp;
        this.keyNativeMenuLeft = keyNativeMenuLeft;
        this.indexAdsCategory = indexAdsCategory;
        this.layoutItem = layoutItem;
    }

    /**
     * The ad row exists when its index falls inside the list or right after its end.
     */
    private boolean hasAd() {
        // With 5 apps, index 5 puts the ad after the last app; index 6 or a negative index gives
        // no ad.
        return indexAdsCategory >= 0 && indexAdsCategory <= listDataMoreApp.size();
    }

    @Override
    public int getCount() {
        return listDataMoreApp.size() + (hasAd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == TYPE_AD) {
            return null;
        }
        // Rows after the ad are one behind in the list: with the ad at 2, position 3 is app 2.
        return listDataMoreApp.get(hasAd() && position > indexAdsCategory ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types keep the list from handing an app row's view to the ad row or the
        // other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasAd() && position == indexAdsCategory ? TYPE_AD : TYPE_APP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_AD) {
            // The ad is loaded once into one row view, which is reused whenever the row shows.
            if (layoutAd == null) {
                layoutAd = new LinearLayout(activity);
                AdManager.getInstance().createAdvancedAndAddView(activity, layoutAd, null, null,
                        AdSizeAdvanced.HEIGHT_100DP, null, keyNativeMenuLeft);
            }
            return layoutAd;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutItem, parent, false);
            holder = new ViewHolder();
            // The item layout must have views with these tags, or the holder's fields stay null.
            holder.textViewTitle = convertView.findViewWithTag(activity.getString(R.string.tag_title_app_menu_left));
            holder.icon = convertView.findViewWithTag(activity.getString(R.string.tag_icon_app_menu_left));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreApp item = (MoreApp) getItem(position);
        holder.textViewTitle.setText(item.getName());
        // The icon's tag is cleared so a recycled view keeps no tag from its earlier row.
        holder.icon.setTag(null);
        ExtraUtils.displayImage(activity, holder.icon, item.getUrlImage());
        return convertView;
    }

    private static class ViewHolder {
        private TextView textViewTitle;
        private ImageView icon;
    }
}
