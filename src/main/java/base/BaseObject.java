package base;

/**
 * The base that app.iterables.BaseItems extends; it holds nothing.
 */
public abstract class BaseObject {
}
