/*
 * Computes a file hash from the file size plus two sums of 64-bit little-endian words, one over
 * the first 64 KiB and one over the last 64 KiB. Both chunks are mapped read-only through one
 * FileChannel.
 */
package com.allafen.gallery.opensubtitlelibrary;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

/**
 * Class used to calculate movie hashes
 *
 **/
public class HashCalculator {
    public static String computeHash(String filePath) throws IOException {

        File file = new File(filePath);
        long size = file.length();
        // Shorter files use their whole length for both chunks. For example, a 1000-byte file maps
        // bytes 0 to 1000 twice because the tail start is clamped to 0.
        long chunkSizeForFile = Math.min(65536L, size);

        FileInputStream fileInputStream = new FileInputStream(file);
        FileChannel channel = fileInputStream.getChannel();

        try {
            long head = computeHashForChunk(
                    channel.map(FileChannel.MapMode.READ_ONLY,
                            0,
                            chunkSizeForFile)
            );

            long tail = computeHashForChunk(
                    channel.map(FileChannel.MapMode.READ_ONLY,
                            Math.max(size - 65536L, 0),
                            chunkSizeForFile)
            );

            // Overflow wraps silently, and %016x prints the sum as 16 hex digits, negative longs
            // included.
            return String.format("%016x", size + head + tail);
        } catch (IllegalArgumentException e) {
            Log.e("HashCalculator", e.getMessage(), e);
        } finally {
            closeChannel(channel);
        }

        return null;
    }

    private static long computeHashForChunk(ByteBuffer buffer) {
        // Only whole 8-byte groups are summed, so a 1003-byte chunk adds 125 longs and ignores the
        // last 3 bytes.
        LongBuffer longBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN)
                .asLongBuffer();
        long hash = 0;
        while (longBuffer.hasRemaining()) {
            hash += longBuffer.get();
        }
        return hash;
    }

    public static void closeChannel(FileChannel channel) {
        try {
            channel.close();
        } catch (IOException e) {
            Log.e("HashCalculator", "Error at closing channel: " + e.getMessage(), e);
        }
    }
}
