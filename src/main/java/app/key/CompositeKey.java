/*
 * A Glide cache key made of another key plus an int: both must match for equality, and the disk
 * cache digest gets the inner key's bytes followed by the int.
 */
package app.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

public final class CompositeKey implements Key {
  public final int number;
  public final Key key;

  public CompositeKey(int number, Key key) {
    this.number = number;
    this.key = key;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CompositeKey
      && number == ((CompositeKey) o).number
      && key.equals(((CompositeKey) o).key);
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, number);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest digest) {
    key.updateDiskCacheKey(digest);
    // ByteBuffer writes big-endian, so number 1 adds the bytes 00 00 00 01; key must be non-null
    // because equals and this method dereference it.
    digest.update(ByteBuffer.allocate(4).putInt(number).array());
  }
}
