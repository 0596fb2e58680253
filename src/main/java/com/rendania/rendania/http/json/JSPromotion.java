package com.rendania.rendania.http.json;

/**
 * A promotion from the service info; the flags say where it shows: as a banner, a popup or on the
 * splash.
 */
public class JSPromotion {

    protected boolean banner;
    protected boolean popup;
    protected boolean splash;

    public boolean isBanner() {
        return banner;
    }

    public boolean isPopup() {
        return popup;
    }

    public boolean isSplash() {
        return splash;
    }
}
