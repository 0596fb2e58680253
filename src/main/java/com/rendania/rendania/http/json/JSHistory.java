/*
 * Records one visit history entry: int identifiers, a sequence and status and type fields, plus
 * text fields for dates, visitors, messages, field situations and a memo, all with plain getters
 * and setters. It implements Serializable, and every field is a String or an int, so Java
 * serialization can write it whole. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and adding or removing fields changes it.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;

/**
 * 방문 히스토리 <p/>
 */
public class JSHistory implements Serializable {

    /**
     * Dates are kept as strings exactly as set; nothing here parses or checks their format.
     */
    protected String create_date;
    protected String customer_message;
    protected String field_situations;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    protected int history_no;
    protected String memo;
    protected int visit_seq;
    protected int visit_status;
    protected int visit_type;
    protected String visiting_date;
    protected String visitors;

    public String getCreate_date() {
        return create_date;
    }

    public String getCustomer_message() {
        return customer_message;
    }

    public String getField_situations() {
        return field_situations;
    }

    public int getHistory_no() {
        return history_no;
    }

    public String getMemo() {
        return memo;
    }

    public int getVisit_seq() {
        return visit_seq;
    }

    public int getVisit_status() {
        return visit_status;
    }

    public int getVisit_type() {
        return visit_type;
    }

    public String getVisiting_date() {
        return visiting_date;
    }

    public String getVisitors() {
        return visitors;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCustomer_message(String customer_message) {
        this.customer_message = customer_message;
    }

    public void setField_situations(String field_situations) {
        this.field_situations = field_situations;
    }

    public void setHistory_no(int history_no) {
        this.history_no = history_no;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setVisit_seq(int visit_seq) {
        this.visit_seq = visit_seq;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    public void setVisit_type(int visit_type) {
        this.visit_type = visit_type;
    }

    public void setVisiting_date(String visiting_date) {
        this.visiting_date = visiting_date;
    }

    public void setVisitors(String visitors) {
        this.visitors = visitors;
    }
}
