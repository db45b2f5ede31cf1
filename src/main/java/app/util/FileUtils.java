/*
 * Copies an input stream into a file at a path.
 */
package app.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Writes the stream to the file; false when that fails.
     */
    public static boolean writeFile(String path, InputStream in) {
        // Try-with-resources closes the output file on success and on failure; in is not closed
        // here and stays the caller's to close.
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; only the n bytes read on each pass are written, so
            // the last short chunk is not padded.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
