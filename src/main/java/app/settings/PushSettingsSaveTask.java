package app.settings;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSSettingsRes;

public final
class PushSettingsSaveTask implements Runnable {

    public final
    PushSettingsListener listener;

    public final
    JSSettingsRes settings;

    public
    PushSettingsSaveTask(PushSettingsListener listener, JSSettingsRes settings) {
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    public
    void run() {
        // Values are stored as decimal strings such as "1" or "0" before the screen is refreshed.
        RendaNiaDBAPIHelper.set("push_agree", this.listener.agree+"");
        RendaNiaDBAPIHelper.set("push_const", this.listener.constant + "");
        RendaNiaDBAPIHelper.set("push_event", this.listener.event + "");
        RendaNiaDBAPIHelper.set("push_story", this.listener.story + "");
        // updateSettings gets the ad agree date only when agree differs from the agree switch shown
        // until now (the consent changed), and null otherwise.
        this.listener.activity.updateSettings(this.listener.agree != (this.listener.activity.binding.agreeSwitch.isSelected() ? 1 : 0) ? this.settings.getAd_agree_date() : null);
    }
}
