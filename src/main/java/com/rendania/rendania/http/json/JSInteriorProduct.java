/*
 * Read-only model of one interior product option. Nothing here sets the fields; the getters return
 * them as stored, and int fields read 0 when never set.
 */
package com.rendania.rendania.http.json;

public class JSInteriorProduct extends JSBased {
    protected int product_code;
    protected int default_flag;
    protected int additional_fee;
    protected String include_category;
    protected String contents;
    protected String thumbnail_url;
    protected String image_url;
    protected String detail_url;
    protected String product_name;
    /**
     * An int rather than an Integer, so a missing value reads as 0, not null.
     */
    protected int min_amount;

    public int getAdditional_fee() {
        return additional_fee;
    }

    public String getContents() {
        return contents;
    }

    public int getDefault_flag() {
        return default_flag;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getInclude_category() {
        return include_category;
    }

    public int getMin_amount() {
        return min_amount;
    }

    public int getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }
}
