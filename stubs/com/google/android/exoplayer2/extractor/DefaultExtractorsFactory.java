// Stands in for ExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): the container parsers a
// progressive source reads its file with; the stand-in player asks ffprobe instead.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
