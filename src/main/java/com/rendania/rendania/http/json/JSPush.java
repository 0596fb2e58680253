/*
 * Holds one push record: a creation time, a number, and a nested fcm_data payload in which FcmData
 * pairs a Data block with a Notification block. Data carries the display text, links, landing
 * values and numbers. Notification carries only a title and a body. All fields are package-private
 * and have plain getters and setters, so code outside this package reaches them only through those
 * accessors. FcmData, Notification and Data are inner classes, not static nested ones. Each
 * instance is therefore tied to an enclosing object, and building one by hand takes the form
 * push.new FcmData() and then fcmData.new Data().
 */
package com.rendania.rendania.http.json;

public class JSPush extends JSBased {
    /**
     * A primitive long, so it reads 0 rather than null when it is never set.
     */
    long create_date;
    FcmData fcm_data;
    /**
     * An int that reads 0 when it is never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    int p_no;

    public long getCreate_date() {
        return create_date;
    }

    public FcmData getFcm_data() {
        return fcm_data;
    }

    public int getP_no() {
        return p_no;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public void setFcm_data(FcmData fcm_data) {
        this.fcm_data = fcm_data;
    }

    public void setP_no(int p_no) {
        this.p_no = p_no;
    }


    /**
     * Both Data and Notification have their own title and body, and setting one copy does not
     * change the other.
     */
    public class FcmData {
        Data data;
        Notification notification;

        public Data getData() {
            return data;
        }

        public Notification getNotification() {
            return notification;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public class Notification {
            String body;
            String title;

            public String getBody() {
                return body;
            }

            public String getTitle() {
                return title;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Every int field here reads 0 when unset, while every String field reads null.
         */
        public class Data {
            String body;
            String click_url;
            int data_type;
            int data_values;
            int estimate_no;
            /**
             * The explicit null is the same as the default for a String field, so getFooter_msg
             * returns null until setFooter_msg stores a value.
             */
            String footer_msg = null; // 하단 푸시문구
            String image_url;
            String landing_menu;
            int landing_status;
            String landing_type;
            String msg_type;
            String title;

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

            public int getEstimate_no() {
                return estimate_no;
            }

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

            public void setEstimate_no(int estimate_no) {
                this.estimate_no = estimate_no;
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
        }
    }
}
