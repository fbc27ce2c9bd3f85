// Stand-in for AndEngine (not served): whether an engine wants sound and music (the stand-in plays none).
package org.andengine.engine.options;

/**
 * Unlike AndEngine's, this has no needsSound or needsMusic getters.
 */
public class AudioOptions {
    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public AudioOptions setNeedsSound(boolean pNeedsSound) {
        mNeedsSound = pNeedsSound;
        return this;
    }

    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        mNeedsMusic = pNeedsMusic;
        return this;
    }
}
