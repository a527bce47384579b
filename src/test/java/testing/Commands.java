package testing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Runs a command line of this machine (ffmpeg, ffprobe) for a test, which fails if it fails. */
public final class Commands {
    private Commands() {}

    /** The command's standard output; its error output is the failure message. */
    public static byte[] run(String... command) throws Exception {
        File err = File.createTempFile("command", ".err");
        Process p = new ProcessBuilder(command).redirectError(err).start();
        byte[] out = p.getInputStream().readAllBytes();
        int exit = p.waitFor();
        String message = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
        err.delete();
        assertEquals(message, 0, exit);
        return out;
    }

    /** The command's standard output as trimmed text. */
    public static String exec(String... command) throws Exception {
        return new String(run(command), StandardCharsets.UTF_8).trim();
    }
}
