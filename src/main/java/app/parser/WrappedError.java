/*
 * Unchecked Error that carries an Exception in its own public field and falls back to it for the
 * message.
 */
package app.parser;

public final class WrappedError extends Error {
    public Exception cause;

    public WrappedError(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    /**
     * Fallback order is its own message, then the cause's message, then the cause's class text
     * such as "class java.io.IOException"; the result is null when both the message and the cause
     * are null.
     */
    @Override
    public final String getMessage() {
        String message = super.getMessage();
        if (message != null) {
            return message;
        }
        Throwable wrapped = this.cause;
        if (wrapped != null) {
            message = wrapped.getMessage();
            if (message == null) {
                message = this.cause.getClass().toString();
            }
        }
        return message;
    }
}
