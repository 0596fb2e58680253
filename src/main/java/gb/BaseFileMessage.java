package gb;

/** Listener that RecyclerViewEx.setScrollListener keeps for its list's scrolling. */
public interface BaseFileMessage {
}
