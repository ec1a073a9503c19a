/*
 * Static null-tolerant checks and display cleanup for text.
 */
package common.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null, "" and strings of only whitespace.
     */
    public static boolean isNull(String s) {
        // trim only strips characters up to U+0020, so a full-width space counts as content.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Text for display: null gives "", and full-width brackets and marks that keep a TextView from
     * breaking lines evenly are turned into their half-width forms. Nothing else changes.
     */
    public static String stringFilter(String s) {
        if (s == null) {
            return "";
        }
        // Each replace swaps one character for one other, so the result keeps the input's length.
        return s.replace('【', '[').replace('】', ']').replace('！', '!').replace('：', ':');
    }
}
