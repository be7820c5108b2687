/*
 * Splits a path into its file name and its lower-cased extension, and checks whether a file exists
 * on disk.
 */
package sytalia.app.utils;

import java.io.File;

/** File names and presence of downloaded files. */
public class FileUtils {
    public static String getFileName(String path) {
        // Without a '/', lastIndexOf gives -1 and the whole path is the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // No dot gives ""; "a/B.PDF" gives "pdf".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }
}
