/*
 * Carries one summary entry for an interior estimate: its number, writer, address, space, subject,
 * two category name/code pairs, request and call days, numeric status fields with a progress
 * label, the assigned partners and a contract. Every field has a getter. Only status,
 * progress_status and progress_status_name have setters, so those three are the values callers can
 * update in place.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSMyInterior extends JSBased {
    protected int estimate_no;
    protected String writer;
    protected String address;
    protected String space;
    protected String subject;
    protected String category_name1;
    protected int completed_flag;
    protected String category_name2;
    protected String category_code1;
    protected String category_code2;
    /**
     * The request day and call_day are kept as strings, and nothing in this class parses or checks
     * their format. Int fields that are never set read as 0.
     */
    protected String estimate_req_day;
    protected int status;
    protected int progress_status;
    protected String progress_status_name;
    protected String call_day;
    protected List<JSAssignPartner> assign_partner_list;
    protected JSContract contract_info;

    public String getAddress() {
        return address;
    }

    public List<JSAssignPartner> getAssign_partner_list() {
        return assign_partner_list;
    }

    public String getCall_day() {
        return call_day;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public String getCategory_name1() {
        return category_name1;
    }

    public String getCategory_name2() {
        return category_name2;
    }

    public int getCompleted_flag() {
        return completed_flag;
    }

    public JSContract getContract_info() {
        return contract_info;
    }

    public int getEstimate_no() {
        return estimate_no;
    }

    public String getEstimate_req_day() {
        return estimate_req_day;
    }

    public int getProgress_status() {
        return progress_status;
    }

    public String getProgress_status_name() {
        return progress_status_name;
    }

    public String getSpace() {
        return space;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getWriter() {
        return writer;
    }

    /**
     * Does not touch progress_status_name, so a caller changing the code also sets the label when
     * the two must agree.
     */
    public void setProgress_status(int progress_status) {
        this.progress_status = progress_status;
    }

    public void setProgress_status_name(String progress_status_name) {
        this.progress_status_name = progress_status_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
