/*
 * Holds the full detail of one interior estimate. This covers request data such as address, space,
 * budget and contact fields, schedule and construction dates, contract data, warranty, site
 * histories, three timelines, images, assigned partners, estimate files, regions and an optional
 * Alert. Every field has a getter and a setter that store and return the value as given, with no
 * copying or checks. Two lookups, getHistory and getPartner, scan site_histories and
 * assign_partners for an entry by number. The class and its Alert implement Serializable, so Java
 * serialization works as long as every non-null field value is serializable too.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;
import java.util.List;

public class JSMyInteriorDetailRes implements Serializable {
    protected int estimate_no;
    protected String writer;
    protected String address;
    protected String address_detail;
    protected String space;
    protected String subject;
    protected String category_code1;
    protected String category_code2;
    protected String category_name1;
    protected String category_name2;
    protected String comment;
    /**
     * living_type, resident_type and status are plain ints stored without range checks, and when
     * never set they read as 0.
     */
    protected int living_type;
    protected String phone_no;
    protected String schd_start_date; // 변경된 사양서 제안 스케줄
    protected String schd_construction; // 변경된 시공시작 스케줄
    protected String construct_expect_end_date; // 시공종료 예상일
    protected String construct_start_date; // 실제 시공시작일
    protected String construct_end_date; // 실제 시공종료일
    /**
     * contract_date, contract_price and contract_no are stored apart from the contract object
     * below, and nothing here keeps them in step with it.
     */
    protected String contract_date;
    /**
     * The price is a string, so this class applies no arithmetic or number format to it.
     */
    protected String contract_price;
    protected String counsel_complete_date; //상담완료일
    protected int contract_no;
    /**
     * warranty_info is a single object while warranty_timeline is a list of events, and the two
     * are set separately.
     */
    protected JSWarranty warranty_info;
    protected List<JSHistory> site_histories;
    /**
     * The construction, visit and warranty timelines share one entry type but are separate lists,
     * and each may be null.
     */
    protected List<JSMyInteriorTimeline> construct_timeline;
    protected List<JSMyInteriorTimeline> visit_timeline;
    protected List<JSMyInteriorTimeline> warranty_timeline;
    protected String email;
    protected int resident_type;
    protected String budget;
    /**
     * May be null. Its getter returns the stored list, not a copy.
     */
    protected List<JSEstimateImage> estimate_img_info;
    /**
     * create_date and the other dates are strings, so ordering or comparing them is left to the
     * caller.
     */
    protected String create_date;
    /**
     * analysis_status and alert are private, unlike the protected fields, so subclasses reach them
     * only through their getter and setter.
     */
    private String analysis_status;
    protected List<JSPartner> assign_partners;
    /**
     * Null unless set. Because Alert is an inner class, code outside needs an existing
     * JSMyInteriorDetailRes to create one, as outer.new Alert().
     */
    private Alert alert;
    /**
     * Provisional and actual estimate files are two independent lists of the same file type.
     */
    protected List<JSFile> my_provisional_estimate_files;
    protected List<JSFile> my_actual_estimate_files;
    protected String region1;
    protected String region2;
    /**
     * The contract type is serializable, as are its partner and the timeline entries, so these
     * parts do not block Java serialization of this object.
     */
    protected JSMyInteriorContract contract;
    protected int status;

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public Alert getAlert() {
        return alert;
    }

    public String getAnalysis_status() {
        return analysis_status;
    }

    public List<JSPartner> getAssign_partners() {
        // Returns the stored list that getPartner searches, so edits made through it change later
        // lookups.
        return assign_partners;
    }

    public String getBudget() {
        return budget;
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

    public String getComment() {
        return comment;
    }

    public String getConstruct_end_date() {
        return construct_end_date;
    }

    public String getConstruct_expect_end_date() {
        return construct_expect_end_date;
    }

    public String getConstruct_start_date() {
        return construct_start_date;
    }

    public List<JSMyInteriorTimeline> getConstruct_timeline() {
        return construct_timeline;
    }

    public JSMyInteriorContract getContract() {
        return contract;
    }

    public String getContract_date() {
        return contract_date;
    }

    public int getContract_no() {
        return contract_no;
    }

    public String getContract_price() {
        return contract_price;
    }

    public String getCounsel_complete_date() {
        return counsel_complete_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getEmail() {
        return email;
    }

    public List<JSEstimateImage> getEstimate_img_info() {
        return estimate_img_info;
    }

    public int getEstimate_no() {
        return estimate_no;
    }

    /**
     * Linear search of site_histories for the first entry whose history number equals history_no.
     * With entries numbered 3, 7, 7, a request for 7 returns the second entry and one for 5
     * returns null. A null list also yields null rather than an exception, so callers must check
     * for null. A null element in the list throws NullPointerException.
     */
    public JSHistory getHistory(int history_no) {
        if(site_histories != null) {
            for(int i = 0; i < site_histories.size(); ++i) {
                if(site_histories.get(i).getHistory_no() == history_no) {
                    return site_histories.get(i);
                }
            }
        }
        return null;
    }

    public int getLiving_type() {
        return living_type;
    }

    public List<JSFile> getMy_actual_estimate_files() {
        return my_actual_estimate_files;
    }

    public List<JSFile> getMy_provisional_estimate_files() {
        return my_provisional_estimate_files;
    }

    /**
     * Same first-match search over assign_partners by partner id, written with a result variable
     * and break instead of an early return. Returns null when the list is null or no id matches.
     */
    public JSPartner getPartner(int partner_id) {
        JSPartner res = null;
        if(assign_partners != null) {
            for(int i = 0; i < assign_partners.size(); ++i) {
                if(assign_partners.get(i).getPartner_id() == partner_id) {
                    res = assign_partners.get(i);
                    break;
                }
            }
        }
        return res;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getRegion1() {
        return region1;
    }

    public String getRegion2() {
        return region2;
    }

    public int getResident_type() {
        return resident_type;
    }

    public String getSchd_construction() {
        return schd_construction;
    }

    public String getSchd_start_date() {
        return schd_start_date;
    }

    public List<JSHistory> getSite_histories() {
        // Returns the stored list itself, so changes made through it are seen by getHistory.
        return site_histories;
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

    public List<JSMyInteriorTimeline> getVisit_timeline() {
        return visit_timeline;
    }

    public JSWarranty getWarranty_info() {
        return warranty_info;
    }

    public List<JSMyInteriorTimeline> getWarranty_timeline() {
        return warranty_timeline;
    }

    public String getWriter() {
        return writer;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    /**
     * Only stores the reference, so the Alert passed in may have been created from a different
     * outer instance.
     */
    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public void setAnalysis_status(String analysis_status) {
        this.analysis_status = analysis_status;
    }

    /**
     * Replaces the list getPartner searches. Passing null makes every later getPartner call return
     * null.
     */
    public void setAssign_partners(List<JSPartner> assign_partners) {
        this.assign_partners = assign_partners;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    public void setCategory_name1(String category_name1) {
        this.category_name1 = category_name1;
    }

    public void setCategory_name2(String category_name2) {
        this.category_name2 = category_name2;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConstruct_end_date(String construct_end_date) {
        this.construct_end_date = construct_end_date;
    }

    public void setConstruct_expect_end_date(String construct_expect_end_date) {
        this.construct_expect_end_date = construct_expect_end_date;
    }

    public void setConstruct_start_date(String construct_start_date) {
        this.construct_start_date = construct_start_date;
    }

    public void setConstruct_timeline(List<JSMyInteriorTimeline> construct_timeline) {
        this.construct_timeline = construct_timeline;
    }

    public void setContract(JSMyInteriorContract contract) {
        this.contract = contract;
    }

    public void setContract_date(String contract_date) {
        this.contract_date = contract_date;
    }

    public void setContract_no(int contract_no) {
        this.contract_no = contract_no;
    }

    public void setContract_price(String contract_price) {
        this.contract_price = contract_price;
    }

    public void setCounsel_complete_date(String counsel_complete_date) {
        this.counsel_complete_date = counsel_complete_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEstimate_img_info(List<JSEstimateImage> estimate_img_info) {
        this.estimate_img_info = estimate_img_info;
    }

    public void setEstimate_no(int estimate_no) {
        this.estimate_no = estimate_no;
    }

    public void setLiving_type(int living_type) {
        this.living_type = living_type;
    }

    public void setMy_actual_estimate_files(List<JSFile> my_actual_estimate_files) {
        this.my_actual_estimate_files = my_actual_estimate_files;
    }

    public void setMy_provisional_estimate_files(List<JSFile> my_provisional_estimate_files) {
        this.my_provisional_estimate_files = my_provisional_estimate_files;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public void setResident_type(int resident_type) {
        this.resident_type = resident_type;
    }

    public void setSchd_construction(String schd_construction) {
        this.schd_construction = schd_construction;
    }

    public void setSchd_start_date(String schd_start_date) {
        this.schd_start_date = schd_start_date;
    }

    /**
     * Replaces the list getHistory searches. Passing null makes every later lookup return null.
     */
    public void setSite_histories(List<JSHistory> site_histories) {
        this.site_histories = site_histories;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVisit_timeline(List<JSMyInteriorTimeline> visit_timeline) {
        this.visit_timeline = visit_timeline;
    }

    public void setWarranty_info(JSWarranty warranty_info) {
        this.warranty_info = warranty_info;
    }

    public void setWarranty_timeline(List<JSMyInteriorTimeline> warranty_timeline) {
        this.warranty_timeline = warranty_timeline;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * Alert is a non-static inner class, so each instance holds a reference to an enclosing
     * JSMyInteriorDetailRes, and it implements Serializable, so a non-null alert is written along
     * with the outer object by Java serialization.
     */
    public class Alert implements Serializable {
        /**
         * Stored as given with no range check, and reads as 0 when never set.
         */
        private int account_type;
        private String alert_msg;

        public int getAccount_type() {
            return account_type;
        }

        public String getAlert_msg() {
            return alert_msg;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public void setAlert_msg(String alert_msg) {
            this.alert_msg = alert_msg;
        }
    }
}
