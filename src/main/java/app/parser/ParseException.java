/*
 * Checked exception for parse failures that passes its message, which may be null, to Exception.
 */
package app.parser;

import java.util.Locale;

public final class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
        if (message != null) {
            message.toLowerCase(Locale.US);
        }

    }
}
