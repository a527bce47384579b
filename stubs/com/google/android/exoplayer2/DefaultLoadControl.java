// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): the buffering policy; the stand-in
// player reads local files and needs none.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
