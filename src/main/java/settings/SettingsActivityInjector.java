package settings;

/** The developer settings screen's injector that the activity component implements (the screen injects no fields). */
public interface SettingsActivityInjector {
}
