/*
 * Finds the video editor screen's views by resource id, stores them in the activity's fields, and
 * sends clicks on seven of those views to the activity's single onClick method. The one-argument
 * constructor searches the window's decor view and passes it to the two-argument constructor,
 * which does the work. Clickable views are also kept in this binding's own fields so that unbind
 * can remove their listeners later. unbind undoes the binding. It clears every activity field that
 * was set, detaches the listeners, and throws if it is called a second time.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * The binding lives from construction to unbind. A null target marks it as already cleared.
 */
public class VideoEditorActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null first thing in unbind. That null is what makes a
     * second unbind call throw.
     */
    private VideoEditorActivity target;
    /**
     * These seven fields hold the views that got click listeners, so unbind can still reach them
     * after the activity's fields are cleared. viewTopBack has no matching activity field, so this
     * binding holds the only reference to it.
     */
    private View viewSave;
    private View viewTheme;
    private View viewDuration;
    private View viewMusic;
    private View viewEffect;
    private View viewEditor;
    private View viewTopBack;

    @UiThread
    public VideoEditorActivity_ViewBinding(VideoEditorActivity videoEditorActivity) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found from it. The layout must already be set, or the required lookups below throw.
        this(videoEditorActivity, videoEditorActivity.getWindow().getDecorView());
    }

    @UiThread
    public VideoEditorActivity_ViewBinding(final VideoEditorActivity videoEditorActivity, View view) {
        this.target = videoEditorActivity;
        // The description string is used only in the exception Butter Knife throws when the id is
        // missing or the view has another type. That message names the field that failed.
        videoEditorActivity.rootHeader = Utils.findRequiredViewAsType(view, R.id.root_header_video_editor, "field 'rootHeader'", RelativeLayout.class);
        videoEditorActivity.rootVideo = Utils.findRequiredViewAsType(view, R.id.video_layout, "field 'rootVideo'", FrameLayout.class);
        videoEditorActivity.containerToolBar = Utils.findRequiredViewAsType(view, R.id.container_tool_bar, "field 'containerToolBar'", LinearLayout.class);
        videoEditorActivity.rootToolBar = Utils.findRequiredViewAsType(view, R.id.root_tool_bar, "field 'rootToolBar'", LinearLayout.class);
        videoEditorActivity.containerFragment = Utils.findRequiredViewAsType(view, R.id.toolbox_container_fragment, "field 'containerFragment'", FrameLayout.class);
        videoEditorActivity.themeFragment = Utils.findRequiredViewAsType(view, R.id.fragment_theme, "field 'themeFragment'", LinearLayout.class);
        videoEditorActivity.musicFragment = Utils.findRequiredViewAsType(view, R.id.fragment_music_container, "field 'musicFragment'", LinearLayout.class);
        videoEditorActivity.effectFragment = Utils.findRequiredViewAsType(view, R.id.fragment_effect, "field 'effectFragment'", LinearLayout.class);
        videoEditorActivity.buttonBack = Utils.findRequiredViewAsType(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
        // Two steps instead of one. The untyped View is needed for the listener and for viewSave,
        // while castView gives the LinearLayout for the activity field. The description names both
        // the field and onClick so a failure points at both bindings.
        View saveView = Utils.findRequiredView(view, R.id.linear_button_save, "field 'layoutButtonSave' and method 'onClick'");
        videoEditorActivity.layoutButtonSave = Utils.castView(saveView, R.id.linear_button_save, "field 'layoutButtonSave'", LinearLayout.class);
        this.viewSave = saveView;
        // DebouncingOnClickListener ignores clicks on any debounced listener until the main thread
        // has handled the first one. A quick double tap, or a tap on save and then a tool, reaches
        // onClick only once.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All seven listeners call the same onClick with the clicked view. The activity
                // has to tell the buttons apart by view id.
                videoEditorActivity.onClick(view);
            }
        });
        videoEditorActivity.iconCheck = Utils.findRequiredViewAsType(view, R.id.image_button_save, "field 'iconCheck'", ImageView.class);
        // The video view and its media controller are looked up separately. Nothing in this class
        // attaches one to the other.
        videoEditorActivity.videoViewEditor = Utils.findRequiredViewAsType(view, R.id.video_view_editor, "field 'videoViewEditor'", UniversalVideoView.class);
        videoEditorActivity.mMediaController = Utils.findRequiredViewAsType(view, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
        // The five tool buttons below repeat the save button's pattern: find, cast, remember for
        // unbind, then attach a debounced listener.
        View themeView = Utils.findRequiredView(view, R.id.button_tool_theme, "field 'buttonTheme' and method 'onClick'");
        videoEditorActivity.buttonTheme = Utils.castView(themeView, R.id.button_tool_theme, "field 'buttonTheme'", LinearLayout.class);
        this.viewTheme = themeView;
        themeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
        View durationView = Utils.findRequiredView(view, R.id.button_tool_duration, "field 'buttonDuration' and method 'onClick'");
        videoEditorActivity.buttonDuration = Utils.castView(durationView, R.id.button_tool_duration, "field 'buttonDuration'", LinearLayout.class);
        this.viewDuration = durationView;
        durationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
        View musicView = Utils.findRequiredView(view, R.id.button_tool_music, "field 'buttonMusic' and method 'onClick'");
        videoEditorActivity.buttonMusic = Utils.castView(musicView, R.id.button_tool_music, "field 'buttonMusic'", LinearLayout.class);
        this.viewMusic = musicView;
        musicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
        View effectView = Utils.findRequiredView(view, R.id.button_tool_effect, "field 'buttonEffect' and method 'onClick'");
        videoEditorActivity.buttonEffect = Utils.castView(effectView, R.id.button_tool_effect, "field 'buttonEffect'", LinearLayout.class);
        this.viewEffect = effectView;
        effectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
        View editorView = Utils.findRequiredView(view, R.id.button_tool_editor, "field 'buttonEditor' and method 'onClick'");
        videoEditorActivity.buttonEditor = Utils.castView(editorView, R.id.button_tool_editor, "field 'buttonEditor'", LinearLayout.class);
        this.viewEditor = editorView;
        editorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
        // The dividers are bound as plain View with no cast, so any view type at these ids is
        // accepted.
        videoEditorActivity.divideTheme = Utils.findRequiredView(view, R.id.view_divide_theme, "field 'divideTheme'");
        videoEditorActivity.divideDuration = Utils.findRequiredView(view, R.id.view_divide_duration, "field 'divideDuration'");
        videoEditorActivity.divideMusic = Utils.findRequiredView(view, R.id.view_divide_music, "field 'divideMusic'");
        videoEditorActivity.divideEffect = Utils.findRequiredView(view, R.id.view_divide_effect, "field 'divideEffect'");
        videoEditorActivity.divideEditor = Utils.findRequiredView(view, R.id.view_divide_editor, "field 'divideEditor'");
        // Each tool's icon and title are bound apart from the clickable container. This lets the
        // activity restyle them without going through the button.
        videoEditorActivity.btnDuration = Utils.findRequiredViewAsType(view, R.id.image_btn_duration, "field 'btnDuration'", ImageView.class);
        videoEditorActivity.textDuration = Utils.findRequiredViewAsType(view, R.id.text_title_duration, "field 'textDuration'", TextView.class);
        videoEditorActivity.textEditor = Utils.findRequiredViewAsType(view, R.id.text_title_editor, "field 'textEditor'", TextView.class);
        videoEditorActivity.textEffect = Utils.findRequiredViewAsType(view, R.id.text_title_effect, "field 'textEffect'", TextView.class);
        videoEditorActivity.textMusic = Utils.findRequiredViewAsType(view, R.id.text_title_music, "field 'textMusic'", TextView.class);
        videoEditorActivity.textTheme = Utils.findRequiredViewAsType(view, R.id.text_title_theme, "field 'textTheme'", TextView.class);
        videoEditorActivity.btnTheme = Utils.findRequiredViewAsType(view, R.id.image_btn_theme, "field 'btnTheme'", ImageView.class);
        videoEditorActivity.btnMusic = Utils.findRequiredViewAsType(view, R.id.image_btn_music, "field 'btnMusic'", ImageView.class);
        videoEditorActivity.btnEffect = Utils.findRequiredViewAsType(view, R.id.image_btn_effect, "field 'btnEffect'", ImageView.class);
        videoEditorActivity.btnEditor = Utils.findRequiredViewAsType(view, R.id.image_btn_editor, "field 'btnEditor'", ImageView.class);
        videoEditorActivity.imageOverlayBorder = Utils.findRequiredViewAsType(view, R.id.image_overlay_border, "field 'imageOverlayBorder'", ImageView.class);
        videoEditorActivity.imageFilter = Utils.findRequiredViewAsType(view, R.id.image_filter, "field 'imageFilter'", ImageView.class);
        // Only the views are bound here. No SeekBar change listener is attached by this class.
        videoEditorActivity.layoutSeekBar = Utils.findRequiredViewAsType(view, R.id.layoutSeekBar, "field 'layoutSeekBar'", RelativeLayout.class);
        videoEditorActivity.txtAlpha = Utils.findRequiredViewAsType(view, R.id.txtAlpha, "field 'txtAlpha'", TextView.class);
        videoEditorActivity.seekBarAlpha = Utils.findRequiredViewAsType(view, R.id.seekBarAlpha, "field 'seekBarAlpha'", SeekBar.class);
        videoEditorActivity.layoutAd = Utils.findRequiredViewAsType(view, R.id.layoutAd, "field 'layoutAd'", LinearLayout.class);
        // This view is only a click target with no activity field, so the error description
        // mentions just the method.
        View topBackView = Utils.findRequiredView(view, R.id.linear_top_video_back, "method 'onClick'");
        this.viewTopBack = topBackView;
        topBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoEditorActivity.onClick(view);
            }
        });
    }

    /**
     * Must run at most once, and only after the constructor has finished. Every field it clears or
     * dereferences was set there.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoEditorActivity videoEditorActivity = this.target;
        // A null target means unbind already ran, so control falls through to the throw.
        if (videoEditorActivity != null) {
            // The target is cleared before the fields. Even if a later step fails, a repeat call
            // is still rejected.
            this.target = null;
            // Clearing these lets the views be collected while the activity object still exists.
            // Activity code that reads these fields after unbind gets null.
            videoEditorActivity.rootHeader = null;
            videoEditorActivity.rootVideo = null;
            videoEditorActivity.containerToolBar = null;
            videoEditorActivity.rootToolBar = null;
            videoEditorActivity.containerFragment = null;
            videoEditorActivity.themeFragment = null;
            videoEditorActivity.musicFragment = null;
            videoEditorActivity.effectFragment = null;
            videoEditorActivity.buttonBack = null;
            videoEditorActivity.layoutButtonSave = null;
            videoEditorActivity.iconCheck = null;
            videoEditorActivity.videoViewEditor = null;
            videoEditorActivity.mMediaController = null;
            videoEditorActivity.buttonTheme = null;
            videoEditorActivity.buttonDuration = null;
            videoEditorActivity.buttonMusic = null;
            videoEditorActivity.buttonEffect = null;
            videoEditorActivity.buttonEditor = null;
            videoEditorActivity.divideTheme = null;
            videoEditorActivity.divideDuration = null;
            videoEditorActivity.divideMusic = null;
            videoEditorActivity.divideEffect = null;
            videoEditorActivity.divideEditor = null;
            videoEditorActivity.btnDuration = null;
            videoEditorActivity.textDuration = null;
            videoEditorActivity.textEditor = null;
            videoEditorActivity.textEffect = null;
            videoEditorActivity.textMusic = null;
            videoEditorActivity.textTheme = null;
            videoEditorActivity.btnTheme = null;
            videoEditorActivity.btnMusic = null;
            videoEditorActivity.btnEffect = null;
            videoEditorActivity.btnEditor = null;
            videoEditorActivity.imageOverlayBorder = null;
            videoEditorActivity.imageFilter = null;
            videoEditorActivity.layoutSeekBar = null;
            videoEditorActivity.txtAlpha = null;
            videoEditorActivity.seekBarAlpha = null;
            videoEditorActivity.layoutAd = null;
            // Each anonymous listener captured the activity parameter. Removing the listener
            // breaks the view-to-listener-to-activity reference chain before the binding drops its
            // own reference to the view.
            this.viewSave.setOnClickListener(null);
            this.viewSave = null;
            this.viewTheme.setOnClickListener(null);
            this.viewTheme = null;
            this.viewDuration.setOnClickListener(null);
            this.viewDuration = null;
            this.viewMusic.setOnClickListener(null);
            this.viewMusic = null;
            this.viewEffect.setOnClickListener(null);
            this.viewEffect = null;
            this.viewEditor.setOnClickListener(null);
            this.viewEditor = null;
            // The back view is reachable only through this field, because no activity field was
            // ever set for it.
            this.viewTopBack.setOnClickListener(null);
            this.viewTopBack = null;
            // Returns so that the throw below runs only when the bindings were already cleared.
            return;
        }
        // For example, if unbind is called from both onDestroy and another path, the second call
        // ends here with IllegalStateException.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
