package app.platform;

/**
 * The timer a ServiceFactory creates for the running API level; its callers read nothing from it.
 */
public interface Timer {
}
