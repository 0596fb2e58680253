/*
 * Shows the details of one visit from a detail object and a timeline entry passed as serializable
 * intent extras. Only when both are present, the timeline's additional data selects a history
 * record from the detail, which fills the visit number, date, event label, visitors, site
 * situation and customer message. The trace started at the top is stopped before onCreate returns.
 */
package com.rendania.rendania.ui.estimate;

import common.ClickListener;

import app.core.PerformanceTracker;

import app.ui.binding.DetailBaseBinding;

import app.web.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSHistory;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.http.json.JSMyInteriorTimeline;

public class VisitDetailActivity extends BaseActivity {
    public DetailBaseBinding binding   = null;
    public JSMyInteriorDetailRes detail      = null;
    public JSMyInteriorTimeline timeline       = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) trace.start();

        getApplicationContext();
        binding = (DetailBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_visit_detail);
        Glide.with(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        binding.backButton.setOnClickListener(new ClickListener(10, this));

        // Each extra is read only when present, so a missing one leaves its field null and skips
        // all the text filling below.
        if (getIntent() != null && getIntent().hasExtra("myinterior"))
            detail = (JSMyInteriorDetailRes) getIntent().getSerializableExtra("myinterior");
        if (getIntent() != null && getIntent().hasExtra("myinterior_sub"))
            timeline = (JSMyInteriorTimeline) getIntent().getSerializableExtra("myinterior_sub");

        if (detail != null && timeline != null) {
            // The history record is looked up by timeline.getAdditional_data(); the lines below
            // call its getters directly, so they require a non-null result.
            JSHistory history = detail.getHistory(timeline.getAdditional_data());
            // The visit number is followed directly by the suffix string, so visit 3 shows as 3
            // plus the txt_th_visiting text with no space between.
            binding.visitSeqText.setText(String.valueOf(history.getVisit_seq()) + getString(R.string.txt_th_visiting));
            binding.visitDateText.setText(history.getVisiting_date());

            String situation = null;
            // Event types 6 and 7 pick a label; any other type leaves situation null, which
            // setText shows as empty text.
            switch (timeline.getEvent_type()) {
                case 6:
                    situation = getString(R.string.txt_first_hand);
                    break;
                case 7:
                    situation = getString(R.string.txt_first_interior);
                    break;
            }

            binding.eventTypeText.setText(situation);
            binding.visitorsText.setText(history.getVisitors());
            binding.situationsText.setText(history.getField_situations());

            // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
            // message container.
            if(TextUtils.isEmpty(history.getCustomer_message()))
                binding.messageContainer.setVisibility(View.GONE);
            else {
                binding.messageContainer.setVisibility(View.VISIBLE);
                binding.messageText.setText(history.getCustomer_message());
            }
        }

        if (trace != null) trace.stop();
    }
}
