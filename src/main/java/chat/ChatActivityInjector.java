package chat;

/** The chat screen's injector that the activity component implements (the screen injects no fields). */
public interface ChatActivityInjector {
}
