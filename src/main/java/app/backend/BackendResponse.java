package app.backend;

import com.google.auto.value.AutoValue;

/**
 * Abstract value type for a send result: a status code and a wait time in milliseconds.
 */
@AutoValue
public abstract class BackendResponse {

  public abstract int status();

  public abstract long nextRequestWaitMillis();

}
