/*
 * Persists verification values in a key-value store that is opened once, when the class loads, and
 * exposes a setter and getter for each key. Setters store null for empty input rather than an
 * empty string, and getters turn a missing or empty value back into an empty string, so callers
 * never receive null from them.
 */
package f.l.c.cache;

import android.text.TextUtils;

import vendor.sdk.base.AppContext;
import vendor.sdk.common.util.KeyValueStore;

public final class SecCache {

    public static final KeyValueStore store = new KeyValueStore(AppContext.getContext());

    static {
        // Opened in the static initializer so every accessor below finds the store ready on first
        // use.
        store.open("SecVerify_SPDB_V2", 1);
    }

    public static void setCacheLog(String value) {
        if (TextUtils.isEmpty(value)) {
            store.storage.put("cache_log", null);
        } else {
            store.storage.put("cache_log", value);
        }
    }

    public static String getKeyToken() {
        String v = store.getString("key_token");
        return TextUtils.isEmpty(v) ? "" : v;
    }

    public static void setKeyToken(String keyToken) {
        if (TextUtils.isEmpty(keyToken)) {
            store.storage.put("key_token", null);
        } else {
            store.storage.put("key_token", keyToken);
        }
    }

    public static void setSimSerial(String value) {
        if (TextUtils.isEmpty(value)) {
            store.storage.put("sim_serial", null);
        } else {
            store.storage.put("sim_serial", value);
        }
    }

    public static String getSimSerial() {
        String v = store.getString("sim_serial");
        return TextUtils.isEmpty(v) ? "" : v;
    }
}
