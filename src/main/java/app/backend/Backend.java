package app.backend;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;

/**
 * Contract for a transport backend: send delivers a request batch and returns its response, and
 * decorate turns one event into an encoded payload.
 */
public interface Backend {
  AutoValueBackendResponse send(AutoValueBackendRequest request);

  EncodedPayload decorate(EventInternal logEvent);
}
