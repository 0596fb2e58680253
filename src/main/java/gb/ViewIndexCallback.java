package gb;

/** Listener that RecyclerViewEx.setUpDownListener takes. */
public interface ViewIndexCallback {
}
