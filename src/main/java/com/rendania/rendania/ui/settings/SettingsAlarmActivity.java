/*
 * Shows four push-setting switches from values kept in the local database and sends changes to the
 * server. onCreate builds the Binding, gives back and each switch an AlarmClickListener of a given
 * kind, and draws the stored state through updateSettings. saveSettings shows the spinner and
 * sends all four values in one request. updateSettings reads the database again on each call, so
 * it shows whatever was last stored.
 */
package com.rendania.rendania.ui.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.request.SetupRequest;

import app.settings.AlarmClickListener;
import app.settings.PushSettingsListener;
import app.web.BaseActivity;

import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSSettingsReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push and ad-consent settings: each switch is selected when its stored value (push_agree,
 * push_const, push_event, push_story) is "1"; a tap sends the new set to POST /acs3/setup/alarm and
 * PushSettingsListener stores it.
 */
public class SettingsAlarmActivity extends BaseActivity {

    /** The screen's switches, selected when on. */
    public static final class Binding {
        /**
         * Each switch must be a TextView, because updateSettings casts it to set its label; its
         * selected flag is the on state.
         */
        public final View agreeSwitch;
        public final View constSwitch;
        public final View eventSwitch;
        public final View storySwitch;
        public final View progress;

        /**
         * The lookups must run after setContentView, or every field is null.
         */
        Binding(SettingsAlarmActivity activity) {
            agreeSwitch = activity.findViewById(R.id.btn_alarm_ad_switch);
            constSwitch = activity.findViewById(R.id.btn_alarm_const_switch);
            eventSwitch = activity.findViewById(R.id.btn_alarm_push_switch);
            storySwitch = activity.findViewById(R.id.btn_alarm_story_switch);
            progress = activity.findViewById(R.id.push_progress);
        }
    }

    public Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_settings_alarm);
        setScreenName(R.string.push_settings_title);
        binding = new Binding(this);
        findViewById(R.id.btn_alarm_back).setOnClickListener(new AlarmClickListener(this, 0));
        binding.storySwitch.setOnClickListener(new AlarmClickListener(this, 1));
        binding.agreeSwitch.setOnClickListener(new AlarmClickListener(this, 2));
        binding.constSwitch.setOnClickListener(new AlarmClickListener(this, 3));
        // The const and event switches are given the same listener kind, 3.
        binding.eventSwitch.setOnClickListener(new AlarmClickListener(this, 3));
        // Passing null draws the stored state without the consent dialog.
        updateSettings(null);
    }

    /** Sends the settings (1 on, 0 off); the listener stores them when the server takes them. */
    public static void saveSettings(SettingsAlarmActivity activity, int agree, int constant, int event, int story) {
        activity.binding.progress.setVisibility(View.VISIBLE);
        SetupRequest request = new SetupRequest(activity);
        request.setupKey = "alarm";
        // JSSettingsReq takes the values as constant, event, story, agree, which is not the order
        // of this method's parameters.
        request.settingsReq = new JSSettingsReq(constant, event, story, agree);
        // The listener receives the four values in this method's own order (agree, constant,
        // event, story), not in the request's order.
        request.request(1, new PushSettingsListener(activity, agree, constant, event, story));
    }

    /** Shows the stored settings; with an ad-consent date (epoch ms), tells the new consent in a dialog. */
    public void updateSettings(String adAgreeDate) {
        // A missing key reads as "0", and any value other than "1" counts as off.
        boolean agreed = "1".equals(RendaNiaDBAPIHelper.get("push_agree", "0"));
        binding.agreeSwitch.setSelected(agreed);
        binding.constSwitch.setSelected("1".equals(RendaNiaDBAPIHelper.get("push_const", "0")));
        binding.eventSwitch.setSelected("1".equals(RendaNiaDBAPIHelper.get("push_event", "0")));
        binding.storySwitch.setSelected("1".equals(RendaNiaDBAPIHelper.get("push_story", "0")));
        // The labels follow the selected flags set just above, so this loop has to stay after
        // them.
        for (View view : new View[] { binding.agreeSwitch, binding.constSwitch, binding.eventSwitch, binding.storySwitch }) {
            ((TextView) view).setText(view.isSelected() ? R.string.push_switch_on : R.string.push_switch_off);
        }
        // The date is parsed with Long.parseLong as epoch milliseconds, so a non-numeric string
        // throws NumberFormatException. The message uses the yes text when the stored push_agree
        // is "1" and the no text otherwise.
        if (adAgreeDate != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.push_ad_agree_title)
                    .setMessage(getString(agreed ? R.string.push_ad_agree_yes : R.string.push_ad_agree_no,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(adAgreeDate)))))
                    .setPositiveButton(R.string.dialog_ok, null)
                    .show();
        }
    }

    public void hideProgress() {
        // Posted through runOnUiThread, so it can be called from any thread.
        runOnUiThread(() -> binding.progress.setVisibility(View.GONE));
    }
}
