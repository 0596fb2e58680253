/*
 * Models a push message: a Data payload, a Notification with title and body, a send type, a member
 * type and a list of member ids. Only the nested Data class has getters and setters. The outer
 * fields are protected and Notification's fields are package-private, so code outside this package
 * or its subclasses cannot read them directly.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSFcmMessage extends JSBased {
    /**
     * Payload part holding text, a click URL, an image URL, a footer message, landing settings, a
     * message type and two int data fields.
     */
    protected Data data;
    protected int fcm_send_type;
    protected List<String> member_list;
    protected int member_type;

    protected Notification notification;

    /**
     * Non-static inner class, so each Data instance needs an enclosing JSFcmMessage instance to be
     * created.
     */
    public class Data {
        String body;
        String click_url;
        int data_type;
        int data_values;

        public String getBody() {
            return body;
        }

        public String getClick_url() {
            return click_url;
        }

        public int getData_type() {
            return data_type;
        }

        public int getData_values() {
            return data_values;
        }

        /**
         * Returns a field declared after the setters below; Java allows members in any order
         * within a class.
         */
        public String getFooter_msg() {
            return footer_msg;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getLanding_menu() {
            return landing_menu;
        }

        public int getLanding_status() {
            return landing_status;
        }

        public String getLanding_type() {
            return landing_type;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getTitle() {
            return title;
        }


        public void setBody(String body) {
            this.body = body;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public void setData_values(int data_values) {
            this.data_values = data_values;
        }

        public void setFooter_msg(String footer_msg) {
            this.footer_msg = footer_msg;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setLanding_menu(String landing_menu) {
            this.landing_menu = landing_menu;
        }

        public void setLanding_status(int landing_status) {
            this.landing_status = landing_status;
        }

        public void setLanding_type(String landing_type) {
            this.landing_type = landing_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        String footer_msg;
        String image_url;
        String landing_menu;
        int landing_status;
        String landing_type;
        String msg_type;
        String title;

    }

    /**
     * Has no accessors; its two fields are reachable only from this package.
     */
    public class Notification {
        String body;
        String title;
    }

}
