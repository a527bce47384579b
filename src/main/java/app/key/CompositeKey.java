package app.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.util.HashUtil;
import app.util.Charsets;

public final class CompositeKey implements Charsets {
  public final int number;
  public final Charsets key;

  public CompositeKey(int number, Charsets key) {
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
    return HashUtil.hash(number, key);
  }

  @Override
  public void updateDigest(MessageDigest digest) {
    // Key bytes go first, then the number as 4 big-endian bytes; swapping this order changes every
    // digest.
    key.updateDigest(digest);
    digest.update(ByteBuffer.allocate(4).putInt(number).array());
  }
}
