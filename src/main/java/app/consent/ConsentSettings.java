/*
 * Models a consent state as a map from each ConsentType to granted (true), denied (false) or unset
 * (null), tagged with an int source. Instances come from a Bundle of "granted"/"denied" strings,
 * from a compact policy string, or from combining two settings with intersect or fillFrom.
 * toPolicyString writes the compact form back out. Each combining method returns a new object
 * rather than changing either input.
 */
package app.consent;

import android.os.Bundle;

import java.util.EnumMap;

public final class ConsentSettings {

    /**
     * A missing key and a null value both read back as null from get, and every method here reads
     * through get, so they behave the same.
     */
    public final EnumMap<ConsentType,Boolean> statuses = new EnumMap<>(ConsentType.class);

    /**
     * intersect results and DEFAULT use 100, while fillFrom keeps the receiver's source.
     */
    public final int source;

    public ConsentSettings(final Boolean adStorage, final Boolean analyticsStorage, final int source) {
        this.statuses.put(ConsentType.AD_STORAGE, adStorage);
        this.statuses.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
        this.source = source;
    }

    public ConsentSettings(final EnumMap<ConsentType,Boolean> statuses, final int source) {
        this.statuses.putAll(statuses);
        this.source = source;
    }

    public static ConsentSettings fromBundle(final int source, final Bundle bundle) {
        if (bundle == null) {
            return new ConsentSettings(null, null, source);
        }
        else {
            EnumMap<ConsentType,Boolean> statuses = new EnumMap<>(ConsentType.class);

            for (ConsentType consentType : ConsentType.values()) {
                Boolean status = null;

                // Any other string, or a missing key, leaves the type unset. A null bundle yields
                // both types unset.
                String value = bundle.getString(consentType.key);

                if (value != null) {
                    if (value.equals("granted")) {
                        status = true;
                    }
                    else if (value.equals("denied")) {
                        status = false;
                    }
                }
                statuses.put(consentType, status);
            }
            return new ConsentSettings(statuses, source);
        }
    }

    public static ConsentSettings fromPolicyString(final int source, final String value) {
        EnumMap<ConsentType,Boolean> statuses = new EnumMap<>(ConsentType.class);
        if (value != null) {
            // One status character per consent type follows the two-character prefix
            for (int i = 0, length = ConsentType.CONSENT_TYPES.length; i < length; i++) {
                ConsentType consentType = ConsentType.CONSENT_TYPES[i];
                Boolean status = null;

                // Example: "G110" gives AD_STORAGE granted (index 2, '1') and ANALYTICS_STORAGE
                // denied (index 3, '0'). A string as short as "G1" leaves both types out of the
                // map, and any other character, such as '-', stores null. The first two characters
                // are not checked.
                int index = i + 2;
                if (index < value.length()) {
                    switch (value.charAt(index)) {
                        case '0': {
                            status = false;
                            break;
                        }
                        case '1': {
                            status = true;
                            break;
                        }
                    }
                    statuses.put(consentType, status);
                }
            }
        }
        return new ConsentSettings(statuses, source);
    }

    public ConsentSettings intersect(final ConsentSettings other) {
        EnumMap<ConsentType,Boolean> statuses = new EnumMap<>(ConsentType.class);

        for (ConsentType consentType : ConsentType.values()) {
            Boolean status1 = this.statuses.get(consentType);
            Boolean status2 = other.statuses.get(consentType);

            // An unset side defers to the other, and two set values are ANDed. So granted with
            // denied gives denied, and unset with unset stays unset.
            if (status1 == null) {
                statuses.put(consentType, status2);
            }
            else if (status2 != null) {
                statuses.put(consentType, status1 && status2);
            }
            else {
                statuses.put(consentType, status1);
            }
        }
        return new ConsentSettings(statuses, 100);
    }

    public ConsentSettings fillFrom(final ConsentSettings other) {
        EnumMap<ConsentType,Boolean> statuses = new EnumMap<>(ConsentType.class);

        for (ConsentType consentType : ConsentType.values()) {
            Boolean status = this.statuses.get(consentType);
            // The receiver's value wins whenever it is set; only its unset types are taken from
            // other.
            if (status == null) {
                status = other.statuses.get(consentType);
            }
            statuses.put(consentType, status);
        }
        return new ConsentSettings(statuses, this.source);
    }

    public String toPolicyString() {
        StringBuilder builder = new StringBuilder("G1");

        for (ConsentType consentType : ConsentType.CONSENT_TYPES) {
            Boolean status = this.statuses.get(consentType);
            // Writing '-' for unset means fromPolicyString reads it back as null, so the string
            // round-trips.
            builder.append(status == null ? '-' : (status ? '1' : '0'));
        }
        return builder.toString();
    }

    public boolean isGranted(final ConsentType consentType) {
        Boolean status = this.statuses.get(consentType);
        // Unset counts as granted; only an explicit false returns false.
        return status == null || status;
    }

    public boolean isAnyDenied(final ConsentSettings other, final ConsentType... consentTypes) {
        for (ConsentType consentType : consentTypes) {
            Boolean status1 = this.statuses.get(consentType);
            Boolean status2 = other.statuses.get(consentType);

            // Example: this AD_STORAGE denied with other unset or granted returns true, while both
            // denied returns false. Types not listed in the arguments are ignored.
            if (status1 == Boolean.FALSE && status2 != Boolean.FALSE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17 * this.source;

        for (ConsentType consentType : ConsentType.values()) {
            Boolean status = this.statuses.get(consentType);
            // Encodes null as 0, true as 1 and false as 2. Example: source 100, AD_STORAGE true,
            // ANALYTICS_STORAGE null gives 1700, then 52701, then 1633731.
            result = 31 * result + (status == null ? 0 : (status ? 1 : 2));
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ConsentSettings)) {
            return false;
        }
        ConsentSettings other = (ConsentSettings)obj;

        for (ConsentType consentType : ConsentType.values()) {
            Boolean status1 = this.statuses.get(consentType);
            Boolean status2 = other.statuses.get(consentType);

            // Uses the same 0/1/2 encoding as hashCode, so a missing key equals an explicit null.
            // The source must also match.
            if ((status1 == null ? 0 : (status1 ? 1 : 2)) != (status2 == null ? 0 : (status2 ? 1 : 2))) {
                return false;
            }
        }

        if (this.source != other.source) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("settings: source=")
                .append(this.source);

        for (ConsentType consentType : ConsentType.values()) {
            Boolean status = this.statuses.get(consentType);
            builder.append(", ")
                    .append(consentType.name())
                    .append("=");

            if (status == null) {
                builder.append("uninitialized");
            }
            else {
                builder.append(status ? "granted" : "denied");
            }
        }
        return builder.toString();
    }

    /**
     * Both types unset with source 100; isGranted reports true for each.
     */
    public static final ConsentSettings DEFAULT = new ConsentSettings(null, null, 100);

}
