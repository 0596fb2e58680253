/*
 * Holds notification settings, built either from an enabled flag and a token (kind 0) or parsed
 * from a JSON object (kind 1). kind only selects the toString form. isEnabled treats feedChannels
 * as a Boolean override and falls back to enabled when it is null, while the JSON constructor
 * fills feedChannels with a map.
 */
package app.sdk;

import sync.SyncPreferences;
import util.JsonUtils;
import prefs.PreferenceUtils;
import textutil.ObjectFormatter;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class NotificationInfo {

	public final int kind;
	public final boolean enabled;
	public Serializable feedChannels;
	public final String templateListToken;
	public long settingsUpdatedAt;

	public boolean isEnabled() {
		Boolean bool = (Boolean) feedChannels;
		// A null feedChannels, as left by the two-argument constructor, falls back to the enabled
		// field.
		return bool != null ? bool.booleanValue() : enabled;
	}

	@Override
	public String toString() {
		switch (kind) {
			case 1:
				StringBuilder append = new StringBuilder("NotificationInfo(isEnabled=").append(enabled).append(", feedChannels=").append((LinkedHashMap) feedChannels).append(", templateListToken=").append(templateListToken).append(", settingsUpdatedAt=");
				return ObjectFormatter.appendLongAndChar(append, settingsUpdatedAt, ')');
			default:
				return super.toString();
		}
	}

	public NotificationInfo(boolean z, String str) {
		this.kind = 0;
		this.enabled = z;
		this.templateListToken = str;
	}

	public NotificationInfo(JsonObject settingsJson) {
		this.kind = 1;
		boolean enabledFlag = JsonUtils.getBoolean(settingsJson, "enabled", false);
		this.enabled = enabledFlag;
		// A missing feed_channels entry becomes an empty JSON object before conversion to a map.
		this.feedChannels = JsonUtils.toMap(JsonUtils.getJsonObject(settingsJson, "feed_channels", new JsonObject()));
		this.templateListToken = JsonUtils.getString(settingsJson, "template_list_token");
		this.settingsUpdatedAt = JsonUtils.getLong(settingsJson, "settings_updated_at", 0L);
		// Only a true enabled flag writes the shared preference; false leaves any earlier value
		// untouched.
		if (enabledFlag) {
			PreferenceUtils.putBoolean(SyncPreferences.shared, "KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS", true);
		}
	}
}
