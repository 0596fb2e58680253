package album;

/** The album screen's injector that the activity component implements (the screen injects no fields). */
public interface AlbumActivityInjector {
}
