/*
 * Asks an ordered list of header parsers for an image's orientation or type and returns the first
 * definite answer. Stream inputs are made markable, by wrapping them in a RecyclableInputStream
 * built with arrayPool when needed. They are marked once and reset after every parser, so each
 * parser reads from the same starting byte. Buffer inputs go straight to each parser. A null
 * input, or no parser giving an answer, yields -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import app.bitmap.pool.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import app.transform.RecyclableInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

  public static int getOrientation(
      ArrayPool arrayPool, InputStream is,
      List<ImageHeaderParser> parsers)
      throws IOException {
    if (is == null) {
      return -1;
    }

    // A stream without mark support could not be rewound between parsers, so it is wrapped first.
    if (!is.markSupported()) {
      is = new RecyclableInputStream(is, arrayPool);
    }

    // 5 * 1024 * 1024 is 5,242,880 bytes; a parser that reads past this before reset may
    // invalidate the mark and make reset fail.
    final int MARK_LIMIT = 5 * 1024 * 1024;
    // Mark the current position in the stream so we can reset it later
    is.mark(MARK_LIMIT);

    int result = -1;
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        result = parser.getOrientation(is, arrayPool);
      } finally {
        // The reset runs even when the parser throws, so the stream returns to the mark before the
        // exception propagates.
        is.reset();
      }
      // A result of -1 means this parser could not tell; with parsers A and B, where A gives -1
      // and B gives 6, the result is 6 and any later parsers are skipped.
      if (result != -1) {
        break;
      }
    }

    return result;
  }

  public static ImageType getTypeFromStream(
      ArrayPool arrayPool, InputStream is,
      List<ImageHeaderParser> parsers)
      throws IOException {
    if (is == null) {
      return UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableInputStream(is, arrayPool);
    }
    final int MARK_LIMIT = 5 * 1024 * 1024;
    is.mark(MARK_LIMIT);

    ImageType result = UNKNOWN;
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);

      try {
        result = parser.getType(is);
      } finally {
        is.reset();
      }

      if (result != UNKNOWN) {
        break;
      }
    }

    return result;
  }

  public static ImageType getTypeFromBuffer(
      List<ImageHeaderParser> parsers,
      ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return UNKNOWN;
    }
    ImageType result = UNKNOWN;
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);

      result = parser.getType(buffer);
      if (result != UNKNOWN) {
        break;
      }
    }
    return result;
  }
}
