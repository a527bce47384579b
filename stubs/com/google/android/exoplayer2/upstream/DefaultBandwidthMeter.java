// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): measures download bandwidth; local
// files need no measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
