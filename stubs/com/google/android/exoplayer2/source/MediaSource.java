// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): what the player plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
