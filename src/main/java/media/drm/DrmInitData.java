/*
 * Holds a scheme type and an array of SchemeData, sorted with this class's own compare, and
 * carries both across Parcels. equals and the cached hash use the type and the array contents in
 * their stored order. The Parcel constructor reads the fields in the order writeToParcel wrote
 * them and does not sort again.
 */
package media.drm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;

import com.google.android.exoplayer2.C;
import parcel.ParcelableCreator;
import com.google.android.exoplayer2.util.Util;

public final class DrmInitData implements Comparator<SchemeData>, Parcelable {

  public static final Creator<DrmInitData> CREATOR = new ParcelableCreator(21);

  public final String schemeType;

  public final int schemeDataCount;

  public final SchemeData[] schemeDataList;

  public DrmInitData(
      String schemeType, boolean cloneSchemeDatas, SchemeData... schemeDatas) {
    this.schemeType = schemeType;
    if (cloneSchemeDatas) {
      // Without the clone, the caller's own array is sorted in place and then kept as the field.
      schemeDatas = schemeDatas.clone();
    }
    Arrays.sort(schemeDatas, this);
    this.schemeDataList = schemeDatas;
    this.schemeDataCount = schemeDatas.length;
  }

  public DrmInitData(Parcel in) {
    schemeType = in.readString();
    schemeDataList = in.createTypedArray(SchemeData.CREATOR);
    schemeDataCount = schemeDataList.length;
  }

  /**
   * Returns this instance if the scheme type is unchanged, otherwise a copy with the given type.
   */
  public DrmInitData withSchemeType(String schemeType) {
    return Util.areEqual(this.schemeType, schemeType)
        ? this
        : new DrmInitData(schemeType, false, schemeDataList);
  }

  // Comparator implementation.

  // Entries with the primary UUID sort after all others.
  @Override
  public int compare(SchemeData first, SchemeData second) {
    return C.UUID_NIL.equals(first.uuid) ? (C.UUID_NIL.equals(second.uuid) ? 0 : 1)
        : first.uuid.compareTo(second.uuid);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || DrmInitData.class != obj.getClass()) {
      return false;
    }
    DrmInitData other = (DrmInitData) obj;
    return Util.areEqual(schemeType, other.schemeType)
        && Arrays.equals(schemeDataList, other.schemeDataList);
  }

  public int cachedHash = 0;

  @Override
  public int hashCode() {
    // A hash that really is 0 is recomputed on each call, giving the same value each time.
    if (cachedHash == 0) {
      int result = (schemeType == null) ? 0 : schemeType.hashCode();
      // Example: a null schemeType with an empty array gives 31 * 0 + Arrays.hashCode(empty) = 1.
      result = 31 * result + Arrays.hashCode(schemeDataList);
      cachedHash = result;
    }
    return cachedHash;
  }

  // Parcelable implementation.

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads the string and then the typed array, so these two writes must
    // keep this order.
    dest.writeString(schemeType);
    dest.writeTypedArray(schemeDataList, 0);
  }

}
