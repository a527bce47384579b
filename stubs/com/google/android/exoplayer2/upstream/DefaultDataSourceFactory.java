// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): opens the media's data; the
// stand-in reads local files by path.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
