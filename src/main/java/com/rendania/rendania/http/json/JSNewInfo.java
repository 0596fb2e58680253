/*
 * Holds a p_no and three counts, each with a plain getter and setter.
 */
package com.rendania.rendania.http.json;

public class JSNewInfo extends JSBased {
    protected int p_no;
    /**
     * These three are Integer rather than int, so a value never set stays null and can be told
     * apart from 0, while p_no defaults to 0.
     */
    protected Integer estimate;
    protected Integer customer;
    protected Integer scrab;

    public Integer getCustomer() {
        return customer;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public int getP_no() {
        return p_no;
    }

    public Integer getScrab() {
        return scrab;
    }

    public void setCustomer(Integer customer) {
        this.customer = customer;
    }

    public void setEstimate(Integer estimate) {
        this.estimate = estimate;
    }

    public void setP_no(int p_no) {
        this.p_no = p_no;
    }

    public void setScrab(Integer scrab) {
        this.scrab = scrab;
    }

}
