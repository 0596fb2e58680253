/*
 * Holds one window pair and three extension pairs and folds them into a single description line
 * with toDescString.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

/**
 * 발코니/창문 정보 가져오기 -> Req <p/>
 */
public class JSGroupVerandaReq {

    protected JSCodeValue extend_living_room;
    protected JSCodeValue extend_small_room;
    protected JSCodeValue extend_veranda_up;
    protected JSCodeValue windows;

    public JSCodeValue getExtend_living_room() {
        return extend_living_room;
    }

    public JSCodeValue getExtend_small_room() {
        return extend_small_room;
    }

    public JSCodeValue getExtend_veranda_up() {
        return extend_veranda_up;
    }

    public JSCodeValue getWindows() {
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

    public void setWindows(JSCodeValue windows) {
        this.windows = windows;
    }

    /**
     * Builds a window part and an extension part, then strips one trailing and one leading ", ".
     * All four fields are read without null checks, so all must be set.
     */
    public String toDescString() {
        // 샷시-{창문}
        String tmp = windows.getValue();
        // An empty window code drops the window part even when a value is present; otherwise the
        // value gets the first escaped prefix.
        if (TextUtils.isEmpty(windows.getCode())) {
            tmp = "";
        } else {
            tmp = "\uc0f7\uc2dc-" + tmp;
        }
        // 확장-{선택된 확장 항목들}
        String extendStr = (extend_living_room.getCode().equals("1") ? extend_living_room.getValue() + ", " : "")
                + (extend_small_room.getCode().equals("1") ? extend_small_room.getValue() + ", " : "")
                + (extend_veranda_up.getCode().equals("1") ? extend_veranda_up.getValue() + ", " : "");
        // Each extension whose code is exactly "1" adds its value plus ", ", so living room "L"
        // and veranda "V" give "L, V, ". With no window part the result starts with ", " and ends
        // with ", ", which is why both trims below are needed.
        if (!TextUtils.isEmpty(extendStr)) {
            tmp = tmp + ", \ud655\uc7a5-" + extendStr;
        }
        // with removing last comma
        if (!TextUtils.isEmpty(tmp) && tmp.endsWith(", ")) {
            tmp = tmp.substring(0, tmp.length() - 2);
        }

        // with removing leading comma
        if (!TextUtils.isEmpty(tmp) && tmp.startsWith(", ")) {
            // Runs only when the window part was empty, so the result then starts at the second
            // escaped prefix.
            tmp = tmp.substring(2, tmp.length());
        }

        return tmp;
    }
}
