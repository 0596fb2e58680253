package main;

/** The main screen's injector that the activity component implements (the screen injects no fields). */
public interface MainActivityInjector {
}
