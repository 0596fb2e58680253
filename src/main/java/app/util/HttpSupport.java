package app.util;

import app.splash.SplashDelegate;

/** Small callbacks chosen by kind; kind 7 lets the splash go at the first frame. */
public final class HttpSupport implements SplashDelegate.KeepOnScreenCondition {
    public final int kind;

    public HttpSupport(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
