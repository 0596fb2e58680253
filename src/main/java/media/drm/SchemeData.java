/*
 * One DRM scheme entry: a required UUID, an optional licence URL, a MIME type, raw data bytes and
 * a secure-decryption flag. The main constructor leaves the URL null and the flag false. The
 * Parcel constructor restores all five in the order writeToParcel writes them. equals and hashCode
 * both use the UUID, URL, MIME type and data, and neither looks at the flag.
 */
package media.drm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import parcel.ParcelableCreator;
import com.google.android.exoplayer2.util.Util;
import text.TextUtil;

public final class SchemeData implements Parcelable {

  public static final Creator<SchemeData> CREATOR = new ParcelableCreator(22);

  public final UUID uuid;

  /**
   * Null unless restored from a {@link Parcel}.
   */
  public final String licenseUrl;

  public final String mimeType;

  public final byte[] data;

  public final boolean requiresSecureDecryption;

  public SchemeData(UUID uuid, String mimeType, byte[] data) {
    // A null uuid throws NullPointerException here; hashCode and writeToParcel call methods on it
    // and depend on it being set.
    this.uuid = Objects.requireNonNull(uuid);
    this.licenseUrl = null;
    this.mimeType = mimeType;
    this.data = data;
    this.requiresSecureDecryption = false;
  }

  public SchemeData(Parcel in) {
    uuid = new UUID(in.readLong(), in.readLong());
    licenseUrl = in.readString();
    mimeType = in.readString();
    data = in.createByteArray();
    // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
    requiresSecureDecryption = in.readByte() != 0;
  }

  // Object overrides.

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SchemeData)) {
      return false;
    }
    if (o == this) {
      return true;
    }
    SchemeData other = (SchemeData) o;
    return Util.areEqual(licenseUrl, other.licenseUrl)
        && Util.areEqual(mimeType, other.mimeType)
        && Util.areEqual(uuid, other.uuid)
        && Arrays.equals(data, other.data);
  }

  // Computed on first use; 0 means not yet computed.
  public int cachedHash;

  @Override
  public int hashCode() {
    if (cachedHash == 0) {
      int result = uuid.hashCode() * 31;
      // A null licence URL contributes 0 to the sum before the multiply.
      result = TextUtil.hashStep((result + (licenseUrl == null ? 0 : licenseUrl.hashCode())) * 31, mimeType, 31);
      cachedHash = Arrays.hashCode(data) + result;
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
    // The two longs are written most significant first, matching the new UUID(most, least) read in
    // the Parcel constructor.
    dest.writeLong(uuid.getMostSignificantBits());
    dest.writeLong(uuid.getLeastSignificantBits());
    dest.writeString(licenseUrl);
    dest.writeString(mimeType);
    dest.writeByteArray(data);
    dest.writeByte((byte) (requiresSecureDecryption ? 1 : 0));
  }

}
