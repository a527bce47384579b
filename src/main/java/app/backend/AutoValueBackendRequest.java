/*
 * Immutable value holding a batch of events plus an extras byte array, with value-based equality.
 * The constructor stores both references as given, and the accessors return them directly, so
 * callers share the same array. equals compares events with equals and extras element by element,
 * and hashCode folds in both fields in the same order.
 */
package app.backend;

import java.util.Arrays;

import com.google.android.datatransport.runtime.EventInternal;

public final class AutoValueBackendRequest extends BackendRequest {

  public final Iterable<EventInternal> events;
  public final byte[] extras;

  public AutoValueBackendRequest(
      Iterable<EventInternal> events,
      byte[] extras) {
    this.events = events;
    this.extras = extras;
  }

  // Always fails; a request needs its events and extras.
  public AutoValueBackendRequest() {
    // throw null raises a NullPointerException, so this constructor never returns an instance.
    throw null;
  }

  @Override
  public final Iterable<EventInternal> events() {
    return events;
  }

  @Override
  public final byte[] extras() {
    return extras;
  }

  @Override
  public final String toString() {
    return "BackendRequest{"
        + "events=" + events
        + ", extras=" + Arrays.toString(extras)
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendRequest) {
      BackendRequest that = (BackendRequest) o;
      // Reads the other object's extras field directly when it is this class and otherwise uses
      // its accessor; Arrays.equals also treats two null arrays as equal.
      return (this.events.equals(that.events()))
          && (Arrays.equals(this.extras, that instanceof AutoValueBackendRequest ? ((AutoValueBackendRequest) that).extras : that.extras()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiply-xor mixing: start at 1, multiply by 1000003 before folding in each field, so
    // swapping the fields changes the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= events.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(extras);
    return h$;
  }

}
