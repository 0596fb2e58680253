/*
 * One item of a write request, holding a subject and description, image and source links, a form
 * data name, and tags kept both as a list and as a single string. Every field has a getter and a
 * setter. cmd is the only field that starts with a value; every other field is null until set.
 */
package com.rendania.rendania.http.json;

import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSelfWriteItemReq extends HttpJson {
    /**
     * Starts as "create", so a new item needs no setCmd call unless another command is wanted.
     */
    protected String cmd = "create";
    protected String description;
    protected String form_data_name;
    protected String image_url;
    protected String source_url;
    protected String subject;
    /**
     * tag_list and tag_sting are stored independently, and neither setter updates the other, so
     * the two can disagree.
     */
    protected List<String> tag_list;
    protected String tag_sting;

    public String getCmd() {
        return cmd;
    }

    public String getDescription() {
        return description;
    }

    public String getForm_data_name() {
        return form_data_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getTag_list() {
        return tag_list;
    }

    public String getTag_sting() {
        return tag_sting;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForm_data_name(String form_data_name) {
        this.form_data_name = form_data_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }

    public void setTag_sting(String tag_sting) {
        this.tag_sting = tag_sting;
    }

}
