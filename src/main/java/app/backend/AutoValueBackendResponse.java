/*
 * Immutable status-and-wait pair returned from a backend send. The constructor refuses a status of
 * 0, so 0 acts as the absent value. Equality and hashing use the EnumValues helpers for the status
 * and plain comparison for the wait time.
 */
package app.backend;

import app.util.EnumValues;

public final class AutoValueBackendResponse extends BackendResponse {

  public final int status;
  public final long nextRequestWaitMillis;

  public AutoValueBackendResponse(
      int status,
      long nextRequestWaitMillis) {
    // A status of 0 is treated as missing and rejected with NullPointerException, so every
    // instance holds a nonzero status.
    if (status == 0) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public final int status() {
    return status;
  }

  @Override
  public final long nextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public final String toString() {
    return "BackendResponse{"
        + "status=" + status + ", "
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      return (EnumValues.equal(this.status, that.status()))
          && (this.nextRequestWaitMillis == that.nextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= EnumValues.hash(this.status);
    h$ *= 1000003;
    // Folds the high 32 bits of the long onto the low 32 bits; the compound ^= then narrows the
    // result back to int.
    h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
    return h$;
  }

}
