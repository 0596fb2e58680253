/*
 * Carries a veranda and window group: a title, one subtitle each for the veranda and window parts,
 * three single extension pairs and a list of window options. It only stores what its setters
 * receive. JSGroupVerandaReq keeps the same three extension fields but one window pair instead of
 * a list.
 */
package com.rendania.rendania.http.json;

import java.util.List;

/**
 * 발코니/창문 정보 가져오기 <p/>
 */
public class JSGroupVeranda {

    /**
     * Each extension is a single pair, not a list; JSGroupVerandaReq.toDescString counts an
     * extension as selected only when its code is "1".
     */
    protected JSCodeValue extend_living_room;
    protected JSCodeValue extend_small_room;
    protected JSCodeValue extend_veranda_up;
    protected String subTitleVeranda;
    protected String subTitleWindow;
    protected String title;
    /**
     * A list here, unlike the single windows pair in JSGroupVerandaReq.
     */
    protected List<JSCodeValue> windows;

    public JSCodeValue getExtend_living_room() {
        return extend_living_room;
    }

    public JSCodeValue getExtend_small_room() {
        return extend_small_room;
    }

    public JSCodeValue getExtend_veranda_up() {
        return extend_veranda_up;
    }

    public String getSubTitleVeranda() {
        return subTitleVeranda;
    }

    public String getSubTitleWindow() {
        return subTitleWindow;
    }

    public String getTitle() {
        return title;
    }

    public List<JSCodeValue> getWindows() {
        return windows;
    }

    public void setExtend_living_room(JSCodeValue extend_living_room) {
        this.extend_living_room = extend_living_room;
    }

    public void setExtend_small_room(JSCodeValue extend_small_room) {
        this.extend_small_room = extend_small_room;
    }

    public void setExtend_veranda_up(JSCodeValue extend_veranda_up) {
        this.extend_veranda_up = extend_veranda_up;
    }

    public void setSubTitleVeranda(String subTitleVeranda) {
        this.subTitleVeranda = subTitleVeranda;
    }

    public void setSubTitleWindow(String subTitleWindow) {
        this.subTitleWindow = subTitleWindow;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWindows(List<JSCodeValue> windows) {
        this.windows = windows;
    }
}
