/*
 * The TypeToken subclass keeps the LinkedList<String> generic argument available to Gson at
 * runtime.
 */
package app.detail;

import com.solneza.daxiangapp.ui.SearchActivity;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 搜索历史列表的泛型类型
 */
public class HistoryListType extends TypeToken<LinkedList<String>> {
    public HistoryListType(SearchActivity activity) {
    }
}
