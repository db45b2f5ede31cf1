/*
 * Keeps a process-wide string map behind a lazily created singleton. getValue turns a missing key
 * or absent map into an empty string, and resetFilters empties the map and puts back only the
 * default sort filter.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    public static CacheManager instance;
    public static Map<String, String> data;

    /**
     * Assigns the static map, so each new instance drops all earlier entries.
     */
    public CacheManager() {
        data = new HashMap<>();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public String getValue(String key) {
        if (data != null) {
            if (data.get(key) == null) {
                return "";
            }
            return data.get(key);
        }
        return "";
    }

    public void resetFilters() {
        if (data != null) {
            data.clear();
            data.put("filter_sort", "按发布时间");
        }
    }

    public void putValue(String key, String value) {
        if (data != null) {
            data.put(key, value);
        }
    }
}
