package com.AldaRen.MakeVideo.videoslideshow.ie;

/**
 * Implemented by the editor so its tool panels can pass their choice to it.
 */
public interface OnToolBoxListener {
    /**
     * The type of data depends on action. The editor ignores any pair it does not handle.
     */
    void onPassData(Action action, Object data);
}
