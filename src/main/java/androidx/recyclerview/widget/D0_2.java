package androidx.recyclerview.widget;

import common.ui.list.RecyclerViewEx;

/** The scroll listener RecyclerViewEx registers on itself in setScrollListener. */
public class D0_2 extends RecyclerView.OnScrollListener {
    public final RecyclerViewEx list;

    public D0_2(RecyclerViewEx list) {
        this.list = list;
    }
}
