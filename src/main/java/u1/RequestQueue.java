package u1;

/**
 * The one queue of network requests, made once at start.
 */
public final class RequestQueue {
    public static volatile RequestQueue instance;

    private RequestQueue() {}

    public static void initialize() {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
    }
}
