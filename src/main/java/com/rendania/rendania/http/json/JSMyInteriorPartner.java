/*
 * Describes the partner on a contract: id, type, name and status, each with a plain getter and
 * setter. It implements Serializable so that JSMyInteriorContract, which holds one, can be
 * serialized along with it.
 */
package com.rendania.rendania.http.json;

public class JSMyInteriorPartner implements java.io.Serializable {
    protected int partner_id;
    /**
     * Type and status are raw ints with no range check.
     */
    protected int partner_type;
    protected String partner_name;
    protected int status;

    public int getPartner_id() {
        return partner_id;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public int getPartner_type() {
        return partner_type;
    }

    public int getStatus() {
        return status;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setPartner_type(int partner_type) {
        this.partner_type = partner_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
