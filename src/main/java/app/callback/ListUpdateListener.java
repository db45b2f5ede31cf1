/*
 * Delivers an updated list of city strings together with an origin index.
 */
package app.callback;

import java.util.List;

public interface ListUpdateListener {
    void onListUpdated(int originIndex, List<String> cities);
}
