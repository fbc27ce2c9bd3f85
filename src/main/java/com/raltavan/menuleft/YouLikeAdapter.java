/*
 * Builds list rows that each show one MoreApp entry's name and remote icon, sized from the screen
 * width. The constructor reads the display metrics once and fixes the row size: full screen width,
 * with height at a 162:686 ratio to it. getView scales the icon, star image and Play logo from
 * that row height on every call, so recycled rows are resized too. Child views are found by
 * string-resource tags rather than ids, and they are cached in a ViewHolder kept as the row's tag.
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

/**
 * Show thong tin ve cac ung dung ma ad de xuat
 */
public class YouLikeAdapter extends BaseAdapter {

    private static final String TAG = YouLikeAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    private List<MoreApp> listDataMoreApp; // Danh sách dữ liệu cho menu item

    private int layoutItem;

    private int sizeData = 0;
    private float widthItem = 0;
    private float heightItem = 0;


    /**
     * The list is kept by reference, and getCount and getItem read it at call time, so later
     * changes to it show up once the adapter is notified.
     */
    public YouLikeAdapter(Context context, List<MoreApp> listDataMoreApp, int layoutItem) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.listDataMoreApp = listDataMoreApp;
        this.layoutItem = layoutItem;
        sizeData = listDataMoreApp.size();
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        widthItem = displayMetrics.widthPixels;
        // Example: a screen 1080 px wide gives heightItem = 1080 * 162 / 686 ≈ 255.04 px.
        heightItem = widthItem * 162 / 686;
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
        // Every position reports id 0, so the position or getItem is the only way to tell rows
        // apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // General ListView optimization code.
        ViewHolder item;
        if (convertView == null) {

            convertView = View.inflate(mContext, layoutItem, null);
            item = new ViewHolder();

            // Each tag string must match a tag inside the layoutItem layout, or findViewWithTag
            // yields null and the sizing code below fails on it.
            item.linearRootItem = convertView.findViewWithTag(mContext.getString(R.string.tag_linear_root_item_menu_left));
            item.textViewTitle = convertView.findViewWithTag(mContext.getString(R.string.tag_title_app_menu_left));
            item.icon = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_app_menu_left));

            item.iconStar = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_star_menu_left));
            item.iconPlayGoogle = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_play_logo_menu_left));

            convertView.setTag(item);
        }


        MoreApp model = listDataMoreApp.get(position);
        // The holder is read back from the tag for both new and recycled views, so the rest of the
        // method handles them the same way.
        item = (ViewHolder) convertView.getTag();

        /**
         * Thiet lap kich thuoc root
         */
        LinearLayout.LayoutParams reLayoutRootLayoutParam = (LinearLayout.LayoutParams) item.linearRootItem.getLayoutParams();
        reLayoutRootLayoutParam.width = (int) widthItem;
        reLayoutRootLayoutParam.height = (int) heightItem;
        item.linearRootItem.setLayoutParams(reLayoutRootLayoutParam);

        // The icon is square at 80% of the row height, which gives about 204 px for a 255.04 px
        // row.
        float widthIcon = 80 * (heightItem / 100);
        // Each sized view must sit in a LinearLayout parent, because its params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams reLayoutIconLayoutParam = (LinearLayout.LayoutParams) item.icon.getLayoutParams();
        reLayoutIconLayoutParam.width = (int) widthIcon;
        reLayoutIconLayoutParam.height = (int) widthIcon;
        item.icon.setLayoutParams(reLayoutIconLayoutParam);

        // The star height is 20% of the row height (about 51 px for a 255.04 px row).
        float heightIconStar = 20 * (heightItem / 100);
        // The star width keeps a 177:34 ratio to its height: 51.008 * 177 / 34 ≈ 265 px.
        float widthIconStar = (177 * heightIconStar) / 34;
        LinearLayout.LayoutParams reLayoutIconStarLayoutParam = (LinearLayout.LayoutParams) item.iconStar.getLayoutParams();
        reLayoutIconStarLayoutParam.width = (int) widthIconStar;
        reLayoutIconStarLayoutParam.height = (int) heightIconStar;
        item.iconStar.setLayoutParams(reLayoutIconStarLayoutParam);

        // The Play logo shares the star's height, and its width keeps a 143:30 ratio: 51.008 * 143
        // / 30 ≈ 243 px.
        float widthIconPlayGoogle = (143 * heightIconStar) / 30;
        LinearLayout.LayoutParams reLayoutIconPlayGoogleLayoutParam = (LinearLayout.LayoutParams) item.iconPlayGoogle.getLayoutParams();
        reLayoutIconPlayGoogleLayoutParam.width = (int) widthIconPlayGoogle;
        reLayoutIconPlayGoogleLayoutParam.height = (int) heightIconStar;
        item.iconPlayGoogle.setLayoutParams(reLayoutIconPlayGoogleLayoutParam);


        // Load image cho menu item
        item.icon.setTag(null);
        // A recycled row's icon is reloaded from the current model's URL, so it does not keep the
        // previous item's image.
        ExtraUtils.displayImage(mContext, item.icon, model.getUrlImage());

        // Thiet lap cac thong tin
        item.textViewTitle.setText(model.getName());

        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout linearRootItem;
        private TextView textViewTitle;
        private ImageView icon;
        private ImageView iconStar;
        private ImageView iconPlayGoogle;
    }
}
