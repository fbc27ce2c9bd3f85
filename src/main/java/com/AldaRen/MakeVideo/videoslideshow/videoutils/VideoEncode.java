package com.AldaRen.MakeVideo.videoslideshow.videoutils;

/**
 * Pairs each container format with its file extension, which toString returns, for example ".mp4".
 */
public enum  VideoEncode {
    MP4(".mp4"), AVI(".avi");
    private String data;

    VideoEncode(String s) {
        data = s;
    }

    @Override
    public String toString() {
        return data;
    }
}
