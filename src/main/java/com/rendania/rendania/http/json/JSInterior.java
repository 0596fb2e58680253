/*
 * Holds one interior listing, filled from JSON by field name, copied from a JSSelf, or rebuilt
 * from a parcel. writeToParcel and readFromParcel move the fields in one fixed order, so the two
 * must change together. Count getters turn null into 0, and except for hit_cnt they also turn
 * negative values into 0. The like and scrap checks treat only the value 1 as set. The receipt
 * flag's parcel form depends on the API level, and both sides check it the same way.
 */
package com.rendania.rendania.http.json;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable model of one interior listing. Its JSON fields keep their wire names, except
 * scrap_flag and scrap_cnt, which the b_2 annotation maps from other keys. Several fields are
 * written to a parcel while others, such as ending_msg, are not carried: a parcel round
 * trip leaves the unparcelled ones null.
 */
public class JSInterior extends JSBased implements Parcelable {
    protected Integer price, eprice_min, eprice_max;
    protected Integer pid, partner_id, eperiod, eperiod_unit, hit_cnt, like_cnt, like_flag, share_cnt, before_count;
    @SerializedName("zzim_flag")
    protected Integer scrap_flag;
    @SerializedName("zzim_cnt")
    protected Integer scrap_cnt;
    protected Integer product_type;
    protected Integer partner_kind;
    protected String subject;
    protected String space;
    protected String category_code1, category_code2;
    protected String category_name2;
    protected String image_url, method_material, thumbnail_url;
    protected String address;
    protected String share_url;
    protected String intro_msg;
    protected String partner_name, partner_logo_url, partner_main_part;
    protected String ending_msg;
    protected List<String> tag_list;
    protected List<JSPhoto> items;
    protected Long start_date, end_date;
    /**
     * Primitive, so unlike the Integer fields it can't be null, and it is parcelled with writeInt.
     */
    protected int end_flag = 0;
    protected String partner_address;
    protected int partner_is_relief, partner_is_popul, partner_is_quarter_best, partner_is_new_member;
    protected JSPartnerBenefit partner_benefit;
    protected boolean receipt_flag;
    protected JSReceipt receipt;

