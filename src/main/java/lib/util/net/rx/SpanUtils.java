/*
 * Stateless static helpers. One subscribes an observable through RxSchedulers' transformer, two
 * write a string preference, several start or fill a StringBuilder, and three turn alternating key
 * and value arguments into a HashMap. Each alias delegates to one base method (putString, builder
 * or hashMapOf), so a change there reaches every alias.
 */
package lib.util.net.rx;

import android.content.SharedPreferences;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

/**
 * Small shared helpers: the raw request (the observer gets the whole reply), a stored string,
 * string builders and query maps.
 */
public class SpanUtils {
    public static void subscribe(Observable observable, BaseObserver observer) {
        // The transformer from RxSchedulers.ioMain() is applied to the stream before the observer
        // subscribes, so the observer receives whatever that transformed stream emits.
        observable.compose(RxSchedulers.ioMain()).subscribe(observer);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read made right afterwards already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public static void saveString(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return builder(text);
    }

    public static StringBuilder with(String text) {
        return builder(text);
    }

    public static StringBuilder joinBuilder(String first, String second) {
        return builder(first).append(second);
    }

    /**
     * Each part goes through append(Object), so a null part adds the text "null". The builder
     * passed in is changed in place as well as turned into the returned string.
     */
    public static String append(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat(String text, String item, String separator) {
        return text + item + separator;
    }

    /**
     * Key, value, key, value ... as a map.
     */
    public static HashMap<String, String> hashMapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // The condition i + 1 < length stops before a lone trailing key, so ("a", "1", "b") gives
        // {a=1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HashMap<String, String> buildMap(String... keysAndValues) {
        return hashMapOf(keysAndValues);
    }

    public static HashMap<String, String> newHashMap(String... keysAndValues) {
        return hashMapOf(keysAndValues);
    }
}
