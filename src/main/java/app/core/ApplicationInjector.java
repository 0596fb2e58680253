package app.core;

/** The Application's injector that the singleton component implements (the app injects no fields). */
public interface ApplicationInjector {
}
