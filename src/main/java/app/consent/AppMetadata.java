/*
 * Keeps a mutable per-package record of identifiers, counters, timestamps and flags, bound to an
 * AppMeasurement. Every method, the constructor included, first passes the owner's scheduler to
 * AppMeasurement.checkComponent and calls its ensureInitialized before reading or writing a field.
 * Each setter compares the new value with the stored one and ORs any difference into changed. That
 * flag therefore shows whether some write since it was last false altered the record. Reading the
 * public fields directly skips the scheduler check that the getters perform.
 */
package app.consent;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadata {
    /**
     * Owner whose scheduler is checked and initialized on every access.
     */
    public final AppMeasurement app;
    /**
     * Dirty flag that setters only ever raise: they use |=, and setEventList assigns true. No
     * method here assigns false.
     */
    public boolean changed;
    public long creationTime;
    public String appVersion;
    public String gmpAppId;
    public String adId;
    public String appInstanceId;
    public long firstOpenCount;
    public long adLoadTime;
    public long lastAdTime;
    public long lastAnalyticsTime;
    public long lastEventTime;
    public long lastOpenTime;
    public long lastPurchaseTime;
    public long sessionEndTime;
    public long trialEndTime;
    public long sessionCount;
    public long lastInstallTime;
    public String firebaseId;
    public String appName;
    public long installCount;
    public String token;
    /**
     * Fixed at construction and has no setter, so getPackageName returns the constructor argument.
     */
    public final String packageName;
    public boolean dataCollectionEnabled;
    public long updateTime;
    public long startTime;
    public long minimumTime;
    public long timeoutTime;
    public boolean measurementEnabled;
    public boolean analyticsEnabled;
    public String previousAppId;
    /**
     * Holds the copy made by setEventList, not the caller's list.
     */
    public ArrayList eventList;
    public String consentFlags;
    public Boolean enabledFlag;

    /**
     * Preconditions throws on a null measurement or a null or empty package name. This happens
     * before any field is assigned, so no half-built record escapes.
     */
    public AppMetadata(AppMeasurement measurement, String packageName) {
        Preconditions.checkNotNull(measurement);
        Preconditions.checkNotEmpty(packageName);
        app = measurement;
        this.packageName = packageName;
        Scheduler scheduler = measurement.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
    }

    public final void setCreationTime(long creationTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        // Example: with changed false and creationTime 10, a call with 10 leaves changed false. A
        // call with 12 sets it true, and a later call back to 10 keeps it true, because the flag
        // is ORed rather than recomputed.
        this.changed |= this.creationTime != creationTime;
        this.creationTime = creationTime;
    }

    public final void setUpdateTime(long updateTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.updateTime != updateTime;
        this.updateTime = updateTime;
    }

    /**
     * Only this getter, not a direct field read, is guaranteed to run after scheduler
     * initialization. No setter for this field exists in this class.
     */
    public final boolean isDataCollectionEnabled() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.dataCollectionEnabled;
    }

    public final boolean isMeasurementEnabled() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.measurementEnabled;
    }

    public final long getFirstOpenCount() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.firstOpenCount;
    }

    public final long getSessionCount() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.sessionCount;
    }

    public final String getAppVersion() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.appVersion;
    }

    /**
     * Clears through setToken, so a non-null token also raises changed. A second call then returns
     * null.
     */
    public final String getAndClearToken() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        String token = this.token;
        this.setToken(null);
        return token;
    }

    public final String getPackageName() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.packageName;
    }

    public final String getGmpAppId() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.gmpAppId;
    }

    public final String getAppInstanceId() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.appInstanceId;
    }

    public final String getFirebaseId() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.firebaseId;
    }

    public final String getAppName() {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        return this.appName;
    }

    public final void setAppVersion(String appVersion) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        // Folding "" into null stores both alike, so switching between them does not raise
        // changed. Only this setter and setAppName do this.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = null;
        }
        this.changed |= !ValueUtil.areEqual(this.appVersion, appVersion);
        this.appVersion = appVersion;
    }

    public final void setGmpAppId(String gmpAppId) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        // An empty string is not folded to null here, unlike setAppVersion.
        this.changed |= !ValueUtil.areEqual(this.gmpAppId, gmpAppId);
        this.gmpAppId = gmpAppId;
    }

    public final void setAdId(String adId) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= !ValueUtil.areEqual(this.adId, adId);
        this.adId = adId;
    }

    public final void setAppInstanceId(String appInstanceId) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= !ValueUtil.areEqual(this.appInstanceId, appInstanceId);
        this.appInstanceId = appInstanceId;
    }

    /**
     * Any long is accepted, negatives included; setMinimumTime is the only setter that checks a
     * range.
     */
    public final void setFirstOpenCount(long firstOpenCount) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.firstOpenCount != firstOpenCount;
        this.firstOpenCount = firstOpenCount;
    }

    public final void setAdLoadTime(long adLoadTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.adLoadTime != adLoadTime;
        this.adLoadTime = adLoadTime;
    }

    public final void setLastAdTime(long lastAdTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastAdTime != lastAdTime;
        this.lastAdTime = lastAdTime;
    }

    public final void setLastAnalyticsTime(long lastAnalyticsTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastAnalyticsTime != lastAnalyticsTime;
        this.lastAnalyticsTime = lastAnalyticsTime;
    }

    public final void setLastEventTime(long lastEventTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastEventTime != lastEventTime;
        this.lastEventTime = lastEventTime;
    }

    public final void setLastOpenTime(long lastOpenTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastOpenTime != lastOpenTime;
        this.lastOpenTime = lastOpenTime;
    }

    public final void setLastPurchaseTime(long lastPurchaseTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastPurchaseTime != lastPurchaseTime;
        this.lastPurchaseTime = lastPurchaseTime;
    }

    public final void setSessionEndTime(long sessionEndTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.sessionEndTime != sessionEndTime;
        this.sessionEndTime = sessionEndTime;
    }

    public final void setTrialEndTime(long trialEndTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.trialEndTime != trialEndTime;
        this.trialEndTime = trialEndTime;
    }

    /**
     * Stores the given count as is. It does not add to the old value, so any increment must be
     * computed by the caller.
     */
    public final void setSessionCount(long sessionCount) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.sessionCount != sessionCount;
        this.sessionCount = sessionCount;
    }

    public final void setLastInstallTime(long lastInstallTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.lastInstallTime != lastInstallTime;
        this.lastInstallTime = lastInstallTime;
    }

    public final void setFirebaseId(String firebaseId) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= !ValueUtil.areEqual(this.firebaseId, firebaseId);
        this.firebaseId = firebaseId;
    }

    public final void setAppName(String appName) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        // Same empty-to-null folding as setAppVersion, so "" and null do not count as a change
        // against each other.
        if (TextUtils.isEmpty(appName)) {
            appName = null;
        }
        this.changed |= !ValueUtil.areEqual(this.appName, appName);
        this.appName = appName;
    }

    public final void setInstallCount(long installCount) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.installCount != installCount;
        this.installCount = installCount;
    }

    /**
     * Passing null clears the token; getAndClearToken relies on this.
     */
    public final void setToken(String token) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= !ValueUtil.areEqual(this.token, token);
        this.token = token;
    }

    public final void setStartTime(long startTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.startTime != startTime;
        this.startTime = startTime;
    }

    public final void setMinimumTime(long minimumTime) {
        // The range check runs before the scheduler check, so a negative value such as -1 throws
        // IllegalArgumentException with neither the field nor changed touched. Zero is allowed.
        Preconditions.checkArgument(minimumTime >= 0L);
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.minimumTime != minimumTime;
        this.minimumTime = minimumTime;
    }

    public final void setTimeoutTime(long timeoutTime) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.timeoutTime != timeoutTime;
        this.timeoutTime = timeoutTime;
    }

    /**
     * Compared as primitives, so setting the same boolean twice leaves changed as it was.
     */
    public final void setAnalyticsEnabled(boolean analyticsEnabled) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= this.analyticsEnabled != analyticsEnabled;
        this.analyticsEnabled = analyticsEnabled;
    }

    public final void setPreviousAppId(String previousAppId) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        this.changed |= !ValueUtil.areEqual(this.previousAppId, previousAppId);
        this.previousAppId = previousAppId;
    }

    public final void setEventList(List list) {
        Scheduler scheduler = this.app.scheduler;
        AppMeasurement.checkComponent(scheduler);
        scheduler.ensureInitialized();
        // Only when ValueUtil.areEqual reports a difference does the list get replaced and changed
        // set. An equal list leaves both the field and the flag alone.
        if (!ValueUtil.areEqual(this.eventList, list)) {
            this.changed = true;
            // A shallow copy, so the caller may later mutate or reuse its own list without
            // affecting this record. Null stores null.
            this.eventList = list != null ? new ArrayList(list) : null;
        }
    }
}
