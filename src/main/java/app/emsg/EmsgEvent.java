/*
 * Holds one ExoPlayer event-message metadata entry: scheme URI, value, presentation time, id and
 * raw payload bytes. writeToParcel writes the five fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Equality covers all five fields, and the hash is
 * computed on first use and then cached.
 */
package app.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;
import parcel.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class EmsgEvent implements Metadata.Entry {

    public final String schemeIdUri;
    public final String value;
    public final long presentationTime;
    public final long id;
    public final byte[] messageData;
    /**
     * Zero means not yet computed; a hash that really comes out zero is recomputed on each call
     * but stays correct.
     */
    public int cachedHash;

    public EmsgEvent(String schemeIdUri, String value, long presentationTime, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.presentationTime = presentationTime;
        this.id = id;
        this.messageData = messageData;
    }

    public EmsgEvent(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readLong(), in.createByteArray());
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            int result = 17;
            result = 31 * result + (schemeIdUri != null ? schemeIdUri.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            // Folds each long to an int by XOR of its high and low halves before mixing it in with
            // the multiplier 31.
            result = 31 * result + (int) (presentationTime ^ (presentationTime >>> 32));
            result = 31 * result + (int) (id ^ (id >>> 32));
            // Hashes the payload by content, matching Arrays.equals in equals; a null array
            // contributes 0.
            result = 31 * result + Arrays.hashCode(messageData);
            cachedHash = result;
        }
        return cachedHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this exact-class test acts as an instanceof test that also
        // rejects null.
        if (obj == null || EmsgEvent.class != obj.getClass()) {
            return false;
        }
        EmsgEvent other = (EmsgEvent) obj;
        // Util.areEqual treats two nulls as equal, so null scheme or value fields compare without
        // throwing.
        return presentationTime == other.presentationTime
            && id == other.id
            && Util.areEqual(schemeIdUri, other.schemeIdUri)
            && Util.areEqual(value, other.value)
            && Arrays.equals(messageData, other.messageData);
    }

    @Override
    public String toString() {
        // Leaves out presentation time and payload, so two unequal events can print the same.
        return "EMSG: scheme=" + schemeIdUri + ", id=" + id + ", value=" + value;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or fields come back shifted.
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeLong(presentationTime);
        dest.writeLong(id);
        dest.writeByteArray(messageData);
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EmsgEvent> CREATOR = new ParcelableCreator(28);

}
