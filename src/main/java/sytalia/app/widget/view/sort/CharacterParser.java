/*
 * Maps each character to a lowercase letter by encoding it in GB2312 and finding which range of
 * CODES its row-and-cell number falls in. Characters outside every range are appended unchanged.
 * One shared instance serves all callers.
 */
package sytalia.app.widget.view.sort;

import java.nio.charset.Charset;

/** Spells Chinese text by the pinyin initial of each (GB2312 level 1) character, other characters as they are. */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private static final int[] CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final Charset GB2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String text) {
        StringBuilder spelling = new StringBuilder();
        for (char c : text.toCharArray()) {
            byte[] bytes = String.valueOf(c).getBytes(GB2312);
            // A two-byte encoding gives row times 100 plus cell, with 160 taken off each byte; any
            // other length gives 0, which lies below every range.
            int code = bytes.length == 2 ? ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160 : 0;
            char initial = c;
            // CODES has one more entry than INITIALS, so CODES[i + 1] closes range i; a code at or
            // past the last entry matches none.
            for (int i = 0; i < INITIALS.length(); i++) if (code >= CODES[i] && code < CODES[i + 1]) initial = INITIALS.charAt(i);
            spelling.append(initial);
        }
        return spelling.toString();
    }
}
