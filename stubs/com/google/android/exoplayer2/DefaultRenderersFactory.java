// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): the renderers; the stand-in player
// renders nothing, it keeps the playback clock.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
