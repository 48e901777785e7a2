/*
 * Stand-in for the "Ly" ad SDK facade com.example.baselibrary.ad (a library module not part of this
 * source, whose ad services cannot be had): it loads no ad and says so through the caller's
 * own listener.
 */
package com.example.baselibrary.ad;

public interface VideoAdLoadListener {
    void onVideoAdLoaded();

    void onVideoAdClose();
}
