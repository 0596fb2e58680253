/*
 * A one-method callback that receives each value of type T through onNext.
 */
package app.request;

public interface Observer<T> {
    void onNext(T obj);
}
