/*
 * Holds one effect's file name, duration, thumbnail (a URL or a local resource id) and video
 * location. The same type also wraps the server response, whose listVideoEffect holds the effects.
 * The editor reads fileName, where NONE means no effect, and videoUrl, which may be a bundled
 * asset URL that gets copied before blending.
 */
package com.AldaRen.MakeVideo.videoslideshow.model;

import java.util.List;

/**
 * One video effect; the server's response is an instance whose listVideoEffect holds the effects.
 */
public class ListVideoEffect {
    private int duration;
    private String fileName;
    private String thumb;
    /**
     * Drawable id for a bundled thumbnail; 0 while unset.
     */
    private int thumblocalResId;
    private String videoUrl;
    private List<ListVideoEffect> listVideoEffect;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getThumblocalResId() {
        return thumblocalResId;
    }

    public void setThumblocalResId(int thumblocalResId) {
        this.thumblocalResId = thumblocalResId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<ListVideoEffect> getListVideoEffect() {
        return listVideoEffect;
    }
}
