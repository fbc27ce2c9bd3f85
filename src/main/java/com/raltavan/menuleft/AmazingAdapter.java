/*
 * Fills a list of other apps, with each row sized from the screen width instead of from its layout
 * file. Its constructor computes one cell width and height from the display, and getView applies
 * them to the root, the icon and the star image of every row. Row views are inflated from the
 * layout resource the caller passes in, and their child views are looked up by string tags rather
 * than by ids. Inflated rows are reused through a view holder stored as the row's tag.
 */
package com.raltavan.menuleft;

import android.content.Context;
import android.util.DisplayMetrics;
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
 * Adapter dùng show data left menu
 */
public class AmazingAdapter extends BaseAdapter {
    private static final String TAG = "AmazingAdapter";
    private List<MoreApp> listDataMoreApp;
    private Context mContext;
    private int layoutItem;
    private float widthItem = 0, heightItem = 0;

    /**
     * Khởi tạo
     *
     * @param context      context
     * @param listMoreApp  data
     * @param resIdXmlItem res id xml item
     */
    public AmazingAdapter(Context context, List<MoreApp> listMoreApp, int resIdXmlItem) {
        this.mContext = context;
        this.listDataMoreApp = listMoreApp;
        layoutItem = resIdXmlItem;

        // Each cell is a quarter of the screen width, with a height at a 160:270 ratio; for
        // example a 1080 px wide screen gives 270 px by 455.625 px.
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        widthItem = displayMetrics.widthPixels / 4.0F;
        heightItem = widthItem * 270f / 160f;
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Holder cho item
     */
    private static class ViewHolder {
        private LinearLayout linearRootItem;
        private TextView textViewTitle;
        private ImageView icon, iconStar;

        public ViewHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a freshly inflated row; a reused row already carries it as
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, layoutItem, null);
            ViewHolder holder = new ViewHolder();
            // The four lookups expect the item layout to tag its views with these string
            // resources; a layout without them leaves the holder field null and the resizing below
            // fails.
            holder.linearRootItem = convertView.findViewWithTag(mContext.getString(R.string.tag_linear_root_item_menu_left));
            holder.textViewTitle = convertView.findViewWithTag(mContext.getString(R.string.tag_title_app_menu_left));
            holder.icon = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_app_menu_left));
            holder.iconStar = convertView.findViewWithTag(mContext.getString(R.string.tag_icon_star_menu_left));
            convertView.setTag(holder);
        }
        final MoreApp item = listDataMoreApp.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Resize layout item
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.linearRootItem.getLayoutParams();
        lp.width = (int) widthItem;
        lp.height = (int) heightItem;
        holder.linearRootItem.setLayoutParams(lp);

        // Resize layout icon
        float widthIcon = widthItem / 100f * 70f;
        float heightIcon = widthIcon;
        lp = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
        lp.width = (int) widthIcon;
        lp.height = (int) heightIcon;
        holder.icon.setLayoutParams(lp);

        // Resize icon star
        float widthIconStar = widthItem / 100f * 70f;
        // The star keeps a 126:42 aspect, so for a 189 px width it is 63 px high.
        float heightIconStar = 42f * widthIconStar / 126f;
        lp = (LinearLayout.LayoutParams) holder.iconStar.getLayoutParams();
        lp.width = (int) widthIconStar;
        lp.height = (int) heightIconStar;
        holder.iconStar.setLayoutParams(lp);

        // Clears the icon's tag before loading the image into it.
        holder.icon.setTag(null);

        ExtraUtils.displayImage(mContext, holder.icon, item.getUrlImage());
        holder.textViewTitle.setText(item.getName());

        return convertView;
    }


}
