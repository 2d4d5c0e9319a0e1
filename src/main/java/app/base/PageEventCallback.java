/*
 * Pager events; PagerChangeListener reports onPageChanged with the previous page and the new page.
 */
package app.base;

public interface PageEventCallback {
    void onReset();
    void onPageChanged(int currentPage, int newPage);
    void onDragStart();
    void onDragEnd();
}
