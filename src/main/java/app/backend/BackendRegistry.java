package app.backend;

/**
 * Looks up a Backend by its backend name.
 */
public interface BackendRegistry {
  Backend get(String backendName);
}
