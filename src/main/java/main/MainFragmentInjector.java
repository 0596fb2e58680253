package main;

/** The main screen's fragment injector that the fragment component implements (it injects no fields). */
public interface MainFragmentInjector {
}
