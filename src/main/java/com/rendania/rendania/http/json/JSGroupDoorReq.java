/*
 * Holds the chosen door, folding_door and turning_door entries and builds a one-line summary of
 * them in toDescString.
 */
package com.rendania.rendania.http.json;

import android.text.TextUtils;

public class JSGroupDoorReq {

    protected JSCodeValue door;
    protected JSCodeValue folding_door;
    protected JSCodeValue turning_door;

    public JSCodeValue getDoor() {
        return door;
    }

    public JSCodeValue getFolding_door() {
        return folding_door;
    }

    public JSCodeValue getTurning_door() {
        return turning_door;
    }

    public void setDoor(JSCodeValue door) {
        this.door = door;
    }

    public void setFolding_door(JSCodeValue folding_door) {
        this.folding_door = folding_door;
    }

    public void setTurning_door(JSCodeValue turning_door) {
        this.turning_door = turning_door;
    }

    /**
     * Needs all three fields and their codes to be non-null. door's value is read before any check
     * and the other two codes are compared with equals, so a missing one throws a
     * NullPointerException.
     */
    public String toDescString() {

        String descString = "";

        String doorValue = "";

        doorValue = door.getValue();

        if (TextUtils.isEmpty(door.getCode())) {
            descString = "";
        } else {
            descString = "방문-" + doorValue;
        }

        String etcString = "";

        if(turning_door.getCode().equals("1"))
            etcString += turning_door.getValue() + ", ";

        if(folding_door.getCode().equals("1"))
            etcString += folding_door.getValue() + ", ";

        if (!TextUtils.isEmpty(etcString)) {
            descString = descString + ", 기타-" + etcString;
        }

        // Example: door code "2" with value "A", turning code "1" with value "T" and folding code
        // "0" gives "방문-A, 기타-T, ". This cut then yields "방문-A, 기타-T".
        if (!TextUtils.isEmpty(descString)) {
            if (descString.endsWith(", ")) {
                descString = descString.substring(0, descString.length() - 2);
            }
        }

        // With an empty door code the text starts as ", 기타-…", so this drops the leading
        // separator.
        if (!TextUtils.isEmpty(descString)) {
            if (descString.startsWith(", ")) {

                descString = descString.substring(2, descString.length());
            }
        }

        return descString;

    }


}
