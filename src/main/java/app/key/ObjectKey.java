/*
 * A Glide key wrapping any object that passes GalleryUtils.checkNotNull: equals and hashCode
 * delegate to the object, while the disk digest uses the bytes of its toString in the Key CHARSET.
 */
package app.key;

import androidx.lifecycle.GalleryUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(Object object) {
    GalleryUtils.checkNotNull(object);
    this.object = object;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Because the digest uses toString, unequal objects that print the same share a disk entry,
    // and equal objects that print differently do not.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
      + "object="
      + object
      + '}';
  }
}
