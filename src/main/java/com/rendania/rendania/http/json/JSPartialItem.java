/*
 * Describes one item in a JSPartial list: two int ids, image and thumbnail URLs, a subject, an
 * address and a list of tag strings. Each has a plain getter and setter that store and return
 * values as given, with no copying or checks. The class implements Serializable, so items can be
 * passed by Java serialization. For that to work, tag_list must hold a serializable List such as
 * ArrayList, or writing the item fails.
 */
package com.rendania.rendania.http.json;

import java.io.Serializable;
import java.util.List;

public class JSPartialItem implements Serializable {
    protected int item_id;
    protected int pid;
    protected String image_url;
    protected List<String> tag_list;
    protected String thumbnail_url;
    protected String subject;
    protected String address;

    public String getAddress() {
        return address;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getPid() {
        return pid;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getTag_list() {
        return tag_list;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
