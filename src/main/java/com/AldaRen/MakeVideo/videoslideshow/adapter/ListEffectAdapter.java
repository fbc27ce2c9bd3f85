/*
 * Supplies square thumbnail cells for a horizontal or grid list of video effects. The caller sets
 * the column width, the spacing and the click listener before the list is laid out.
 * onBindViewHolder sizes each cell, forwards clicks to the listener, and chooses between a
 * downloadable thumbnail and a local one. A download badge appears only for non-default effects
 * whose hidden file is not yet in the effect temp folder.
 */
package com.AldaRen.MakeVideo.videoslideshow.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.model.ListVideoEffect;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.OnRecyclerClickListener;
import mylibsutil.util.ExtraUtils;

public class ListEffectAdapter extends RecyclerView.Adapter<ListEffectAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show up here only
     * after a RecyclerView notify call.
     */
    private List<ListVideoEffect> mData;
    private OnRecyclerClickListener mListener;
    /**
     * Cell size in pixels; it stays 0 until setColumnWith is called, and a 0 value gives every
     * cell zero width and height.
     */
    private int mColumnWith = 0;
    private int mColumnSpace = 0;

    public ListEffectAdapter(Context context, List<ListVideoEffect> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
    }

    public void setOnItemClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    public void setColumnWith(int columnWith) {
        mColumnWith = columnWith;
    }

    public void setColumnSpace(int space) {
        mColumnSpace = space;
    }

    @NonNull
    @Override
    public ListEffectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_effect_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListEffectAdapter.ViewHolder holder, int position) {
        // Both dimensions take mColumnWith, so each cell is square. For example, 200 px gives a
        // 200×200 cell, with mColumnSpace added as padding on its left and right inside that size.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        params.width = mColumnWith;
        params.height = mColumnWith;
        holder.container.setPadding(mColumnSpace, 0, mColumnSpace, 0);
        final ListVideoEffect item = mData.get(position);

        // The position is read at click time through getAdapterPosition, so it reflects list
        // changes made after binding, but item is the one captured when the cell was bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(holder.getAdapterPosition(), holder.container, item);
                }
            }
        });

        String fileName = item.getFileName();

        // For example, the name "fx.mp4" checks for ".fx.mp4" in the temp folder, hiding the badge
        // if the file exists and showing it otherwise.
        if (ignoreDefaultItem(fileName)) {
            int visibility = isEffectExisting(item.getFileName()) ? View.GONE : View.VISIBLE;
            holder.imgDownload.setVisibility(visibility);
        } else {
            holder.imgDownload.setVisibility(View.GONE);
            // "NONE" loads a local resource and returns early, skipping the remote thumbnail;
            // "effect0.mp4" falls through to getThumb with its badge hidden.
            if (fileName.equals("NONE")) {
                ExtraUtils.displayImage(mContext, holder.imgThumb, item.getThumblocalResId());
                return;
            }
        }

        ExtraUtils.displayImage(mContext, holder.imgThumb, item.getThumb());
    }

    /**
     * Returns true for every name other than the two built-in ones; fileName must be non-null
     * because equals is called on it.
     */
    private boolean ignoreDefaultItem(String fileName) {
        return !fileName.equals("NONE") && !fileName.equals("effect0.mp4");
    }

    /**
     * Looks for the effect under a dot-prefixed name in the temp folder, matching where downloaded
     * effects are expected to be stored.
     */
    private boolean isEffectExisting(String fileName) {
        String path = AppConst.OUT_EFFECT_TEMP_FOLDER + File.separator + "." + fileName;
        return (new File(path)).exists();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the three child views once per inflated cell, so later binds of a recycled holder
     * reuse them without another findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        private ImageView imgThumb;
        private ImageView imgDownload;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container_effect);
            imgThumb = view.findViewById(R.id.image_effect_thumb);
            imgDownload = view.findViewById(R.id.image_effect_download);
        }
    }
}
