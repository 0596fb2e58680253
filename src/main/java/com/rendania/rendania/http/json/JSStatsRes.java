/*
 * Read-only set of four int figures: total, contract price, doing and today counts, exposed by
 * getters only. Any figure that is never set stays 0.
 */
package com.rendania.rendania.http.json;

public class JSStatsRes extends JSBased {
    protected int total_count;
    protected int contract_price;
    protected int doing_count;
    protected int today_count;

    public int getContract_price() {
        return contract_price;
    }

    public int getDoing_count() {
        return doing_count;
    }

    public int getToday_count() {
        return today_count;
    }

    public int getTotal_count() {
        return total_count;
    }
}
