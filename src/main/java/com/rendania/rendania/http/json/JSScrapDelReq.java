/*
 * Collects distinct pid values for one request, and addPid and removePid edit that list in place.
 */
package com.rendania.rendania.http.json;

import java.util.ArrayList;
import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSScrapDelReq extends HttpJson {

    protected List<Integer> pid_list;

    public JSScrapDelReq(int pid) {
        addPid(pid);
    }

    /**
     * Creates the list on first use and skips any value already present, so adding 7 twice leaves
     * [7].
     */
    public void addPid(int pid) {
        if (pid_list == null) {
            pid_list = new ArrayList<>();
        }
        if (!pid_list.contains(pid)) {
            pid_list.add(pid);
        }
    }

    public List<Integer> getPid_list() {
        return pid_list;
    }

    public void removePid(int pid) {
        if (pid_list != null && pid_list.contains(pid)) {
            // Boxing to Integer selects remove(Object). remove(int) would treat 9 as an index and
            // fail on the list [5, 9].
            pid_list.remove(new Integer(pid));
        }
    }

    /**
     * Stores the caller's list itself, without copying it. Later addPid calls therefore change the
     * caller's list, and any duplicates already in it are kept.
     */
    public JSScrapDelReq(List<Integer> pid_list) {
        this.pid_list = pid_list;
    }
}
