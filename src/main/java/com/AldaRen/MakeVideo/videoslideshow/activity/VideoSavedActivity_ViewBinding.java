/*
 * Attaches the views of VideoSavedActivity's layout to the activity's own fields, and later
 * detaches them. The one-argument constructor passes the activity's window decor view as the
 * search root to the two-argument constructor. That constructor looks up each id under the root
 * and writes the result directly into a field of the activity, so those fields cannot be private.
 * unbind() sets the same fields back to null and forgets the activity; a second call throws. The
 * binding must be created after the activity's content view is in place, or the required lookups
 * will fail.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class VideoSavedActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); null here marks the bindings as already cleared.
     */
    private VideoSavedActivity target;

    /**
     * Uses the whole decor view as the root, so every bound id must be somewhere in the activity's
     * window hierarchy.
     */
    @UiThread
    public VideoSavedActivity_ViewBinding(VideoSavedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call fails if the id is absent under source or the view is not
     * of the given class, and the quoted field description names the field in the error. Binding
     * therefore stops at the first layout mismatch rather than leaving a null field for later code
     * to trip over.
     */
    @UiThread
    public VideoSavedActivity_ViewBinding(VideoSavedActivity target, View source) {
        this.target = target;

        // The ad container and the rate and recommendation sections near the end are plain
        // LinearLayout references, so the activity can fill or hide them at run time.
        target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad_save_bottom, "field 'mLayoutAd'", LinearLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
        target.btnHome = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", TextView.class);
        target.textFilePath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textFilePath'", TextView.class);
        target.layoutThumbVideo = Utils.findRequiredViewAsType(source, R.id.relative_root_thumb_video, "field 'layoutThumbVideo'", RelativeLayout.class);
        target.imgThumbVideo = Utils.findRequiredViewAsType(source, R.id.image_thumb_video_saved, "field 'imgThumbVideo'", ImageView.class);
        target.iconPlay = Utils.findRequiredViewAsType(source, R.id.iconPlay, "field 'iconPlay'", ImageView.class);
        target.layoutHorizontalButtonShare = Utils.findRequiredViewAsType(source, R.id.layoutHorizontalButtonShare, "field 'layoutHorizontalButtonShare'", HorizontalScrollView.class);
        target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareFacebook, "field 'btnShareFacebook'", FrameLayout.class);
        target.btnShareInstagram = Utils.findRequiredViewAsType(source, R.id.btnShareInstagram, "field 'btnShareInstagram'", FrameLayout.class);
        target.btnShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.btnShareMessageDefault, "field 'btnShareMessageDefault'", FrameLayout.class);
        target.btnShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.btnShareGooglePlus, "field 'btnShareGooglePlus'", FrameLayout.class);
        target.btnShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareMessageFacebook, "field 'btnShareMessageFacebook'", FrameLayout.class);
        target.btnShareMessageMore = Utils.findRequiredViewAsType(source, R.id.btnShareMessageMore, "field 'btnShareMessageMore'", FrameLayout.class);
        target.btnShareYoutube = Utils.findRequiredViewAsType(source, R.id.btnShareYoutube, "field 'btnShareYoutube'", FrameLayout.class);
        target.btnShareTwitter = Utils.findRequiredViewAsType(source, R.id.btnShareTwitter, "field 'btnShareTwitter'", FrameLayout.class);
        target.iconShareTwitter = Utils.findRequiredViewAsType(source, R.id.iconShareTwitter, "field 'iconShareTwitter'", ImageView.class);
        target.iconShareYoutube = Utils.findRequiredViewAsType(source, R.id.iconShareYoutube, "field 'iconShareYoutube'", ImageView.class);
        target.iconShareFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareFacebook, "field 'iconShareFacebook'", ImageView.class);
        target.iconShareInstagram = Utils.findRequiredViewAsType(source, R.id.iconShareInstagram, "field 'iconShareInstagram'", ImageView.class);
        target.iconShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.iconShareMessageDefault, "field 'iconShareMessageDefault'", ImageView.class);
        target.iconShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.iconShareGooglePlus, "field 'iconShareGooglePlus'", ImageView.class);
        target.iconShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareMessageFacebook, "field 'iconShareMessageFacebook'", ImageView.class);
        target.iconShareMessageMore = Utils.findRequiredViewAsType(source, R.id.iconShareMessageMore, "field 'iconShareMessageMore'", ImageView.class);
        // The line fields are bound with findRequiredView, with no type check, so they stay plain
        // View references whatever widget the layout uses.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.line_1 = Utils.findRequiredView(source, R.id.line_1, "field 'line_1'");
        target.line_2 = Utils.findRequiredView(source, R.id.line_2, "field 'line_2'");
        target.line_3 = Utils.findRequiredView(source, R.id.line_3, "field 'line_3'");
        target.line_4 = Utils.findRequiredView(source, R.id.line_4, "field 'line_4'");
        // The video list and its loading indicator are bound as a pair, letting the activity show
        // the progress bar while the list loads.
        target.listVideo = Utils.findRequiredViewAsType(source, R.id.recycler_list_video, "field 'listVideo'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_list_video, "field 'progressBar'", ContentLoadingProgressBar.class);
        target.layoutPhotoRecommended = Utils.findRequiredViewAsType(source, R.id.layoutPhotoRecommended, "field 'layoutPhotoRecommended'", LinearLayout.class);
        target.layoutAdRecommendedSave = Utils.findRequiredViewAsType(source, R.id.layoutAdRecommendedSave, "field 'layoutAdRecommendedSave'", LinearLayout.class);
        target.layoutRate = Utils.findRequiredViewAsType(source, R.id.linear_root_rate_us, "field 'layoutRate'", LinearLayout.class);
        target.photoRate = Utils.findRequiredViewAsType(source, R.id.layoutPhotoRateUs, "field 'photoRate'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSavedActivity target = this.target;
        // Guards against a second unbind(); after the first call target is null and this throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call fails at the guard above.
        this.target = null;

        // Nulling every field bound in the constructor leaves the activity holding no references
        // to these views once unbound.
        target.mLayoutAd = null;
        target.btnBack = null;
        target.btnHome = null;
        target.textFilePath = null;
        target.layoutThumbVideo = null;
        target.imgThumbVideo = null;
        target.iconPlay = null;
        target.layoutHorizontalButtonShare = null;
        target.btnShareFacebook = null;
        target.btnShareInstagram = null;
        target.btnShareMessageDefault = null;
        target.btnShareGooglePlus = null;
        target.btnShareMessageFacebook = null;
        target.btnShareMessageMore = null;
        target.btnShareYoutube = null;
        target.btnShareTwitter = null;
        target.iconShareTwitter = null;
        target.iconShareYoutube = null;
        target.iconShareFacebook = null;
        target.iconShareInstagram = null;
        target.iconShareMessageDefault = null;
        target.iconShareGooglePlus = null;
        target.iconShareMessageFacebook = null;
        target.iconShareMessageMore = null;
        target.line = null;
        target.line_1 = null;
        target.line_2 = null;
        target.line_3 = null;
        target.line_4 = null;
        target.listVideo = null;
        target.progressBar = null;
        target.layoutPhotoRecommended = null;
        target.layoutAdRecommendedSave = null;
        target.layoutRate = null;
        target.photoRate = null;
    }
}
