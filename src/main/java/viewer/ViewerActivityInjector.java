package viewer;

/** The photo viewer's injector that the activity component implements (the screen injects no fields). */
public interface ViewerActivityInjector {
}
