package sytalia.app.widget.gesture.util;

import java.security.MessageDigest;
import java.util.List;

import sytalia.app.widget.gesture.widget.LockPatternView;

/** The gesture password as sent to the server: the SHA-1 (hex) of the drawn cells' indexes (0-8) in order. */
public class LockPatternUtil {

    public static String patternToHashString(List<LockPatternView.Cell> pattern) {
        try {
            byte[] cells = new byte[pattern.size()];
            // Each cell becomes one byte of its index; for example, cells 0, 4, 8 hash the bytes
            // 00 04 08.
            for (int i = 0; i < cells.length; i++) cells[i] = (byte) pattern.get(i).getIndex();
            StringBuilder s = new StringBuilder();
            // The 20-byte digest gives 40 lowercase hex characters, and %02x keeps leading zeros.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cells)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
