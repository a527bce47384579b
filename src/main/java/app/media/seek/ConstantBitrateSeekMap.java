/*
 * Maps byte positions to playback times by assuming a constant bitrate, with the bitrate, block
 * size, input length and first-frame position handed to BaseSeekMap.
 */
package app.media.seek;

import k6.BaseSeekMap;
import k6.SeekInfo;

public final class ConstantBitrateSeekMap extends BaseSeekMap implements SeekMaps.SeekMap {

    public ConstantBitrateSeekMap(long inputLength, long firstFramePosition, SeekInfo seekInfo) {
        super(seekInfo.bitrate, seekInfo.blockSize, inputLength, firstFramePosition);
    }


    @Override
    public long getDurationUs() {
        return -1L;
    }


    @Override
    public long getTimeUsForPosition(long position) {
        // Bytes past the data start become bits and then microseconds. For example, 1000 bytes at
        // 128000 bits/s gives 1000*8*1000000/128000 = 62500 µs. Positions before the start clamp
        // to 0.
        return Math.max(0L, position - this.dataStartPosition) * 8 * 1000000 / this.bitrate;
    }
}
