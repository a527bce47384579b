// Stands in for ExoPlayer (com.google.android.exoplayer2, not served): the container parsers a
// progressive source reads its file with; the stand-in player asks ffprobe instead.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
