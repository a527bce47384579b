// Stands in for the FFmpeg4Android library's CommandValidationException (not served): the error
// an FFmpeg run reports for a command it refuses. The LoadJNI stand-in's run throws it.
package ffmpegutil;

public class ExecutionException extends Exception {
    public ExecutionException(String message) {
        super(message);
    }
}
