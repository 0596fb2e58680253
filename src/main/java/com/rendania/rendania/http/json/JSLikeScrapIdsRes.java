/*
 * Extends JSBased with an ArrayList of Integer values and a total_count, both read-only through
 * getters.
 */
package com.rendania.rendania.http.json;

import java.util.ArrayList;

public class JSLikeScrapIdsRes extends JSBased {

    protected int total_count;
    protected ArrayList<Integer> list;

    public ArrayList<Integer> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
    
}
