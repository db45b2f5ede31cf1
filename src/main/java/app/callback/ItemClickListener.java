/*
 * Reports a click on a list item, with its view and position.
 */
package app.callback;

import android.view.View;

public interface ItemClickListener {
    /**
     * 条目被点击时回调
     * @param view 条目视图
     * @param position 条目下标
     */
    void onItemClick(View view, int position);
}
