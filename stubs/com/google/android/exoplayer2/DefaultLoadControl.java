// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): the buffering policy; the stand-in
// player reads local files and needs none.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
