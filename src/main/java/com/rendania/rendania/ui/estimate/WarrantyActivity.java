/*
 * Builds a warranty certificate screen from the detail object passed as myinterior. onCreate
 * clears the container and appends label/value rows in a fixed order through addInfoRow, with a
 * thin divider between the VAT row and the work period, then writes the warranty creation date
 * into a bold footer. Dates arrive as numeric strings that are parsed to longs and formatted by
 * formatDate. addInfoRow depends on the inflater field set earlier in onCreate.
 */
package com.rendania.rendania.ui.estimate;

import common.ClickListener;

import app.device.DeviceIdProvider;

import app.core.PerformanceTracker;
import app.core.FontConfig;

import app.ui.binding.ImageRowBaseBinding;

import app.web.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.http.json.JSWarranty;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import app.font.FontUtil;

public class WarrantyActivity extends BaseActivity {
    public ImageRowBaseBinding binding = null;
    /**
     * Set in onCreate before the first addInfoRow call; addInfoRow inflates every row with it.
     */
    public LayoutInflater inflater = null;
    public JSMyInteriorDetailRes detail = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) trace.start();

        binding = (ImageRowBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_warranty);

        binding.icon.setOnClickListener(new ClickListener(11, this));

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            // The myinterior extra must be present: a null detail makes getWarranty_info throw,
            // and onCreate has no catch around it.
            detail = (JSMyInteriorDetailRes) intent.getSerializableExtra("myinterior");

            // Clearing first means the container holds only rows from this pass, in the order of
            // the blocks below.
            binding.container.removeAllViews();

            JSWarranty info = detail.getWarranty_info();
            {
                binding.subtitleView.setText(info.getContracter() + " " + getString(R.string.txt_executor));
            }

            {
                addInfoRow(getString(R.string.txt_contract_name), info.getContract_name());
            }

            {
                // Integer.parseInt needs a plain decimal string within int range, otherwise it
                // throws NumberFormatException; the text is getTotal_contract_price_hangul, then
                // in parentheses the won label and the formatted number.
                String str = info.getTotal_contract_price_hangul() + "(" + getString(R.string.txt_won) + DeviceIdProvider.formatPrice(Integer.parseInt(info.getTotal_contract_price())) + ")";
                addInfoRow(getString(R.string.txt_contract_price), str);
            }

            {
                addInfoRow(getString(R.string.txt_vat), getString(R.string.txt_vat_message));
            }

            {
                // A plain ImageView, 1dp high with a solid background color, acts as a divider
                // with 18dp above and 7dp below.
                View      view    = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.DPToPixel(this, 1));
                params.topMargin    = DisplayUtil.DPToPixel(this, 18);
                params.bottomMargin = DisplayUtil.DPToPixel(this, 7);
                view.setLayoutParams(params);
                view.setBackgroundColor(Color.parseColor("#e7e3df"));
                binding.container.addView(view);
            }

            {
                // The start and end strings are parsed as milliseconds since the epoch, since
                // formatDate hands them to new Date(long); a non-numeric value throws
                // NumberFormatException.
                String start = formatDate(Long.parseLong(info.getStart_date()));
                String end   = formatDate(Long.parseLong(info.getEnd_date()));
                String str = start + " ~ " + end;
                addInfoRow(getString(R.string.txt_work_period), str);
            }

            {
                long completionDate = Long.parseLong(info.getCompletion_date());
                String date = formatDate(completionDate);

                addInfoRow(getString(R.string.txt_completed_date), date);
            }

            {
                String partnerName = info.getPartner_name();
                addInfoRow(getString(R.string.txt_partner), partnerName);
            }

            {
                addInfoRow(getString(R.string.txt_warranty_period), getString(R.string.txt_warranty_period_desc));
            }

            {
                String start = formatDate(Long.parseLong(info.getWarranty_start_date()));
                String end   = formatDate(Long.parseLong(info.getWarranty_end_date()));
                String str = start + " ~ " + end;
                addInfoRow(getString(R.string.txt_warranty_term), str);
            }

            {
                binding.footerView.setTypeface(binding.footerView.getTypeface(), Typeface.BOLD);
                binding.titleView.setTypeface(binding.titleView.getTypeface(), Typeface.BOLD);

                // Despite the local variable's name, this value comes from
                // getWarranty_create_date, and the footer shows it.
                long completionDate = Long.parseLong(info.getWarranty_create_date());
                String date = formatDate(completionDate);

                binding.footerView.setText(date);
            }
        }

        if (trace != null) trace.stop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats epoch milliseconds with a year, month and day pattern in the default time zone and
     * locale; for example 0 in a UTC zone gives year 1970, month 01, day 01. If formatting throws,
     * the fixed text xx is returned.
     */
    public final String formatDate(long time){
        String date = "xx";

        try {
            date = (new SimpleDateFormat("yyyy년MM월dd일")).format(new Date(time));
        } catch (Exception e){
            date = "xx";
        }

        return date;
    }

    /**
     * Inflates a row without a parent, applies the default font, fills both text views and appends
     * the row, so rows appear in the order of the calls.
     */
    public final void addInfoRow(String info1, String info2){
        View view = inflater.inflate(R.layout.layout_warranty_item, null);
        FontUtil.applyFont(FontConfig.DEFAULT, view);

        TextView infoText1 = view.findViewById(R.id.info1);
        infoText1.setText(info1);

        TextView infoText2 = view.findViewById(R.id.info2);
        infoText2.setText(info2);

        binding.container.addView(view);
    }
}
