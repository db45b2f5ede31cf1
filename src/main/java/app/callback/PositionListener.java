/*
 * Reports a click at a given position in a list.
 */
package app.callback;

public interface PositionListener {
    void onPositionClick(int position);
}
