/*
 * Sorts users by their header string, with a null or "#" header replaced by "{", which sorts after
 * every letter.
 */
package sytalia.app.widget.view.sort;

import java.util.Comparator;

import sytalia.app.domain.User;

/** Orders users by their index letter, "#" last. */
public class PinyinComparator implements Comparator<User> {
    @Override
    public int compare(User a, User b) {
        return key(a).compareTo(key(b));
    }

    private static String key(User user) {
        String header = user.getHeader();
        return header == null || "#".equals(header) ? "{" : header;
    }
}
