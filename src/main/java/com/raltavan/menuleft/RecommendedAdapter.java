/*
 * Supplies cells for the recommended grid, one per MoreApp, each sized from the screen width so
 * three fit across. getView inflates the given item layout only when no recycled view is passed
 * in. It finds the parts by tag string and keeps them in a ViewHolder stored on the view's tag. It
 * then sets the cell, icon and star sizes and binds the image and name.
 */
package com.raltavan.menuleft;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bazooka.networklibs.core.model.MoreApp;
import com.raltavan.R;

import java.util.List;

import mylibsutil.util.ExtraUtils;

public class RecommendedAdapter extends BaseAdapter {

    private static final String TAG = "RecommendedAdapter";

    private int sizeData = 0;
    private float widthItem = 0;
    private float heightItem = 0;

    private List<MoreApp> listDataMoreApp;
    private Context mContext;
    private LayoutInflater mInflater;
    private int layoutItem;

    public RecommendedAdapter(Context context, List<MoreApp> listDataMoreApp, int layoutItem) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.listDataMoreApp = listDataMoreApp;
        this.layoutItem = layoutItem;

        sizeData = listDataMoreApp.size();

        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();

        widthItem = (float) displayMetrics.widthPixels / 3;
        // Cell is a third of the screen width at a 218:394 aspect; on a 1080 px screen that is 360
        // by 650 px after the int casts in getView.
        heightItem = (widthItem * 394) / 218;
    }

    @Override
    public int getCount() {
        return listDataMoreApp.size();
    }

    @Override
    public Object getItem(int position) {
        return listDataMoreApp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inner static ViewHolder
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, layoutItem, null);
            holder = new ViewHolder();
            // The item layout must carry these tag strings; a missing tag leaves that holder field
            // null.
            holder.linearRootItem = convertView.findViewWithTag(mContext.getString(R.string.tag_linear_root_item_menu_left));
            holder.textViewTitle = convertView.findViewWithTag(mContext.getString(R.string.tag_title_app_menu_left));
            holder.icon = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_app_menu_left));
            holder.iconStar = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_star_menu_left));
            convertView.setTag(holder);
        }

        MoreApp item = listDataMoreApp.get(position);
        // Read from the tag for both new and recycled views, since the inflate branch stores the
        // holder before this.
        holder = (ViewHolder) convertView.getTag();

        // Cast requires the root item's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.linearRootItem.getLayoutParams();
        layoutParams.width = (int) widthItem;
        layoutParams.height = (int) heightItem;
        holder.linearRootItem.setLayoutParams(layoutParams);

        // Icon is a square at 70% of the cell width, 252 px for a 360 px cell.
        float widthIcon = (widthItem / 100) * 70;
        float heightIcon = widthIcon;
        LinearLayout.LayoutParams layoutParamsIcon = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
        layoutParamsIcon.width = (int) widthIcon;
        layoutParamsIcon.height = (int) heightIcon;
        holder.icon.setLayoutParams(layoutParamsIcon);

        float widthIconStar = (widthItem / 100) * 60;
        // Star strip is 60% of the cell width at a 140:26 ratio, 216 by 40 px for a 360 px cell.
        float heightIconStar = (widthIconStar * 26) / 140;
        LinearLayout.LayoutParams layoutParamsIconStar = (LinearLayout.LayoutParams) holder.iconStar.getLayoutParams();
        layoutParamsIconStar.width = (int) widthIconStar;
        layoutParamsIconStar.height = (int) heightIconStar;
        holder.iconStar.setLayoutParams(layoutParamsIconStar);

        holder.icon.setTag(null);
        ExtraUtils.displayImage(mContext, holder.icon, item.getUrlImage());

        holder.textViewTitle.setText(item.getName());

        return convertView;
    }

    /**
     * View Holder
     */
    private static class ViewHolder {
        private LinearLayout linearRootItem;

        private ImageView icon;
        private ImageView iconStar;

        private TextView textViewTitle;
    }
}
