package app.key;

import java.security.MessageDigest;

import app.util.Charsets;

public final class EmptySignature implements Charsets {
  public static final EmptySignature EMPTY = new EmptySignature();

  /**
   * Adds no bytes, so any digest passing through is unchanged.
   */
  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // do nothing
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
