package com.welvavik;

import android.support.v4.app.Fragment;

/**
 * Common base for the sticker library's fragments.
 */
public class BaseFragmentWelvaVik extends Fragment {
}
