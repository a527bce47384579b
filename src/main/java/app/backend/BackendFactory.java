package app.backend;

/**
 * Builds a Backend from the given transport context.
 */
public interface BackendFactory {
  Backend create(TransportContext transportContext);
}
