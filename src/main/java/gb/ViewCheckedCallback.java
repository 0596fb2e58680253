package gb;

import common.ui.list.RecyclerViewEx;

/** Scroll helper that RecyclerViewEx makes for its list in setScrollListener. */
public class ViewCheckedCallback {
    public final RecyclerViewEx list;

    public ViewCheckedCallback(RecyclerViewEx list) {
        this.list = list;
    }
}
