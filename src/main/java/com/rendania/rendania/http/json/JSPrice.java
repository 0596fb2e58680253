package com.rendania.rendania.http.json;

import java.io.Serializable;

/**
 * One entry of a contract's price history: the price and what kind of price it is.
 */
public class JSPrice implements Serializable {

    protected String contract_price;
    protected int contract_price_type;

    public String getContract_price() {
        return contract_price;
    }

    public int getContract_price_type() {
        return contract_price_type;
    }
}
