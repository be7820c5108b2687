/*
 * Copies a source file byte for byte into a named file inside a folder, creating the folder first,
 * and reports success as a boolean.
 */
package sytalia.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file into a folder under a new name. */
public class FileUtils2 {
    public static boolean writeToFile(String source, String dir, String name) {
        new File(dir).mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
