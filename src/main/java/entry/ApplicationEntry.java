package entry;

/** The app's entry point into the singleton component (no member of it is called). */
public interface ApplicationEntry {
}
