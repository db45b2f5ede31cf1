/*
 * Mutable holder for a single string value, with no other state.
 */
package f.l.c.dialog;

public final class TextHolder {

    public String text;

}
