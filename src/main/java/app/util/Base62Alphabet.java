/*
 * Each character's index is its digit value: '0' is 0, 'a' is 10, 'A' is 36 and 'Z' is 61.
 */
package app.util;

/**
 * The digits of the base-62 share key.
 */
public class Base62Alphabet {
    public static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
