/*
 * Fragment that shows the stickers of one ListSticker in a three-column grid and passes taps to
 * its host activity. newInstance sets the list, background resource and color array directly on
 * fields. onCreateView then builds the grid and fills it. Clicks look up the tapped sticker
 * through the grid's adapter and forward it to the listener that onAttach took from the host
 * context.
 */
package com.welvavik;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bazooka.networklibs.core.model.ListSticker;

/**
 * Shows the stickers of one sticker list in a grid.
 */
public class ListStickerFragmentWelvaVik extends BaseFragmentWelvaVik
        implements AdapterView.OnItemClickListener {

    private static final String TAG = ListStickerFragmentWelvaVik.class.getSimpleName();
    private GridView mGridStickers;

    private OnStickerClickListenerWelvaVik mListener;
    private View mRootView;
    private ListSticker mStatus;
    /**
     * This default background resource stays in place only when the fragment is built without
     * newInstance.
     */
    private int mBkgColor = R.color.lib_sticker_bg_sticker_common;
    private String[] COLOR_ITEMS;


    public ListStickerFragmentWelvaVik() {
    }

    /**
     * No arguments bundle is used, so these values live only in this instance's fields.
     */
    public static ListStickerFragmentWelvaVik newInstance(ListSticker content,
                                                            int mBkgColor,
                                                            String[] COLOR_ITEMS) {
        ListStickerFragmentWelvaVik fmMain = new ListStickerFragmentWelvaVik();
        fmMain.mStatus = content;
        fmMain.mBkgColor = mBkgColor;
        fmMain.COLOR_ITEMS = COLOR_ITEMS;
        return fmMain;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement the listener, or attaching fails at once with a
            // RuntimeException instead of failing later on a click.
            mListener = (OnStickerClickListenerWelvaVik) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListenerWelvaVik");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.lib_sticker_fragment_list_sticker, container, false);
        // mBkgColor is a resource id, not a color value, so it goes through setBackgroundResource.
        mRootView.setBackgroundResource(mBkgColor);

        mGridStickers = mRootView.findViewById(R.id.grid_sticker_lib_sticker);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConstWelvaVik.COLUMNS_GRID_STICKER);

        // The grid is filled only after its click listener and column count are set.
        fillGridViewStatus();
        return mRootView;
    }

    private void fillGridViewStatus() {

        // With a null list, no adapter is set and the grid stays empty.
        if (mStatus != null) {
            StickerPhotoAdapterWelvaVik adapter = new StickerPhotoAdapterWelvaVik(getActivity(), mStatus, COLOR_ITEMS);
            mGridStickers.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A click can only come from an adapter set in fillGridViewStatus, so this cast matches
        // it.
        StickerPhotoAdapterWelvaVik adapter = (StickerPhotoAdapterWelvaVik) adapterView.getAdapter();


        if (mListener != null) {
            mListener.onStickerClick(adapter.getItem(position), position);
        }
    }
}
