// Stand-in for the Appodeal ad SDK (see Appodeal): the video events, which it never sends.
package com.appodeal.ads;

public interface NonSkippableVideoCallbacks {
    void onNonSkippableVideoLoaded(boolean isPrecache);

    void onNonSkippableVideoFailedToLoad();

    void onNonSkippableVideoShown();

    void onNonSkippableVideoClosed(boolean finished);

    void onNonSkippableVideoFinished();

    void onNonSkippableVideoExpired();
}
