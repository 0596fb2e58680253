/*
 * Data holder for one comment entry tied to a contract. It carries the contract number and party
 * names, start and end dates, free-text opinions, several float scores with a score message, two
 * category names and a region. Every field has a plain getter and setter. No score is computed,
 * rounded or checked against a range here, and unlike several sibling classes this one is not
 * Serializable.
 */
package com.rendania.rendania.http.json;

public class JSVividComments {

    protected int contract_no;
    protected String contracter;
    /**
     * start_date and end_date are Strings kept as received; nothing parses them or checks that
     * start comes before end.
     */
    protected String start_date;
    protected String end_date;
    protected String opinions;
    /**
     * avgsurveyscore and avg_score are two separate floats. Neither is derived from the other or
     * from the three cs_ scores below, so each must be set on its own.
     */
    protected float avgsurveyscore;
    protected float avg_score;
    protected float cs_partner_quality;
    protected float cs_rendania_svc;
    protected float cs_zipdocman_svc;
    /**
     * avg_score_msg is text kept apart from avg_score; changing one does not update the other.
     */
    protected String avg_score_msg;
    /**
     * The two category names are separate fields, and either may be null when unset.
     */
    protected String category_name1;
    protected String category_name2;
    protected String partner_name;
    protected String region;

    public float getAvg_score() {
        return avg_score;
    }

    public String getAvg_score_msg() {
        return avg_score_msg;
    }

    public float getAvgsurveyscore() {
        return avgsurveyscore;
    }

    public String getCategory_name1() {
        return category_name1;
    }

    public String getCategory_name2() {
        return category_name2;
    }

    public int getContract_no() {
        return contract_no;
    }

    public String getContracter() {
        return contracter;
    }

    public float getCs_partner_quality() {
        return cs_partner_quality;
    }

    public float getCs_rendania_svc() {
        return cs_rendania_svc;
    }

    public float getCs_zipdocman_svc() {
        return cs_zipdocman_svc;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getOpinions() {
        return opinions;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getRegion() {
        return region;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setAvg_score(float avg_score) {
        this.avg_score = avg_score;
    }

    public void setAvg_score_msg(String avg_score_msg) {
        this.avg_score_msg = avg_score_msg;
    }

    public void setAvgsurveyscore(float avgsurveyscore) {
        this.avgsurveyscore = avgsurveyscore;
    }

    public void setCategory_name1(String category_name1) {
        this.category_name1 = category_name1;
    }

    public void setCategory_name2(String category_name2) {
        this.category_name2 = category_name2;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }

    public void setContracter(String contracter) {
        this.contracter = contracter;
    }

    public void setCs_partner_quality(float cs_partner_quality) {
        this.cs_partner_quality = cs_partner_quality;
    }

    public void setCs_rendania_svc(float cs_rendania_svc) {
        this.cs_rendania_svc = cs_rendania_svc;
    }

    public void setCs_zipdocman_svc(float cs_zipdocman_svc) {
        this.cs_zipdocman_svc = cs_zipdocman_svc;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setOpinions(String opinions) {
        this.opinions = opinions;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
