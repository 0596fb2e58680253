/*
 * Runnable that refreshes the auto event setup flag from the Graph API and then clears the
 * AutoSetupManager fetching flag. When the current settings are enabled and the app settings allow
 * auto events, it looks up the advertiser ID and requests the auto_event_setup_enabled field. It
 * writes the answer and this task's timestamp into the shared settings and saves them. Several
 * reads and saves of AutoSetupManager state are skipped while CrashTracker reports that class as
 * tracked. A throwable from the run is reported against this task instead of propagating.
 */
package app.sdk;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import fensatix.CrashTracker;
import internal.AdvertisingHelper;
import internal.AdvertisingInfo;
import internal.AppSettings;
import internal.SettingsManager;
import internal.Util;

public final class SettingsFetchTask implements Runnable {
	/**
	 * Recorded as settingsUpdatedAt when a response arrives; the caller supplies the value.
	 */
	public final long timestamp;

	public SettingsFetchTask(long j) {
		this.timestamp = j;
	}

	@Override
	public final void run() {
		// A task already tracked by CrashTracker does nothing.
		if (CrashTracker.isTracked(this)) {
			return;
		}
		try {
			AtomicBoolean started = AutoSetupManager.started;
			boolean tracked = CrashTracker.isTracked(AutoSetupManager.class);
			AtomicBoolean fetching = null;
			NotificationInfo settings;
			if (!tracked) {
				try {
					settings = AutoSetupManager.currentSettings;
				} catch (Throwable th) {
					CrashTracker.reportCrash(AutoSetupManager.class, th);
					settings = null;
				}
			} else {
				settings = null;
			}
			if (settings.isEnabled()) {
				AppSettings appSettings = SettingsManager.getSettings(SdkSettings.getApplicationId(), false);
				if (appSettings != null && appSettings.autoEventsAllowed) {
					AdvertisingInfo advertisingInfo = AdvertisingHelper.fetchAdvertisingInfo(SdkSettings.getApplicationContext());
					String advertiserId;
					if (advertisingInfo != null && advertisingInfo.getAdvertiserId() != null) {
						advertiserId = advertisingInfo.getAdvertiserId();
					} else {
						advertiserId = null;
					}
					if (advertiserId != null) {
						Bundle bundle2 = new Bundle();
						bundle2.putString("advertiser_id", advertiserId);
						bundle2.putString("fields", "auto_event_setup_enabled");
						AdvertisingHelper.ensureBackgroundThread();
						JSONObject response;
						// With a matching graph domain, the request targets the application ID
						// path and is marked as a domain request; otherwise it targets the "app"
						// path.
						if (Util.matchesDomain(SdkSettings.graphDomain)) {
							String str2 = GraphRequest.TAG;
							GraphRequest graphRequest = RequestFactory.newPathRequest(null, SdkSettings.getApplicationId(), null);
							graphRequest.domainRequest = true;
							graphRequest.parameters = bundle2;
							response = graphRequest.execute().jsonObject;
						} else {
							String str3 = GraphRequest.TAG;
							GraphRequest graphRequest2 = RequestFactory.newPathRequest(null, "app", null);
							graphRequest2.parameters = bundle2;
							response = graphRequest2.execute().jsonObject;
						}
						// A null JSON body leaves the stored settings and timestamp unchanged, but
						// the fetching flag below is still cleared.
						if (response != null) {
							AutoSetupManager manager = AutoSetupManager.INSTANCE;
							AutoSetupManager.getSettings().feedChannels = response.optBoolean("auto_event_setup_enabled", false);
							AutoSetupManager.getSettings().settingsUpdatedAt = this.timestamp;
							NotificationInfo updated = AutoSetupManager.getSettings();
							if (!CrashTracker.isTracked(AutoSetupManager.class)) {
								try {
									manager.saveSettings(updated);
								} catch (Throwable th2) {
									CrashTracker.reportCrash(AutoSetupManager.class, th2);
								}
							}
						}
					}
				}
			}
			AtomicBoolean startedAgain = AutoSetupManager.started;
			if (!CrashTracker.isTracked(AutoSetupManager.class)) {
				try {
					fetching = AutoSetupManager.fetching;
				} catch (Throwable th3) {
					CrashTracker.reportCrash(AutoSetupManager.class, th3);
				}
			}
			// Reached whether or not a request was sent, so the flag is reset after every
			// completed pass.
			fetching.set(false);
			return;
		} catch (Throwable th6) {
			CrashTracker.reportCrash(this, th6);
			return;
		}
	}
}
