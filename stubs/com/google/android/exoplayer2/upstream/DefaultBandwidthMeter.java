// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): measures download bandwidth; local
// files need no measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
