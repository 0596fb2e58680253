/*
 * A receipt made of a total price and a list of JSReceiptItem lines. It can pass between Android
 * components as a Parcelable or be stored as a Serializable. A Parcel is read back by position, so
 * writeToParcel and readFromParcel must keep the same order: price first, then items.
 */
package com.rendania.rendania.http.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class JSReceipt implements Serializable, Parcelable {

    protected List<JSReceiptItem> items;
    protected long price;

    public List<JSReceiptItem> getItems() {
        return items;
    }

    public long getPrice() {
        return price;
    }

    public void setItems(List<JSReceiptItem> items) {
        this.items = items;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public static final Parcelable.Creator<JSReceipt> CREATOR = new Parcelable.Creator<JSReceipt>() {
        @Override
        public JSReceipt createFromParcel(Parcel parcel) {
            return new JSReceipt(parcel);
        }

        @Override
        public JSReceipt[] newArray(int size) {
            return new JSReceipt[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong (price);
        // writeList records each element's type along with its data, which is why readFromParcel
        // passes JSReceiptItem's class loader to rebuild the elements.
        dest.writeList(items);

    }

    private void readFromParcel(Parcel in) {
        price = in.readLong();
        items = in.readArrayList(JSReceiptItem.class.getClassLoader());
    }
    public JSReceipt(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
