/*
 * Response listing provisional and actual estimate files as JSFile lists, together with a
 * provisional budget, the actual price, and the partner and estimate numbers.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSAnalysisFileGetRes {

    /**
     * The file lists are protected and the other fields private, but every field has a getter and
     * a setter that pass the value through unchanged.
     */
    protected List<JSFile> provisional_estimate_files;
    protected List<JSFile> actual_estimate_files;

    /**
     * The provisional budget is kept as text while the actual price is an int, so the budget is
     * never parsed or checked here.
     */
    private String provisional_estimate_budget;
    private int partner_id;
    private int estimate_no;
    /**
     * Unset int fields read 0, which cannot be told apart from a real zero price or number.
     */
    private int actual_estimate_price;

    public List<JSFile> getActual_estimate_files() {
        return actual_estimate_files;
    }

    public int getActual_estimate_price() {
        return actual_estimate_price;
    }

    public int getEstimate_no() {
        return estimate_no;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public String getProvisional_estimate_budget() {
        return provisional_estimate_budget;
    }

    public List<JSFile> getProvisional_estimate_files() {
        return provisional_estimate_files;
    }

    public void setActual_estimate_files(List<JSFile> actual_estimate_files) {
        this.actual_estimate_files = actual_estimate_files;
    }

    public void setActual_estimate_price(int actual_estimate_price) {
        this.actual_estimate_price = actual_estimate_price;
    }

    public void setEstimate_no(int estimate_no) {
        this.estimate_no = estimate_no;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public void setProvisional_estimate_budget(String provisional_estimate_budget) {
        this.provisional_estimate_budget = provisional_estimate_budget;
    }

    public void setProvisional_estimate_files(List<JSFile> provisional_estimate_files) {
        this.provisional_estimate_files = provisional_estimate_files;
    }
}
