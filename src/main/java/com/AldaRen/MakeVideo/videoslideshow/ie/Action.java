package com.AldaRen.MakeVideo.videoslideshow.ie;

/**
 * What a tool panel hands to the editor through OnToolBoxListener.
 */
public enum Action {
    /**
     * The editor handles it only when the data is a ListVideoEffect.
     */
    ADD_EFFECT
}
