/*
 * Gives every subclass three view-state flags, expand, display and selected, each starting false
 * and changed only through its setter.
 */
package com.rendania.rendania.http.json;

/**
 * 기본 클래스
 */
abstract public class JSBased {

    // expand 여부
    private boolean isExpand = false;

    // Display 여부
    private boolean isDisplay = false;

    // view Selected 여부
    private boolean isSelected = false;

    public boolean isDisplay() {
        return isDisplay;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Each setter overwrites its flag with no other effect, so callers must set it back to false
     * themselves.
     */
    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
