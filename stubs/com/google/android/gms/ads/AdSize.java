// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only the type that MenuLeft takes.
package com.google.android.gms.ads;

public final class AdSize {
}
