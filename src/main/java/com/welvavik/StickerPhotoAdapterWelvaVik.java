/*
 * Feeds a grid with thumbnails from one sticker folder. The folder's total image count sets the
 * item count. Each cell builds its image URL by formatting the folder name and the 1-based
 * position into a URL pattern. Cells are reused through a view holder and sized once when
 * inflated. They get alternating background colors when colors are given, and fade in once their
 * image loads.
 */
package com.welvavik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bazooka.networklibs.core.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class StickerPhotoAdapterWelvaVik extends BaseAdapter {

    private static final String TAG = StickerPhotoAdapterWelvaVik.class.getSimpleName();

    private Activity context;
    private LayoutInflater inflater;
    private String mCategory;

    private ListSticker mData = null;
    private int mSizeData = 0;
    private String[] COLOR_ITEMS;

    public StickerPhotoAdapterWelvaVik(Activity context, ListSticker listStatus, String[] colors) {
        this.context = context;
        mData = listStatus;
        COLOR_ITEMS = colors;
        inflater = LayoutInflater.from(context);
        // getCount returns this value, so one ListSticker describes the whole grid; listStatus
        // must not be null here.
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int i) {
        // Every position returns the same ListSticker, because a position only picks an image
        // number inside it.
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lib_sticker_item_photo, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imgSticker = convertView.findViewById(R.id.image_sticker);
            // Only freshly inflated views are sized; recycled views keep the height they already
            // got.
            resizeImage(viewHolder.imgSticker);
            convertView.setTag(viewHolder);
        }

        // Positions start at 0 but image numbers start at 1, so position 0 asks for image 1.
        final String url = String.format(Locale.getDefault(), AppConstWelvaVik.URL_IMAGE_STICKER, mCategory, position + 1);

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Alternate the background color between even and odd items
        if (COLOR_ITEMS != null) {
            String colorItem;
            // The array needs at least two entries: even positions use the first color and odd
            // positions use the second.
            if (position % 2 == 0) {
                colorItem = COLOR_ITEMS[0];
            } else {
                colorItem = COLOR_ITEMS[1];
            }
            holder.imgSticker.setBackgroundColor(Color.parseColor(colorItem));
        }

        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {

            @Override
            public void OnResourceReady(final Bitmap drawable) {
                // The fade runs only on a successful load; a failed load leaves the background
                // color showing.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_lib_sticker);
                holder.imgSticker.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {
            }
        });

        return convertView;
    }

    private void resizeImage(ImageView img) {
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        // The height is one column's share of the screen width minus four paddings, e.g. 1080 px
        // wide, 3 columns, 12 px padding gives 360 - 48 = 312.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo().widthPixels / AppConstWelvaVik.COLUMNS_GRID_STICKER - PADDING * 4;
    }

    private static class ViewHolder {

        private ImageView imgSticker;

    }

}
