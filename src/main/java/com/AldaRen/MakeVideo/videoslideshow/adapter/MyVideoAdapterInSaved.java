/*
 * Shows the .mp4 files of one folder as thumbnail tiles with their duration, newest first, and
 * opens a tile's video in an external player when it is tapped. setupData runs only from the
 * constructor, so the list stays fixed for the adapter's lifetime. Each holder sizes its thumbnail
 * box from the screen width, which requires an Activity context. Listing, sorting and duration
 * reading follow the same steps as MyVideoAdapter.
 */
package com.AldaRen.MakeVideo.videoslideshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.utils.ShareUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;

public class MyVideoAdapterInSaved extends RecyclerView.Adapter<MyVideoAdapterInSaved.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private String rootFolder;
    private Context context;

    private ArrayList<File> listFile = new ArrayList<>();

    /**
     * Created per adapter; its disableExposure call runs before every playback intent is sent.
     */
    private ShareUtils shareUtils;

    public MyVideoAdapterInSaved(Context context, String rootFolder) {
        shareUtils = new ShareUtils();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.rootFolder = rootFolder;
        setupData();
    }

    private void setupData() {
        File directory = new File(rootFolder);
        // listFiles returns null when rootFolder is missing or is not a directory: nothing to list.
        File[] files = directory.listFiles();
        listFile.clear();
        if (files == null) files = new File[0];
        for (File f : files) {
            String nameVideo = f.getName();
            if (nameVideo.endsWith(".mp4") || nameVideo.endsWith(".MP4"))
                listFile.add(f);
        }
        sortByDate();
    }

    // Newest first
    private void sortByDate() {
        if (listFile == null || listFile.isEmpty()) {
            return;
        }
        Collections.sort(listFile, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long k = o1.lastModified();
                long j = o2.lastModified();
                return k < j ? 1 : (k > j ? -1 : 0);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_video_in_save, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The captured path fixes which file the tile's click listener plays.
        final String pathVideo = listFile.get(position).getAbsolutePath();
        long totalSecond = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(pathVideo);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            totalSecond = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
            // When the retriever fails, MediaPlayer is tried instead; if it also returns null, the
            // duration shows as "00:00".
            MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(new File(pathVideo)));
            if (mp != null) {
                totalSecond = mp.getDuration();
                mp.release();
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        totalSecond = totalSecond / 1000;
        long hr = totalSecond / 3600;
        long min = (totalSecond - 3600 * hr) / 60;
        long sec = totalSecond - (3600 * hr + 60 * min);

        Glide.with(context).load(pathVideo).centerCrop().into(holder.thumbVideo);
        // Only minutes and seconds are shown, and hr is not printed. For example, 3725 s shows as
        // "02:05", not "01:02:05".
        holder.txtDuration.setText(String.format(Locale.getDefault(), "%02d:%02d", min, sec));
        holder.layoutThumbVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(pathVideo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFile.size();
    }

    /**
     * setDataAndType sets the type without clearing the data that the constructor already set,
     * since Intent.setType on its own would clear it.
     */
    private void playVideo(String url) {
        shareUtils.disableExposure();
        Uri fileUri = Uri.fromFile(new File(url));
        Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
        intent.setDataAndType(fileUri, "video/mp4");
        // startActivity throws ActivityNotFoundException when no installed app handles video/mp4,
        // and nothing here catches it.
        context.startActivity(intent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_save_video_duration)
        TextView txtDuration;
        @BindView(R.id.thumbVideo)
        ImageView thumbVideo;
        @BindView(R.id.bgClick)
        ImageView bgClick;
        @BindView(R.id.linear_video_thumb)
        LinearLayout layoutThumbVideo;


        ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            DisplayMetrics metrics = ExtraUtils.getDisplayInfo((Activity) context);
            int width = metrics.widthPixels;

            // The tile is a third of the screen width plus 10%, and 70% as tall. For example, at a
            // width of 1080: 360, then 396 wide, and (int) (396 * 0.7) = 277 high.
            int sizeImgItem = width / 3;
            sizeImgItem = sizeImgItem + (sizeImgItem / 10);
            int sizeHeightImgItem = (int) (sizeImgItem * 0.7f);
            ViewGroup.LayoutParams layoutParams = layoutThumbVideo.getLayoutParams();
            layoutParams.width = sizeImgItem;
            layoutParams.height = sizeHeightImgItem;
            // The params are assigned back so that the new size also applies if the view has
            // already requested a layout.
            layoutThumbVideo.setLayoutParams(layoutParams);

        }
    }

}
