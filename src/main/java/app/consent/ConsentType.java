/*
 * Lists the two consent categories, each with its string key used for bundle lookups.
 */
package app.consent;

public enum ConsentType {

    AD_STORAGE("ad_storage"),

    ANALYTICS_STORAGE("analytics_storage");

    public static final ConsentType[] CONSENT_TYPES = {AD_STORAGE, ANALYTICS_STORAGE};

    public final String key;

    ConsentType(String key) {
        this.key = key;
    }

}
