/*
 * Lists the .mp4 files of one folder as RecyclerView rows, newest first, each row showing a
 * thumbnail, name, duration and date, with actions to open, delete or share the video. setupData
 * rebuilds listFile from rootFolder. The constructor and the delete handler call it, and
 * getItemCount and onBindViewHolder read the result, so a changed list reaches the screen only
 * through notifyDataSetChanged. One ad container per adapter is requested for the row at position
 * 1 and moved between holders once it loads. The context must be an Activity, because the holder,
 * the ad calls and the delete handler cast it.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.activity.VideoSavedActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private String rootFolder;
    private Context context;
    private ArrayList<File> listFile = new ArrayList<>();

    /**
     * Current time in milliseconds as a string, fixed per adapter instance and passed as the key
     * to both kinds of ad request.
     */
    private String keyManagerAd = System.currentTimeMillis() + "";
    /**
     * Becomes true in the first OnLoaded callback; after that, binds at position 1 reuse
     * containerAd instead of requesting a new ad.
     */
    private boolean isLoadBanner = false;
    /**
     * Created once, on the first bind of position 1; while it is non-null and no ad has loaded,
     * later binds of that row hide the ad area and make no new request.
     */
    private LinearLayout containerAd;

    /**
     * The folder is read on the calling thread while the adapter is constructed, so rows exist
     * before the first layout.
     */
    public MyVideoAdapter(Context context, String rootFolder) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.rootFolder = rootFolder;
        setupData();
    }

    private void setupData() {
        File directory = new File(rootFolder);
        // listFiles returns null when rootFolder is missing or is not a directory: nothing to list.
        File[] files = directory.listFiles();
        // Clearing first makes each call after a delete rebuild the list rather than append to it.
        listFile.clear();
        if (files == null) files = new File[0];
        for (File f : files) {
            String nameVideo = f.getName();
            // The suffix test matches case exactly, so only ".mp4" and ".MP4" pass; a name ending
            // in ".Mp4" is skipped.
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
                // Comparing instead of subtracting avoids overflow when a long difference is cast
                // to int. Equal times give 0, and Collections.sort is stable, so ties keep the
                // order listFiles returned.
                return k < j ? 1 : (k > j ? -1 : 0);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the layout params from the item XML.
        View view = mLayoutInflater.inflate(R.layout.item_my_video, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The path is captured by the listeners below, so each one acts on the file bound to this
        // row at bind time.
        final String pathVideo = listFile.get(position).getAbsolutePath();
        long totalSecond = 0;
        // The duration is read again on the UI thread every time a row is bound.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(pathVideo);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key yields milliseconds as a string; a null value makes parseLong
            // throw, which sends control to the MediaPlayer fallback.
            totalSecond = Long.parseLong(time);
        } catch (Exception ex) {
            ex.printStackTrace();
            // MediaPlayer.create returns null when it cannot open the file, and then the duration
            // stays 0 and shows as "00:00:00".
            MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(new File(pathVideo)));
            if (mp != null) {
                totalSecond = mp.getDuration();
                mp.release();
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Splits the duration into h/m/s. Example: 3725000 ms gives 3725 s, hr = 1, min = (3725 -
        // 3600) / 60 = 2, sec = 3725 - 3720 = 5, shown as "01:02:05".
        totalSecond = totalSecond / 1000;
        long hr = totalSecond / 3600;
        long min = (totalSecond - 3600 * hr) / 60;
        long sec = totalSecond - (3600 * hr + 60 * min);

        final File file = new File(pathVideo);
        String name = file.getName();
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it directly from the
        // file's modification time in milliseconds.
        Date date = new Date(file.lastModified());
        String sDateFormat = "dd/MM/yyyy";
        String language = Locale.getDefault().getLanguage();
        // Only a Vietnamese default locale gets day/month/year; every other language gets
        // year/month/day.
        if (!language.equals("vi")) {
            sDateFormat = "yyyy/MM/dd";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(sDateFormat, Locale.getDefault());

        Glide.with(context).load(pathVideo).into(holder.thumbVideo);
        holder.txtName.setText(name);
        holder.txtDuration.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hr, min, sec));
        holder.txtDate.setText(dateFormat.format(date));
        holder.layoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextVideoSavedActivity(pathVideo);
            }
        });

        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(holder.layoutDelete, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                // When the delete fails, nothing changes on screen. On success, the path goes to
                // ExtraUtils.scanFile and the folder is read again. The screen is then either
                // closed, if no videos remain, or every row is rebound.
                if (file.delete()) {
                    ExtraUtils.scanFile(context, file.getAbsolutePath());
                    setupData();
                    if (listFile.size() == 0) {
                        // This cast fails unless the adapter was built with an Activity context.
                        Activity activity = (Activity) context;
                        activity.finish();
                        T.show(context.getResources().getString(R.string.message_no_video_my_video));
                    } else {
                        T.show(context.getResources().getString(R.string.message_delete_video_my_video));
                        notifyDataSetChanged();
                    }
                }
            }
        });

        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(holder.btnShare, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                ExtraUtils.shareVideoViaIntent(context, pathVideo, true);
            }
        });

        // Only the row at position 1 shows the ad. Other rows hide the ad area, which a holder
        // recycled from position 1 would still show.
        if (position == 1) {

            // The container is assigned before the request returns, so binds made while the ad is
            // still loading fall through to the last branch and hide the area.
            if (containerAd == null && !isLoadBanner) {
                containerAd = (LinearLayout) View.inflate(context, R.layout.layout_ad, null);
                if (AdManager.getInstance().isAdvanced()) {
                    AdManager.getInstance().createAdvancedAndAddView((Activity) context, containerAd, null, null, AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                        @Override
                        public void OnLoaded() {
                            // Only the first load attaches the ad, and it goes into the holder
                            // that was bound when the request was made.
                            if (!isLoadBanner) {
                                isLoadBanner = true;
                                holder.rootAds.setVisibility(View.VISIBLE);
                                // A view can have only one parent, so containerAd is detached from
                                // the row that last held it before it is added here; otherwise
                                // addView throws IllegalStateException.
                                ViewGroup viewGroup = (ViewGroup) containerAd.getParent();
                                if (viewGroup != null) {
                                    viewGroup.removeView(containerAd);
                                }
                                holder.layoutAds.removeAllViews();
                                holder.layoutAds.addView(containerAd);
                            }
                        }

                        @Override
                        public void OnLoadFail() {

                        }

                        @Override
                        public void OnCloseAds() {

                        }
                    }, keyManagerAd);
                }else {
                    // Used when AdManager reports that the advanced ad format is not in use; the
                    // callbacks mirror the advanced branch.
                    AdSizeBanner adSizeBanner = AdSizeBanner.HEIGHT_100DP;
                    AdManager.getInstance().createBanner((Activity) context ,containerAd, adSizeBanner, new OnAdsListener() {
                        @Override
                        public void OnLoaded() {
                            if (!isLoadBanner) {
                                isLoadBanner = true;
                                holder.rootAds.setVisibility(View.VISIBLE);
                                ViewGroup viewGroup = (ViewGroup) containerAd.getParent();
                                if (viewGroup != null) {
                                    viewGroup.removeView(containerAd);
                                }
                                holder.layoutAds.removeAllViews();
                                holder.layoutAds.addView(containerAd);
                            }
                        }

                        @Override
                        public void OnLoadFail() {

                        }

                        @Override
                        public void OnCloseAds() {

                        }
                    }, keyManagerAd);
                }


            } else if (isLoadBanner) {
                // The ad has already loaded, so the shared container is moved into whichever
                // holder now shows position 1.
                holder.rootAds.setVisibility(View.VISIBLE);
                ViewGroup viewGroup = (ViewGroup) containerAd.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(containerAd);
                }
                holder.layoutAds.removeAllViews();
                holder.layoutAds.addView(containerAd);
            } else {
                // The request is still pending or has failed, so the area stays hidden.
                holder.rootAds.setVisibility(View.GONE);
            }

        } else {
            holder.rootAds.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listFile.size();
    }

    /**
     * Binds the row views by id and then sizes them from the screen width in pixels, against a
     * 720-pixel reference width. For example, at a width of 1080 the play icon is 1080 * 54 / 720
     * = 81 px.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_save_video_name)
        TextView txtName;
        @BindView(R.id.text_save_video_duration)
        TextView txtDuration;
        @BindView(R.id.text_save_video_date)
        TextView txtDate;
        @BindView(R.id.thumbVideo)
        ImageView thumbVideo;
        @BindView(R.id.iconPlay)
        ImageView iconPlay;
        @BindView(R.id.bgClick)
        ImageView bgClick;
        @BindView(R.id.linear_button_delete)
        LinearLayout layoutDelete;
        @BindView(R.id.image_delete_video)
        ImageView btnDelete;
        @BindView(R.id.text_video_share_now)
        TextView btnShare;
        @BindView(R.id.relative_video_thumb)
        RelativeLayout layoutThumbVideo;
        @BindView(R.id.layoutVideo)
        LinearLayout layoutVideo;
        @BindView(R.id.view_line_save_video)
        View line;

        @BindView(R.id.image_icon_date)
        ImageView iconDate;
        @BindView(R.id.image_icon_duration)
        ImageView iconDuration;

        @BindView(R.id.root_layout_ads)
        LinearLayout rootAds;
        @BindView(R.id.linear_my_video_native_ads)
        LinearLayout layoutAds;

        ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires the adapter's context to be an Activity.
            DisplayMetrics metrics = ExtraUtils.getDisplayInfo((Activity) context);
            int width = metrics.widthPixels;

            int dp10 = (int) ExtraUtils.convertDpToPixel(10, context);
            line.getLayoutParams().height = dp10;

            // The thumbnail box is a fixed 80dp square, unlike the icons, which scale with screen
            // width.
            int dp = (int) ExtraUtils.convertDpToPixel(80, context);
            setSize(layoutThumbVideo, dp, dp);

            int dp_ic = width * 54 / 720;
            setSize(iconPlay, dp_ic, dp_ic);

            int dp_btn = width * 22 / 720;
            setSize(iconDate, dp_btn, dp_btn);
            setSize(iconDuration, dp_btn, dp_btn);

            int dp_btnDelete = width * 50 / 720;
            setSize(btnDelete, dp_btnDelete, dp_btnDelete);

            int dp_btnShare = width * 145 / 720;
            // The share button keeps a 145:50 ratio. At a width of 1080 it is 1080 * 145 / 720 =
            // 217 px wide and 217 * 50 / 145 = 74 px high.
            int dp_btnShare_H = dp_btnShare * 50 / 145;
            setSize(btnShare, dp_btnShare, dp_btnShare_H);
        }

        /**
         * The existing layout params are changed in place without setLayoutParams; this works
         * because the constructor runs before the row is first laid out.
         */
        private void setSize(View view, int width, int height) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
        }
    }

    /**
     * These extras, under these exact keys, are what VideoSavedActivity receives for the chosen
     * video.
     */
    private void nextVideoSavedActivity(String videoUrl) {
        Intent intent = new Intent(context, VideoSavedActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("VIDEO_OPEN_FROM_MY_VIDEO", true);
        intent.putExtra("BACK_HOME", false);
        context.startActivity(intent);
    }

}
