package app.core;

import lifecycle.RetainedLifecycleHolder;
import provider.DaggerProvider;

public final class DefaultProviderFactory implements DaggerProvider {
  @Override
  public Object get() {
    // Returns a new holder on every call and keeps no state of its own.
    return new RetainedLifecycleHolder();
  }
}
