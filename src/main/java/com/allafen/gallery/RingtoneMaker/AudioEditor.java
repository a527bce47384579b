package com.allafen.gallery.RingtoneMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The sound file the ringtone editor works on: an MP3 file split into its frames, so a range of
 * frames can be written out as a new MP3 without decoding (every MPEG audio layer III frame stands
 * on its own). Each frame's loudness for the waveform is its largest global gain.
 */
public final class AudioEditor {

    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    public final File file;
    private final byte[] data;
    private final int[] frameOffsets;
    private final int[] frameLengths;
    private final int[] frameGains;
    private final int sampleRate;
    private final int samplesPerFrame;
    private final int channels;

    private AudioEditor(File file, byte[] data, int[] offsets, int[] lengths, int[] gains, int count,
                        int sampleRate, int samplesPerFrame, int channels) {
        this.file = file;
        this.data = data;
        this.frameOffsets = java.util.Arrays.copyOf(offsets, count);
        this.frameLengths = java.util.Arrays.copyOf(lengths, count);
        this.frameGains = java.util.Arrays.copyOf(gains, count);
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        this.channels = channels;
    }

    /**
     * Reads the file and finds its frames; a file with no MP3 frames is refused.
     */
    public static AudioEditor open(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int pos = 0;
        // an ID3v2 tag in front: "ID3", version, flags, then a size of 4 x 7 bits
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            int size = (data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f);
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        int capacity = Math.max(16, data.length / 100);
        int[] offsets = new int[capacity], lengths = new int[capacity], gains = new int[capacity];
        int count = 0, sampleRate = 0, samplesPerFrame = 0, channels = 0;
        while (pos + 4 <= data.length) {
            int length = frameLength(data, pos);
            // a header only counts when the next frame (or the end of the file) follows it
            if (length <= 0 || pos + length > data.length
                    || (pos + length + 4 <= data.length && frameLength(data, pos + length) <= 0 && count == 0)) {
                pos++;
                continue;
            }
            int version = (data[pos + 1] >> 3) & 3;
            if (count == 0) {
                sampleRate = SAMPLE_RATES[version][(data[pos + 2] >> 2) & 3];
                samplesPerFrame = version == 3 ? 1152 : 576;
                channels = ((data[pos + 3] >> 6) & 3) == 3 ? 1 : 2;
                if (isInfoFrame(data, pos, length)) {
                    // the VBR header frame holds no sound, and its counts would be wrong for a cut
                    pos += length;
                    continue;
                }
            }
            if (count == offsets.length) {
                offsets = java.util.Arrays.copyOf(offsets, count * 2);
                lengths = java.util.Arrays.copyOf(lengths, count * 2);
                gains = java.util.Arrays.copyOf(gains, count * 2);
            }
            offsets[count] = pos;
            lengths[count] = length;
            gains[count] = globalGain(data, pos);
            count++;
            pos += length;
        }
        if (count == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
        return new AudioEditor(file, data, offsets, lengths, gains, count, sampleRate, samplesPerFrame, channels);
    }

    /** The length in bytes of the layer III frame whose header is at pos, or 0 if none is there. */
    private static int frameLength(byte[] data, int pos) {
        if (pos + 4 > data.length || (data[pos] & 0xff) != 0xff || (data[pos + 1] & 0xe0) != 0xe0) return 0;
        int version = (data[pos + 1] >> 3) & 3;
        int layer = (data[pos + 1] >> 1) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 0xf;
        int rateIndex = (data[pos + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return 0;
        int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex];
        int rate = SAMPLE_RATES[version][rateIndex];
        int padding = (data[pos + 2] >> 1) & 1;
        return (version == 3 ? 144000 : 72000) * bitrate / rate + padding;
    }

    private static boolean isInfoFrame(byte[] data, int pos, int length) {
        for (int i = pos + 4; i + 4 <= pos + Math.min(length, 64); i++) {
            String tag = new String(data, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (tag.equals("Xing") || tag.equals("Info") || tag.equals("VBRI")) return true;
        }
        return false;
    }

    /** The largest global_gain of the frame's granules and channels, read from its side info. */
    private static int globalGain(byte[] data, int pos) {
        boolean mpeg1 = ((data[pos + 1] >> 3) & 3) == 3;
        boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
        int sideInfo = (pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0)) * 8;
        int channels = mono ? 1 : 2;
        int granules = mpeg1 ? 2 : 1;
        int first = mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10);
        int block = mpeg1 ? 59 : 63;
        int gain = 0;
        for (int i = 0; i < granules * channels; i++) {
            gain = Math.max(gain, bits(data, sideInfo + first + i * block + 21, 8));
        }
        return gain;
    }

    private static int bits(byte[] data, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            if (bit / 8 >= data.length) return value;
            value = value << 1 | ((data[bit / 8] >> (7 - bit % 8)) & 1);
        }
        return value;
    }

    public int getNumFrames() {
        return frameOffsets.length;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getChannels() {
        return channels;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /**
     * Writes numFrames frames from startFrame on (both cut to the file's frames) as a new MP3.
     */
    public void saveSegment(File out, int startFrame, int numFrames) throws IOException {
        int start = Math.max(0, Math.min(startFrame, getNumFrames()));
        int end = Math.max(start, Math.min(getNumFrames(), startFrame + numFrames));
        if (end == start) {
            throw new IOException("Nothing to save between frames " + startFrame + " and " + (startFrame + numFrames));
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            for (int i = start; i < end; i++) {
                stream.write(data, frameOffsets[i], frameLengths[i]);
            }
        }
    }
}
