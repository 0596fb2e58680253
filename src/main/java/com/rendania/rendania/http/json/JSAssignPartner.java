/*
 * Assigned partner with a numeric partner_id and a partner_name; partner_id reads 0 when it was
 * never set.
 */
package com.rendania.rendania.http.json;

public class JSAssignPartner extends JSBased {

    protected int partner_id;
    protected String partner_name;

    public int getPartner_id() {
        return partner_id;
    }

    public String getPartner_name() {
        return partner_name;
    }


}
