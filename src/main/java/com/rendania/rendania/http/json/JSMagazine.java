/*
 * A Parcelable record extending JSBased that holds an int cno, a Long create_date and six strings,
 * all read through getters. writeToParcel sends cno, the six strings and then create_date, and the
 * Parcel constructor, which CREATOR calls, reads them back through readFromParcel in that same
 * order. The values are read by position, so reordering either method without the other corrupts
 * every later field.
 */
package com.rendania.rendania.http.json;

import android.os.Parcel;
import android.os.Parcelable;

public class JSMagazine extends JSBased implements Parcelable {
    
    protected int cno;
    /**
     * Boxed so that an absent value can be null, which is why it is parcelled with writeValue
     * rather than writeLong.
     */
    protected Long create_date;
    protected String category;
    protected String subject;
    protected String summary;
    protected String thumbnail_url;
    protected String thumbnail_common;
    protected String detail_url;

    public String getCategory() {
        return category;
    }

    public int getCno() {
        return cno;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }
    
    public String getThumbnail_common() {
        return thumbnail_common;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }
    
    /**
     * Called only from the Parcel constructor; the order below must mirror writeToParcel.
     */
    private void readFromParcel(Parcel in) {
        cno = in.readInt();
        category = in.readString();
        subject = in.readString();
        summary = in.readString();
        thumbnail_url = in.readString();
        thumbnail_common = in.readString();
        detail_url = in.readString();
        // readValue restores create_date as written, so a null create_date stays null.
        create_date = (Long) in.readValue(Long.class.getClassLoader());
    }


    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused, and create_date goes last through writeValue, which also records whether it
     * was null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cno);
        dest.writeString(category);
        dest.writeString(subject);
        dest.writeString(summary);
        dest.writeString(thumbnail_url);
        dest.writeString(thumbnail_common);
        dest.writeString(detail_url);
        dest.writeValue(create_date);
    }


    /**
     * Leaves cno at 0 and every other field null.
     */
    public JSMagazine() {
    }

    /**
     * Retrieve Parcelable JSON object from Parcel.
     */
    public JSMagazine(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcelable interface must also have a static field called CREATOR, which
     * is an object implementing the Parcelable.Creator interface. Used to
     * un-marshal or de-serialize object from Parcel.
     */
    public static final Parcelable.Creator<JSMagazine> CREATOR = new Parcelable.Creator<JSMagazine>() {
        public JSMagazine createFromParcel(Parcel in) {
            return new JSMagazine(in);
        }

        public JSMagazine[] newArray(int size) {
            return new JSMagazine[size];
        }
    };
}
