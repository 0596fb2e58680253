/*
 * Ranks log severities from INTERNAL (0) to ERROR (6), with NONE at Integer.MAX_VALUE so it sorts
 * above every real level when orders are compared. toExternalLevel converts a level to
 * ExternalLogLevel: INTERNAL, DEV and VERBOSE all collapse to VERBOSE, and DEBUG through NONE map
 * to the external level of the same name.
 */
package app.log;

import chat.ExternalLogLevel;

public enum LogLevel {
    INTERNAL(0),
    DEV(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(Integer.MAX_VALUE);
    
    public static final LogLevelCompanion Companion = new LogLevelCompanion();
    private final int order;

    private LogLevel(int i) {
        this.order = i;
    }

    public final int getOrder() {
        return this.order;
    }

    public final ExternalLogLevel toExternalLevel() {
        ExternalLogLevel externalLevel;
        // The switch is on declaration ordinal, so reordering the constants changes the mapping;
        // the throwing default can't be reached with the eight constants declared here.
        switch (this.ordinal()) {
            case 0:
            case 1:
            case 2:
                externalLevel = ExternalLogLevel.VERBOSE;
                break;
            case 3:
                externalLevel = ExternalLogLevel.DEBUG;
                break;
            case 4:
                externalLevel = ExternalLogLevel.INFO;
                break;
            case 5:
                externalLevel = ExternalLogLevel.WARN;
                break;
            case 6:
                externalLevel = ExternalLogLevel.ERROR;
                break;
            case 7:
                externalLevel = ExternalLogLevel.NONE;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return externalLevel;
    }
}
