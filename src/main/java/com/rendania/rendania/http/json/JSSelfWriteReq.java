/*
 * Top-level write request. It holds an address, two category codes, copy and intro text, a period
 * and its unit, a price, a style, a subject, a main image and a list of JSSelfWriteItemReq items.
 * Its numbers are boxed Integers, so any left unset stays null rather than 0, which keeps an unset
 * value distinct from an explicit 0. Only form_data_name and product_type start with defaults.
 * Every other field stays null until its setter runs.
 */
package com.rendania.rendania.http.json;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSelfWriteReq extends HttpJson {
    protected String address;
    protected String address_detail;
    protected String category_code1;
    protected String category_code2;
    protected String copywriter;
    protected Integer eperiod;
    protected Integer eperiod_unit;
    /**
     * Defaults to "main_image" here, while each JSSelfWriteItemReq starts with form_data_name
     * null. setForm_data_name replaces this default, and passing null clears it.
     */
    protected String form_data_name = "main_image";
    protected String image_url;
    protected String intro_msg;
    /**
     * Each item carries its own cmd, starting as "create", and that value is independent of
     * anything in this request.
     */
    protected List<JSSelfWriteItemReq> items;
    protected Integer price;
    /**
     * Starts at 1, so a request built without setProduct_type still carries 1, and passing null
     * clears it.
     */
    protected Integer product_type = 1;
    protected String style;
    protected String subject;

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public Integer getEperiod() {
        return eperiod;
    }

    public Integer getEperiod_unit() {
        return eperiod_unit;
    }

    public String getForm_data_name() {
        return form_data_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIntro_msg() {
        return intro_msg;
    }

    public List<JSSelfWriteItemReq> getItems() {
        return items;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getProduct_type() {
        return product_type;
    }

    public String getStyle() {
        return style;
    }

    public String getSubject() {
        return subject;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public void setEperiod(Integer eperiod) {
        this.eperiod = eperiod;
    }

    public void setEperiod_unit(Integer eperiod_unit) {
        this.eperiod_unit = eperiod_unit;
    }

    public void setForm_data_name(String form_data_name) {
        this.form_data_name = form_data_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIntro_msg(String intro_msg) {
        this.intro_msg = intro_msg;
    }

    public void setItems(List<JSSelfWriteItemReq> items) {
        this.items = items;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProduct_type(Integer product_type) {
        this.product_type = product_type;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
