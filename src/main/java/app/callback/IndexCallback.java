/*
 * Reports a chosen index position, or that the selection was cleared.
 */
package app.callback;

public interface IndexCallback {
    /**
     * 切换选中的索引
     * @param position 选中的下标
     */
    void onIndexSelected(int position);
    void onCleared();
}
