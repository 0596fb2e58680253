/*
 * An immutable record of one installation: its id, registration status, auth and refresh tokens,
 * expiry, token creation time and error text. All seven fields are set once in the constructor and
 * never change. toBuilder copies every field into a fresh EntryBuilder, so callers get a modified
 * copy by editing the builder and building again. equals and hashCode both cover all seven fields:
 * strings are compared null-safely, and the status goes through the ArrayFactory helpers. toString
 * prints the status by the name FragmentUtils gives it rather than as a raw int.
 */
package app.installation.persist;

import arrays.ArrayFactory;
import entry.EntryBuilder;
import app.fragment.FragmentUtils;
import text.TextUtil;

public final class PersistedInstallationEntry {
    public static final int DEFAULT_STATUS = 0;
    public final String authToken;
    public final long expiresInSecs;
    public final String fisError;
    public final String firebaseInstallationId;
    public final int registrationStatus;
    public final String refreshToken;
    public final long tokenCreationEpochInSecs;

    // Builds a default entry once when the class is loaded; the result is not kept.
    static {
        EntryBuilder builder = new EntryBuilder();
        builder.tokenCreationEpochInSecs = 0L;
        builder.setRegistrationStatus(1);
        builder.expiresInSecs = 0L;
        builder.build();
    }

    /**
     * Stores each argument exactly as given, with no checks, so any of the four strings may be
     * null; equals, hashCode and toString all accept null strings.
     */
    public PersistedInstallationEntry(
            String firebaseInstallationId,
            int registrationStatus,
            String authToken,
            String refreshToken,
            long expiresInSecs,
            long tokenCreationEpochInSecs,
            String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    /**
     * Each field goes into a new builder, so editing the builder never touches this entry. Sharing
     * the string references is harmless because Java strings are immutable.
     */
    public final EntryBuilder toBuilder() {
        long j2 = this.expiresInSecs;
        long j3 = this.tokenCreationEpochInSecs;
        EntryBuilder builder = new EntryBuilder();
        builder.firebaseInstallationId = this.firebaseInstallationId;
        builder.registrationStatus = this.registrationStatus;
        builder.authToken = this.authToken;
        builder.refreshToken = this.refreshToken;
        builder.expiresInSecs = j2;
        builder.tokenCreationEpochInSecs = j3;
        builder.fisError = this.fisError;
        return builder;
    }

    /**
     * An identical reference returns true at once. The instanceof test makes null and any other
     * type return false. The fields are then compared in order with short-circuit &&, so the first
     * mismatch stops the check. A null string equals only another null string, and the status is
     * compared with ArrayFactory.equal rather than ==.
     */
    public final boolean equals(Object obj) {
        String str;
        String str2;
        String str3;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedInstallationEntry) {
            PersistedInstallationEntry persistedInstallationEntry = (PersistedInstallationEntry) obj;
            String str5 = this.firebaseInstallationId;
            if ((str5 == null ? persistedInstallationEntry.firebaseInstallationId == null : str5.equals(persistedInstallationEntry.firebaseInstallationId))
                    && ArrayFactory.equal(this.registrationStatus, persistedInstallationEntry.registrationStatus) && ((str = this.authToken) == null ? persistedInstallationEntry.authToken == null : str.equals(persistedInstallationEntry.authToken))
                    && ((str2 = this.refreshToken) == null ? persistedInstallationEntry.refreshToken == null : str2.equals(persistedInstallationEntry.refreshToken))
                    && this.expiresInSecs == persistedInstallationEntry.expiresInSecs && this.tokenCreationEpochInSecs == persistedInstallationEntry.tokenCreationEpochInSecs && ((str3 = this.fisError) == null ? persistedInstallationEntry.fisError == null : str3.equals(persistedInstallationEntry.fisError))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the same seven fields as equals. A null string contributes 0, and each long is folded
     * to an int as (int)(v ^ (v >>> 32)). For example, expiresInSecs = 3600 has a zero high half,
     * so it contributes 3600.
     */
    public final int hashCode() {
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        String str = this.firebaseInstallationId;
        int i = 0;
        int hashCode = str == null ? 0 : str.hashCode();
        int g = ArrayFactory.hash(this.registrationStatus);
        String str2 = this.authToken;
        int hashCode2 = str2 == null ? 0 : str2.hashCode();
        String str3 = this.refreshToken;
        int hashCode3 = str3 == null ? 0 : str3.hashCode();
        String str4 = this.fisError;
        if (str4 != null) {
            i = str4.hashCode();
        }
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003.
        // The result therefore depends on the order of the fields, and this order must not change
        // without changing the stored hash expectations.
        return ((((((((((((hashCode ^ 1000003) * 1000003) ^ g) * 1000003) ^ hashCode2) * 1000003) ^ hashCode3) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ i;
    }

    public final String toString() {
        String str = this.firebaseInstallationId;
        // The status is shown by name instead of as a number.
        String migrationStatusName = FragmentUtils.toMigrationStatusName(this.registrationStatus);
        String str2 = this.authToken;
        String str3 = this.refreshToken;
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        String str4 = this.fisError;
        StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(str);
        sb.append(", registrationStatus=");
        sb.append(migrationStatusName);
        sb.append(", authToken=");
        sb.append(str2);
        sb.append(", refreshToken=");
        sb.append(str3);
        sb.append(", expiresInSecs=");
        sb.append(j);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(j2);
        sb.append(", fisError=");
        // StringBuilder.append writes a null string as the text "null". The closing brace is added
        // by TextUtil.appendAndBuild together with the error text.
        return TextUtil.appendAndBuild(sb, str4, "}");
    }
}
