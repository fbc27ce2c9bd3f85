/*
 * Shows one finished video and what can be done with it. onCreate reads the extras, fills the path
 * text and thumbnail, and sends taps on thirteen views through one scale-on-touch handler. It then
 * lists the saved videos in a horizontal list and requests the ads. OnCustomClick compares the
 * tapped view with the fields to pick an action. Most share actions get a file URI, but one gets
 * the plain path. All ads share one key made from the creation time, which onDestroy uses to
 * release them.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.CustomLayoutAdvanced;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.adapter.MyVideoAdapterInSaved;
import com.AldaRen.MakeVideo.videoslideshow.utils.ShareUtils;
import com.bumptech.glide.Glide;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

/**
 * Shows a saved video (VIDEO_URL): its path and thumbnail, which plays it, the share buttons, the
 * other saved videos, the rate block and two ad slots. BACK_HOME sends back to the menu.
 */
public class VideoSavedActivity extends BaseActivity implements OnCustomClickListener {
    @BindView(R.id.layout_ad_save_bottom) LinearLayout mLayoutAd;
    @BindView(R.id.btnBack) LinearLayout btnBack;
    @BindView(R.id.btnHome) TextView btnHome;
    @BindView(R.id.text_save_path) TextView textFilePath;
    @BindView(R.id.relative_root_thumb_video) RelativeLayout layoutThumbVideo;
    @BindView(R.id.image_thumb_video_saved) ImageView imgThumbVideo;
    @BindView(R.id.iconPlay) ImageView iconPlay;
    @BindView(R.id.layoutHorizontalButtonShare) HorizontalScrollView layoutHorizontalButtonShare;
    @BindView(R.id.btnShareFacebook) FrameLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram) FrameLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageDefault) FrameLayout btnShareMessageDefault;
    @BindView(R.id.btnShareGooglePlus) FrameLayout btnShareGooglePlus;
    @BindView(R.id.btnShareMessageFacebook) FrameLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareMessageMore) FrameLayout btnShareMessageMore;
    @BindView(R.id.btnShareYoutube) FrameLayout btnShareYoutube;
    @BindView(R.id.btnShareTwitter) FrameLayout btnShareTwitter;
    @BindView(R.id.iconShareTwitter) ImageView iconShareTwitter;
    @BindView(R.id.iconShareYoutube) ImageView iconShareYoutube;
    @BindView(R.id.iconShareFacebook) ImageView iconShareFacebook;
    @BindView(R.id.iconShareInstagram) ImageView iconShareInstagram;
    @BindView(R.id.iconShareMessageDefault) ImageView iconShareMessageDefault;
    @BindView(R.id.iconShareGooglePlus) ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageFacebook) ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore) ImageView iconShareMessageMore;
    @BindView(R.id.line) View line;
    @BindView(R.id.line_1) View line_1;
    @BindView(R.id.line_2) View line_2;
    @BindView(R.id.line_3) View line_3;
    @BindView(R.id.line_4) View line_4;
    @BindView(R.id.recycler_list_video) RecyclerView listVideo;
    @BindView(R.id.loading_list_video) ContentLoadingProgressBar progressBar;
    @BindView(R.id.layoutPhotoRecommended) LinearLayout layoutPhotoRecommended;
    @BindView(R.id.layoutAdRecommendedSave) LinearLayout layoutAdRecommendedSave;
    @BindView(R.id.linear_root_rate_us) LinearLayout layoutRate;
    @BindView(R.id.layoutPhotoRateUs) LinearLayout photoRate;

    /**
     * Milliseconds at creation, so each instance gets its own key and releases only its own ads.
     */
    private final String keyManagerAd = System.currentTimeMillis() + "";
    private ShareUtils shareUtils = new ShareUtils();
    private String videoUrl;
    private boolean isBackHome;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_saved);
        ButterKnife.bind(this);
        // Path of the video to show, which is also used for the path text, the thumbnail, playing
        // and sharing.
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        // True when opened by the editor after saving. Back then leads to the menu.
        isBackHome = getIntent().getBooleanExtra("BACK_HOME", false);

        textFilePath.setText(videoUrl);
        // Glide decodes a frame of the local video file and crops it to fill the view.
        Glide.with(this).load(videoUrl).centerCrop().into(imgThumbVideo);
        View[] buttons = {btnBack, btnHome, layoutThumbVideo, layoutRate, photoRate, btnShareFacebook,
                btnShareInstagram, btnShareMessageDefault, btnShareGooglePlus, btnShareMessageFacebook,
                btnShareMessageMore, btnShareYoutube, btnShareTwitter};
        for (View button : buttons) {
            // Each view scales on touch and reports taps to OnCustomClick, not to a regular click
            // listener.
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(button, this);
        }

        progressBar.show();
        listVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter lists the folder the editor saves to, so the new video shows among the
        // others.
        listVideo.setAdapter(new MyVideoAdapterInSaved(this, "mnt/sdcard/MakeVideo/MakeVideo"));
        progressBar.hide();
        addAds();
    }

    private void addAds() {
        AdManager.getInstance().createBanner(this, mLayoutAd, AdSizeBanner.HEIGHT_100DP, showOnLoaded(mLayoutAd), keyManagerAd);
        // One slot gets either a 300dp advanced ad or a 250dp banner. Both reveal
        // layoutPhotoRecommended once loaded.
        if (AdManager.getInstance().isAdvanced()) {
            AdManager.getInstance().createAdvancedAndAddView(this, layoutAdRecommendedSave,
                    CustomLayoutAdvanced.getAdMobView300dpForMenuLeftOrSave(this),
                    CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(this),
                    AdSizeAdvanced.HEIGHT_300DP, showOnLoaded(layoutPhotoRecommended), keyManagerAd);
        } else {
            AdManager.getInstance().createBanner(this, layoutAdRecommendedSave, AdSizeBanner.HEIGHT_250DP,
                    showOnLoaded(layoutPhotoRecommended), keyManagerAd);
        }
    }

    // An ad block stays hidden until its ad has loaded.
    private OnAdsListener showOnLoaded(final View block) {
        return new OnAdsListener() {
            @Override
            public void OnLoaded() {
                // A failed or closed ad leaves the block as the layout set it.
                block.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnLoadFail() {
            }

            @Override
            public void OnCloseAds() {
            }
        };
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Built on every tap, even for back and home.
        String uri = Uri.fromFile(new File(videoUrl)).toString();
        if (v == btnBack) {
            onBackPressed();
        } else if (v == btnHome) {
            goHome();
        } else if (v == layoutThumbVideo) {
            shareUtils.disableExposure();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens any installed app that can play an mp4 from the file URI.
            intent.setDataAndType(Uri.fromFile(new File(videoUrl)), "video/mp4");
            startActivity(intent);
        } else if (v == layoutRate || v == photoRate) {
            // The rate block opens this app's own detail page.
            UtilLib.getInstance().showDetailApp(this, getPackageName());
        } else if (v == btnShareFacebook) {
            shareUtils.shareFacebook(this, uri);
        } else if (v == btnShareInstagram) {
            shareUtils.shareInstagram(this, uri);
        } else if (v == btnShareMessageDefault) {
            shareUtils.shareSMS(this, uri);
        } else if (v == btnShareGooglePlus) {
            shareUtils.shareGooglePlus(this, uri);
        } else if (v == btnShareMessageFacebook) {
            shareUtils.shareMessages(this, uri);
        } else if (v == btnShareMessageMore) {
            shareUtils.shareMore(this, uri);
        } else if (v == btnShareYoutube) {
            // This share gets the plain file path, not the file URI.
            shareUtils.shareYoutube(this, videoUrl);
        } else if (v == btnShareTwitter) {
            shareUtils.shareTwitter(this, uri);
        }
    }

    private void goHome() {
        Intent intent = new Intent(this, MenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the running menu and closes the screens above it,
        // instead of stacking a new menu.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opened from the editor, which has already finished, back goes to the menu instead of the
        // previous screen.
        if (isBackHome) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only the ads created with this screen's key.
        AdManager.getInstance().destroy(keyManagerAd);
    }
}
