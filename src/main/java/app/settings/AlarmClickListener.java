/*
 * Handles clicks on the alarm settings screen, choosing what to do by an action code fixed at
 * construction. Code 0 goes back; every other code passes four 0/1 values (agree, const, event,
 * story) to saveSettings, each read from a switch's selected state, with some of them negated.
 */
package app.settings;

import android.view.View;

import com.rendania.rendania.R;
import com.rendania.rendania.ui.settings.SettingsAlarmActivity;

public final
class AlarmClickListener implements View.OnClickListener {
    public final
    int         action;
    public final
    SettingsAlarmActivity activity;

    public
    AlarmClickListener(SettingsAlarmActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public
    void onClick(View v) {
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                break;
            case 1:
                // Agree is kept and the other three are negated: agree on, const off, event on,
                // story off saves 1, 1, 0, 1.
                SettingsAlarmActivity.saveSettings(this.activity, this.activity.binding.agreeSwitch.isSelected() ? 1 : 0, !this.activity.binding.constSwitch.isSelected() ? 1 : 0, !this.activity.binding.eventSwitch.isSelected() ? 1 : 0, !this.activity.binding.storySwitch.isSelected() ? 1 : 0);
                break;
            case 2:
                // Only agree is negated: agree on with all others off saves 0, 0, 0, 0.
                SettingsAlarmActivity.saveSettings(this.activity, !this.activity.binding.agreeSwitch.isSelected() ? 1 : 0, this.activity.binding.constSwitch.isSelected() ? 1 : 0, this.activity.binding.eventSwitch.isSelected() ? 1 : 0, this.activity.binding.storySwitch.isSelected() ? 1 : 0);
                break;
            default:
                // Any other action code branches on the clicked view's id.
                if (v.getId() == R.id.btn_alarm_push_switch) {
                    // Story is 1 only when const is selected and story is not; const on with story
                    // on saves 0 for story.
                    SettingsAlarmActivity.saveSettings(this.activity, this.activity.binding.agreeSwitch.isSelected() ? 1 : 0, this.activity.binding.constSwitch.isSelected() ? 1 : 0, this.activity.binding.eventSwitch.isSelected() ^ true ? 1 : 0, this.activity.binding.constSwitch.isSelected() && (this.activity.binding.storySwitch.isSelected() ^ true) ? 1 : 0);
                } else {
                    SettingsAlarmActivity.saveSettings(this.activity, this.activity.binding.agreeSwitch.isSelected() ? 1 : 0, !this.activity.binding.constSwitch.isSelected() ? 1 : 0, this.activity.binding.eventSwitch.isSelected() ? 1 : 0, this.activity.binding.eventSwitch.isSelected() && (this.activity.binding.storySwitch.isSelected() ^ true) ? 1 : 0);
                }

                break;
        }

    }
}
