/*
 * Entry that can refresh itself and exposes a title and a boxed Long count.
 */
package app.model;

public interface Item {
    void refresh();
    Long getCount();
    String getTitle();
}
