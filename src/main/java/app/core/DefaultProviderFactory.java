/*
 * Makes a new RetainedLifecycleImpl on every get; ActivityRetainedComponent caches one.
 */
package app.core;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

public final class DefaultProviderFactory implements Provider {
  @Override
  public Object get() {
    return new RetainedLifecycleImpl();
  }
}
