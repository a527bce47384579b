// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): the renderers; the stand-in player
// renders nothing, it keeps the playback clock.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
