/*
 * One of the two pages of the contract pager; its fixed mode decides what it renders from a parsed
 * contract. Mode 0 shows the attached contract files as a two-column grid, or an empty-state text
 * when none remain. Any other mode fills label/value rows for the contractor, the contract terms
 * and the price history, plus a total row, and times the work with a performance trace. bindData
 * does the work and onDataChanged forwards to it; the binding and inflater2 fields must already
 * hold the types each mode casts them to.
 */
package app.contract.ui;

import app.core.FontConfig;
import app.core.PerformanceTracker;
import app.device.DeviceIdProvider;
import app.ui.binding.ContractDetailBinding;
import app.ui.binding.RecyclerTextBindingBase;
import app.ui.list.GridSpacingDecoration;
import app.font.FontUtil;
import app.web.BaseLinearView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSContractFile;
import com.rendania.rendania.http.json.JSContractRes;
import com.rendania.rendania.http.json.JSPrice;

import common.ui.list.RecyclerViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class ContractDetailPage extends BaseLinearView {

    /**
     * The last contract passed to bindData; the files mode also filters this contract's file list
     * in place.
     */
    public JSContractRes contract;
    public final int mode;
    /**
     * Cast to RecyclerTextBindingBase in mode 0 and to ContractDetailBinding otherwise, so it must
     * match the page's mode.
     */
    public androidx.databinding.e_2 binding;
    /**
     * Cast to a Glide RequestManager in mode 0 and to a LayoutInflater in the other mode (by
     * addInfoRow and the total row), so its type must follow the page's mode.
     */
    public Object inflater2;

    private void reset() {
    }

    public ContractDetailPage(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public final void init() {
        // Mode 0 needs no setup; any other mode only writes an empty error-level log entry.
        switch (mode) {
            case 0:
            {
                return;
            }
            default:
        {
            Log.e("o", "");
            return;
            }
        }
    }

    private void handleResponse(Object tag) {
    }

    private void handleFailure(Object tag) {
    }

    /**
     * Inflates one contract_info_item row, applies the default font, sets both texts and appends
     * the row to parent, so rows appear in call order. Any failure, such as inflater2 not being a
     * LayoutInflater, is printed and that row is skipped.
     */
    public void addInfoRow(LinearLayout parent, String label, String value) {
        try {
            View mask = ((LayoutInflater) inflater2).inflate(R.layout.contract_info_item, null);
            FontUtil.applyFont(FontConfig.DEFAULT, mask);
            TextView label2 = (TextView) mask.findViewById(R.id.textview_label);
            TextView textview_value = (TextView) mask.findViewById(R.id.textview_value);
            label2.setText(label);
            textview_value.setText(value);


            parent.addView(mask);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void bindData(Object src) {
        switch (mode) {
            case 0:
            {
                List<JSContractFile> contract_files;
                try {
                    // An argument that is not a JSContractRes throws here, and the catch below
                    // returns without touching the views.
                    contract = (JSContractRes) src;
                    if (contract == null) {
                        return;
                    }

                    // Keep only attached files
                    try {
                        if (contract.getContract_files() != null && contract.getContract_files().size() > 0) {
        Iterator<JSContractFile> it = contract.getContract_files().iterator();
        while (it.hasNext()) {
        // Removes, through the iterator, every file whose attach flag is not 1, directly from the
        // contract's own list; for flags [1, 0, 1] two files stay. If the list refuses removal,
        // the error is printed and the unfiltered list is used.
        if (it.next().getAttach_file_flag() != 1) {
        it.remove();
        }
        }
        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contract_files = contract.getContract_files();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }

                RecyclerTextBindingBase bd = (RecyclerTextBindingBase) binding;
            try {

        // Checked after filtering, so a contract whose files all had other flags shows the empty
        // text.
        if (contract_files != null && contract.getContract_files().size() > 0) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        RecyclerViewEx list = bd.list;
        list.setLayoutManager(layoutManager);
    // Two columns, with spacing values converted from 28dp and 8dp to pixels for the current
    // display.
    list.addItemDecoration(new GridSpacingDecoration(2, DisplayUtil.DPToPixel(context, 28.0), DisplayUtil.DPToPixel(context, 8.0)));

            Context context = this.context;
            com.bumptech.glide.RequestManager glideManager = (com.bumptech.glide.RequestManager) inflater2;
    ContractFileAdapter contractFileAdapter = new ContractFileAdapter();
    contractFileAdapter.files = null;
    contractFileAdapter.itemHeight = 0;
    contractFileAdapter.context = context;
    contractFileAdapter.glideManager = glideManager;
    // Every cell gets a fixed 258dp height, which onCreateViewHolder applies to each inflated
    // item.
    contractFileAdapter.itemHeight = DisplayUtil.DPToPixel(context, 258.0);
    contractFileAdapter.files = contract.getContract_files();
    contractFileAdapter.notifyDataSetChanged();
    list.setAdapter(contractFileAdapter);
        list.setVisibility(View.VISIBLE);
        bd.emptyText.setVisibility(View.GONE);
        } else {
        bd.list.setVisibility(View.GONE);
        bd.emptyText.setVisibility(View.VISIBLE);
        }
        } catch(Exception e) {
        e.printStackTrace();
        return;
        }

        try {
        // This branch does not start a trace; it stops whatever trace perfTrace currently holds.
        Trace trace = perfTrace;
        if (trace != null) {
        trace.stop();
        }
        } catch(Exception e) {
        e.printStackTrace();
        }

        return;
        }
    default:
        {
            ContractDetailBinding binding2 = (ContractDetailBinding) binding;
            // A fresh trace replaces perfTrace on each bind in this mode and is stopped after the
            // rows are built, even when building them fails partway.
            Trace newTrace = PerformanceTracker.createTrace(this);
            perfTrace = newTrace;
            if (newTrace != null) {
                newTrace.start();
            }
    try {
        contract = (JSContractRes) src;

        LinearLayout contractor_info = binding2.contractorLayout;
        LinearLayout info = binding2.contractLayout;

        String contracter = "";
                String item1_label = "";
                String phone_no = "";
                String email = "";
                String partner = "";
                String space = "";
                String address = "";
                String price = "";
                String price_type = "";

                // 계약자 정보
                item1_label = this.getContext().getString(R.string.contract_who);
                // An empty or null value is shown as "-", here and in the rows below.
                contracter = TextUtils.isEmpty(contract.getContracter()) == false ? contract.getContracter() : "-";

                addInfoRow(contractor_info, item1_label, contracter);

                item1_label = this.getContext().getString(R.string.contract_phone);
                phone_no = TextUtils.isEmpty(contract.getPhone_no()) == false ? contract.getPhone_no() : "-";

                addInfoRow(contractor_info, item1_label, phone_no);

                item1_label = this.getContext().getString(R.string.contract_email);
                email = TextUtils.isEmpty(contract.getEmail()) == false ? contract.getEmail() : "-";

                addInfoRow(contractor_info, item1_label, email);

                item1_label = this.getContext().getString(R.string.contract_who2);
                partner = TextUtils.isEmpty(contract.getPartner_name()) == false ? contract.getPartner_name() : "-";

                addInfoRow(contractor_info, item1_label, partner);

                item1_label = this.getContext().getString(R.string.contract_where);

                // The detail part is appended after a space only when the main address exists; a
                // detail with no main address still gives "-".
                if (TextUtils.isEmpty(contract.getAddress()) == false) {
                    address = contract.getAddress();

                    if (TextUtils.isEmpty(contract.getAddress_detail()) == false) {
                        address += " " + contract.getAddress_detail();
                    }
                } else {
                    address = "-";
                }

                addInfoRow(contractor_info, item1_label, address);

                // 계약정보
                space = "-";

                if (TextUtils.isEmpty(contract.getSpace()) == false) {
                    // The unit string is appended directly to the raw space value, with no
                    // separator.
                    space = contract.getSpace() + this.getContext().getString(R.string.pyeong);
                }

                addInfoRow(info, this.getContext().getString(R.string.contract_space), space);

                price = "-";

                if (TextUtils.isEmpty(contract.getContract_price()) == false) {
                    // Digits-only values are formatted with DeviceIdProvider.formatPrice; a value
                    // too large for an int makes parseInt throw, and the catch below then skips
                    // every remaining row and the price history.
                    if (TextUtils.isDigitsOnly(contract.getContract_price()))
                        price =  DeviceIdProvider.formatPrice(Integer.parseInt(contract.getContract_price()));
                    else
                        price =  contract.getContract_price();
                }

                // The won suffix is appended on every path, including to the "-" placeholder.
                price += this.getContext().getString(R.string.won);

                addInfoRow(info, this.getContext().getString(R.string.contract_price), price);

                // Start and end dates are read as epoch milliseconds; a non-numeric value throws
                // and, as with the price, ends the remaining rows.
                addInfoRow(info, this.getContext().getString(R.string.contract_start_date), TextUtils.isEmpty(contract.getStart_date()) == false ? formatDate(Long.parseLong(contract.getStart_date())) : "-");
                addInfoRow(info, this.getContext().getString(R.string.contract_end_date), TextUtils.isEmpty(contract.getExpect_end_date()) == false ? formatDate(Long.parseLong(contract.getExpect_end_date())) : "-");

                if (contract.getPrice_histories() != null && contract.getPrice_histories().size() > 0) {
        List<JSPrice> price_histories = contract.getPrice_histories();
        for (int i = 0, size = price_histories.size(); i < size; i++) {
            JSPrice jsPrice = price_histories.get(i);
            item1_label = this.getContext().getString(R.string.contract_type);
            price_type = "";
            // Types 1, 2 and 3 map to the estimate-contract, added-cost and deducted-cost labels;
            // any other type shows an empty value.
            switch (jsPrice.getContract_price_type()) {
                case 1:
                    price_type = this.context.getString(R.string.estimate_contract);
                    break;
                case 2:
                    price_type = this.context.getString(R.string.add_cost);
                    break;
                case 3:
                    price_type = this.context.getString(R.string.deduct_cost);
                    break;
                default:
                    price_type = "";
                    break;
            }
            addInfoRow(binding2.priceHistoryLayout, item1_label, price_type);

            // Each history entry adds two rows, its type and its formatted amount, so n entries
            // give 2n rows before the total.
            price = DeviceIdProvider.formatPrice(Integer.parseInt(jsPrice.getContract_price()));
            price += this.context.getString(R.string.won);
            addInfoRow(binding2.priceHistoryLayout, this.getContext().getString(R.string.contract_history_price), price);
        }

                    // The total row uses contract_price_item instead of the plain info row, and
                    // its amount must also parse as an int.
                    View totalView = ((LayoutInflater) inflater2).inflate(R.layout.contract_price_item, null);

                    TextView label = (TextView) totalView.findViewById(R.id.textview_label);
                    TextView value = (TextView) totalView.findViewById(R.id.textview_value);

                    label.setText(this.context.getString(R.string.total_price));
        value.setText(DeviceIdProvider.formatPrice(Integer.parseInt(contract.getTotal_contract_price())) + this.context.getString(R.string.won));

                    binding2.priceHistoryLayout.addView(totalView);
                } else {
                    // With no history entries the whole section is hidden and no total row is
                    // added.
                    binding2.priceHistorySection.setVisibility(View.GONE);
                }

            } catch(Exception e) {
                e.printStackTrace();
            }

            Trace trace = perfTrace;
            if (trace != null) {
                trace.stop();
            }

            return;
        }
        }
        }

    @Override
    public final void onDataChanged(Object dataObject) {
        // Rebinding runs the whole bindData pass again for the new object.
        bindData(dataObject);
    }

    /**
     * Formats epoch milliseconds in the default locale and time zone as year, month and day, each
     * followed by its Korean unit character; any exception gives "xx".
     */
    public static String formatDate(long timestamp) {
        try
        {
        return new SimpleDateFormat("yyyy년MM월dd일").format(new Date(timestamp));
        }
        catch (Exception e)
        {

        }
        return "xx";
    }
}
