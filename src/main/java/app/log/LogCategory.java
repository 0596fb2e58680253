/*
 * Lists log categories, each carrying a tag string; DEFAULT's tag differs from its constant name,
 * while the others repeat theirs.
 */
package app.log;

public enum LogCategory {
    DEFAULT("SendbirdChat"),
    DB("DB"),
    MESSAGE_SYNC("MESSAGE_SYNC"),
    CHANNEL_SYNC("CHANNEL_SYNC"),
    AUTO_RESENDER("AUTO_RESENDER");
    
    private final String tag;

    private LogCategory(String str) {
        this.tag = str;
    }

    public final String tag() {
        return this.tag;
    }
}
