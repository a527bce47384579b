package app.backend;

import app.log.EncodedPayload;
import app.log.LogEvent;

/**
 * Sends request batches and turns single log events into encoded payloads.
 */
public interface Backend {
  AutoValueBackendResponse send(AutoValueBackendRequest request);

  EncodedPayload decorate(LogEvent logEvent);
}
