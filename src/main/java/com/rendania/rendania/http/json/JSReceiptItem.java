/*
 * One receipt line made of an item name, a content text and a price. It is parcelable and
 * serializable, so it can travel inside JSReceipt's list by either route.
 */
package com.rendania.rendania.http.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JSReceiptItem implements Serializable, Parcelable {
    String content;
    String item;
    long price;

    /**
     * Arguments come item first and then content, although the fields are declared content first.
     * Both are Strings, so a call that swaps them still compiles.
     */
    public JSReceiptItem(String item, String content, long price) {
        this.item = item;
        this.content = content;
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public String getItem() {
        return item;
    }

    public long getPrice() {
        return price;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public static final Parcelable.Creator<JSReceiptItem> CREATOR = new Parcelable.Creator<JSReceiptItem>() {
        @Override
        public JSReceiptItem createFromParcel(Parcel parcel) {
            return new JSReceiptItem(parcel);
        }

        @Override
        public JSReceiptItem[] newArray(int size) {
            return new JSReceiptItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (item, content, price) must match readFromParcel exactly, because moving
        // one line would shift every later read. writeString keeps a null, so a null item or
        // content comes back as null.
        dest.writeString (item);
        dest.writeString (content);
        dest.writeLong (price);

    }

    private void readFromParcel(Parcel in) {
        item = in.readString();
        content = in.readString();
        price = in.readLong();
    }
    public JSReceiptItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
