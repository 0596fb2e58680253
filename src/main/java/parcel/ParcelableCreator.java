/*
 * One creator serves three classes, chosen by the kind given at construction. createFromParcel and
 * newArray switch on the same kind, so the array type always matches the objects that are read.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.emsg.EmsgEvent;
import media.drm.DrmInitData;
import media.drm.SchemeData;

/**
 * Parcelable.Creator of the media classes, by kind: 21 DrmInitData, 22 SchemeData, 28 EmsgEvent.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 21:
                return new DrmInitData(in);
            case 22:
                return new SchemeData(in);
            // Every kind other than 21 or 22, not only 28, reads an EmsgEvent, and newArray
            // follows the same rule.
            default:
                return new EmsgEvent(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 21:
                return new DrmInitData[size];
            case 22:
                return new SchemeData[size];
            default:
                return new EmsgEvent[size];
        }
    }
}