    /**
     * A parcel holds no field names, so every read must match writeToParcel position by position;
     * any insert, removal or reorder on one side shifts all later values, e.g. swapping price and
     * eprice_max here would give each the other's number.
     */
    private void readFromParcel(Parcel in) {
        // readValue returns null where writeValue stored null, so unset Integer fields come back
        // null rather than 0.
        pid = (Integer) in.readValue(Integer.class.getClassLoader());
        eprice_min = (Integer) in.readValue(Integer.class.getClassLoader());
        eprice_max = (Integer) in.readValue(Integer.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        partner_id = (Integer) in.readValue(Integer.class.getClassLoader());
        scrap_cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        scrap_flag = (Integer) in.readValue(Integer.class.getClassLoader());
        like_cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        like_flag = (Integer) in.readValue(Integer.class.getClassLoader());
        share_cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        hit_cnt = (Integer) in.readValue(Integer.class.getClassLoader());
        eperiod = (Integer) in.readValue(Integer.class.getClassLoader());
        eperiod_unit = (Integer) in.readValue(Integer.class.getClassLoader());
        product_type = (Integer) in.readValue(Integer.class.getClassLoader());
        before_count = (Integer) in.readValue(Integer.class.getClassLoader());
        partner_kind = (Integer) in.readValue(Integer.class.getClassLoader());
        partner_logo_url = in.readString();
        partner_main_part = in.readString();
        partner_name = in.readString();
        category_code1 = in.readString();
        category_code2 = in.readString();
        address = in.readString();
        space = in.readString();
        subject = in.readString();
        thumbnail_url = in.readString();
        image_url = in.readString();
        // readArrayList builds a new ArrayList, or returns null if the list was written as null.
        tag_list = in.readArrayList(String.class.getClassLoader());
        end_flag = in.readInt();
        category_name2 = in.readString();
        receipt = (JSReceipt) in.readValue(JSReceipt.class.getClassLoader());
        partner_address = in.readString();
        partner_is_relief = in.readInt();
        partner_is_popul = in.readInt();
        partner_is_quarter_best = in.readInt();
        partner_is_new_member = in.readInt();
        partner_benefit = (JSPartnerBenefit) in.readValue(JSPartnerBenefit.class.getClassLoader());
        // Parcel.readBoolean exists only from API 29; below that the flag travels as the string
        // true or false, as written by the matching branch in writeToParcel.
        if (Build.VERSION.SDK_INT >= 29) {
            receipt_flag = in.readBoolean();
        } else {
            try {
                String strReceiptFlag = in.readString();
                // If the string is null, equalsIgnoreCase throws, and the catch leaves
                // receipt_flag at its default false.
                receipt_flag = strReceiptFlag.equalsIgnoreCase("true");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        share_url = in.readString();
        method_material = in.readString();
        intro_msg = in.readString();
        // JSPhoto's class loader lets readArrayList rebuild the photo entries written by
        // writeList.
        items = in.readArrayList(JSPhoto.class.getClassLoader());
        start_date = (Long) in.readValue(Long.class.getClassLoader());
        end_date = (Long) in.readValue(Long.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public Integer getBefore_count() {
        return before_count;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public String getCategory_code2() {
        return category_code2;
    }

    public String getCategory_name2() {
        return category_name2;
    }

    public Long getEnd_date() {
        return end_date;
    }

    public int getEnd_flag() {
        return end_flag;
    }

    public String getEnding_msg() {
        return ending_msg;
    }

    public Integer getEperiod() {
        return eperiod;
    }

    public Integer getEperiod_unit() {
        return eperiod_unit;
    }

    public Integer getEprice_max() {
        return eprice_max;
    }

    public Integer getEprice_min() {
        return eprice_min;
    }

    public Integer getHit_cnt() {
        // A null count reads as 0, but a negative one passes through unchanged, unlike the like,
        // scrap and share counts.
        return hit_cnt == null ? 0 : hit_cnt;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIntro_msg() {
        return intro_msg;
    }

    public List<JSPhoto> getItems() {
        return items;
    }

    public Integer getLike_cnt() {
        // Null or negative counts read as 0, e.g. -3 returns 0; setLike_cnt applies the same clamp
        // on write.
        return like_cnt != null && like_cnt >= 0 ? like_cnt : 0;
    }

    public Integer getLike_flag() {
        return like_flag;
    }

    /**
     * Returns the same field as getMethod_material.
     */
    public String getMethod() {
        return method_material;
    }

    public String getMethod_material() {
        return method_material;
    }

    public String getPartner_address() {
        return partner_address;
    }

    public JSPartnerBenefit getPartner_benefit() {
        return partner_benefit;
    }

    public Integer getPartner_id() {
        return partner_id;
    }

    public int getPartner_is_new_member() {
        return partner_is_new_member;
    }

    public int getPartner_is_popul() {
        return partner_is_popul;
    }

    public int getPartner_is_quarter_best() {
        return partner_is_quarter_best;
    }

    public int getPartner_is_relief() {
        return partner_is_relief;
    }

    public Integer getPartner_kind() {
        return partner_kind;
    }

    public String getPartner_logo_url() {
        return partner_logo_url;
    }

    public String getPartner_main_part() {
        return partner_main_part;
    }

    public String getPartner_name() {
        return partner_name;
    }

    /**
     * Unboxes pid, so it throws NullPointerException if pid was never set.
     */
    public int getPid() {
        return pid;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getProduct_type() {
        return product_type;
    }

    public JSReceipt getReceipt() {
        return receipt;
    }

    public Integer getScrap_cnt() {
        // Clamps null or negative to 0, the same way setScrap_cnt does.
        return scrap_cnt != null && scrap_cnt >= 0 ? scrap_cnt : 0;
    }

    public Integer getScrap_flag() {
        return scrap_flag;
    }

    public Integer getShare_cnt() {
        // The clamp happens only here; setShare_cnt stores the value as given, so a stored -1
        // reads back as 0.
        return share_cnt != null && share_cnt >= 0 ? share_cnt : 0;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSpace() {
        return space;
    }

    public Long getStart_date() {
        return start_date;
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

    public boolean isLike() {
        // True only when like_flag equals 1; null, 0 or 2 all give false.
        return like_flag != null && like_flag == 1 ? true : false;
    }

    public boolean isReceipt_flag() {
        return receipt_flag;
    }

    public boolean isScrap() {
        // True only when scrap_flag equals 1, following the same rule as isLike.
        return scrap_flag != null && scrap_flag == 1 ? true : false;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBefore_count(Integer before_count) {
        this.before_count = before_count;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public void setCategory_code2(String category_code2) {
        this.category_code2 = category_code2;
    }

    public void setCategory_name2(String category_name2) {
        this.category_name2 = category_name2;
    }

    public void setEnd_flag(int end_flag) {
        this.end_flag = end_flag;
    }

    public void setEperiod(Integer eperiod) {
        this.eperiod = eperiod;
    }

    public void setEperiod_unit(Integer eperiod_unit) {
        this.eperiod_unit = eperiod_unit;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIntro_msg(String intro_msg) {
        this.intro_msg = intro_msg;
    }

    public void setItems(List<JSPhoto> list) {
        this.items = list;
    }

    public void setLike_cnt(Integer like_cnt) {
        // Stores 0 for null or negative input, so this setter never leaves either in the field.
        this.like_cnt = like_cnt != null && like_cnt >= 0 ? like_cnt : 0;
    }

    public void setLike_flag(Integer like_flag) {
        this.like_flag = like_flag;
    }

    public void setPartner_address(String partner_address) {
        this.partner_address = partner_address;
    }

    public void setPartner_benefit(JSPartnerBenefit partner_benefit) {
        this.partner_benefit = partner_benefit;
    }

    public void setPartner_is_new_member(int partner_is_new_member) {
        this.partner_is_new_member = partner_is_new_member;
    }

    public void setPartner_is_popul(int partner_is_popul) {
        this.partner_is_popul = partner_is_popul;
    }

    public void setPartner_is_quarter_best(int partner_is_quarter_best) {
        this.partner_is_quarter_best = partner_is_quarter_best;
    }

    public void setPartner_is_relief(int partner_is_relief) {
        this.partner_is_relief = partner_is_relief;
    }

    public void setPartner_kind(Integer partner_kind) {
        this.partner_kind = partner_kind;
    }

    public void setPartner_logo_url(String partner_logo_url) {
        this.partner_logo_url = partner_logo_url;
    }

    public void setPartner_main_part(String partner_main_part) {
        this.partner_main_part = partner_main_part;
    }

    public void setPartner_name(String partner_name) {
        this.partner_name = partner_name;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setReceipt(JSReceipt receipt) {
        this.receipt = receipt;
    }

    public void setReceipt_flag(boolean receipt_flag) {
        this.receipt_flag = receipt_flag;
    }

    public void setScrap_cnt(Integer scrap_cnt) {
        // Stores 0 for null or negative input, as setLike_cnt does.
        this.scrap_cnt = scrap_cnt != null && scrap_cnt >= 0 ? scrap_cnt : 0;
    }

    public void setScrap_flag(Integer scrap_flag) {
        this.scrap_flag = scrap_flag;
    }

    public void setShare_cnt(Integer share_cnt) {
        this.share_cnt = share_cnt;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        // Nothing written holds file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel passes the parcel
     * to the parcel constructor, which reads in writeToParcel's order.
     */
    public static final Creator<JSInterior> CREATOR = new Creator<JSInterior>() {
        @Override
        public JSInterior createFromParcel(Parcel in) {
            return new JSInterior(in);
        }

        @Override
        public JSInterior[] newArray(int size) {
            return new JSInterior[size];
        }
    };

    /**
     * Boxed fields go through writeValue so that null survives the round trip; primitive ones use
     * writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pid);
        dest.writeValue(eprice_min);
        dest.writeValue(eprice_max);
        dest.writeValue(price);
        dest.writeValue(partner_id);
        dest.writeValue(scrap_cnt);
        dest.writeValue(scrap_flag);
        dest.writeValue(like_cnt);
        dest.writeValue(like_flag);
        dest.writeValue(share_cnt);
        dest.writeValue(hit_cnt);
        dest.writeValue(eperiod);
        dest.writeValue(eperiod_unit);
        dest.writeValue(product_type);
        dest.writeValue(before_count);
        dest.writeValue(partner_kind);
        dest.writeString(partner_logo_url);
        dest.writeString(partner_main_part);
        dest.writeString(partner_name);
        dest.writeString(category_code1);
        dest.writeString(category_code2);
        dest.writeString(address);
        dest.writeString(space);
        dest.writeString(subject);
        dest.writeString(thumbnail_url);
        dest.writeString(image_url);
        dest.writeList(tag_list);
        dest.writeInt(end_flag);
        dest.writeString(category_name2);
        dest.writeValue(receipt);
        dest.writeString(partner_address);
        dest.writeInt(partner_is_relief);
        dest.writeInt(partner_is_popul);
        dest.writeInt(partner_is_quarter_best);
        dest.writeInt(partner_is_new_member);
        dest.writeValue(partner_benefit);
        // Must match the API check in readFromParcel, since a boolean and a string take different
        // forms in a parcel and a mismatch would shift every later read.
        if (Build.VERSION.SDK_INT >= 29) {
            dest.writeBoolean(receipt_flag);
        } else {
            try {
                String strReceiptFlag = (receipt_flag) ? "true" : "false";
                dest.writeString(strReceiptFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        dest.writeString(share_url);
        dest.writeString(method_material);
        dest.writeString(intro_msg);
        dest.writeList(items);
        dest.writeValue(start_date);
        dest.writeValue(end_date);
    }

    public JSInterior() {
        end_flag = 0;
    }

    /**
     * Field initializers run first, then readFromParcel overwrites every parcelled field.
     */
    public JSInterior(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A null self leaves an empty listing with end_flag 0. The lists are assigned by reference, so
     * this object and self share the same tag_list and items.
     */
    public JSInterior(JSSelf self) {
        end_flag = 0;
        if (self == null) {
            return;
        }

        this.pid = self.pid;
        this.price = self.price;
        this.eprice_min = self.eprice_min;
        this.eprice_max = self.eprice_max;
        this.partner_id = self.partner_id;
        this.scrap_flag = self.scrap_flag;
        this.scrap_cnt = self.scrap_cnt;
        this.like_cnt = self.like_cnt;
        this.like_flag = self.like_flag;
        this.share_cnt = self.share_cnt;
        this.hit_cnt = self.hit_cnt;
        this.eperiod = self.eperiod;
        this.eperiod_unit = self.eperiod_unit;
        this.subject = self.subject;
        this.space = self.space;
        this.address = self.address;
        this.category_code1 = self.category_code1;
        this.category_code2 = self.category_code2;
        this.method_material = self.method_material;
        this.share_url = self.share_url;
        this.image_url = self.image_url;
        this.thumbnail_url = self.thumbnail_url;
        this.intro_msg = self.intro_msg;
        this.start_date = self.start_date;
        this.end_date = self.end_date;
        this.tag_list = self.tag_list;
        this.end_flag = self.end_flag;
        this.items = self.items;
        // Every copy gets product_type 1 rather than the value from self.
        this.product_type = 1;
        this.before_count = self.before_count;

        this.partner_kind = self.partner_kind;
        this.partner_name = self.partner_name;
        this.partner_logo_url = self.partner_logo_url;
        this.partner_main_part = self.partner_main_part;
        this.category_name2 = self.category_name2;
        this.receipt = self.receipt;
        this.partner_address = self.partner_address;
        this.partner_is_relief = self.partner_is_relief;
        this.partner_is_popul = self.partner_is_popul;
        // partner_is_quarter_best, partner_is_new_member, partner_benefit and ending_msg are not
        // copied, so they stay 0 or null.
        this.receipt_flag = self.receipt_flag;
    }
}
