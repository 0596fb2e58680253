/*
 * Keeps the views of the contract info page in final fields that the constructor sets once. Four
 * are layouts, for the contract, the contractor, and the price history with its section. Three are
 * texts, for name, date and price. The class is abstract, so a subclass does the binding work.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Holds the views of the contract info page. */
public abstract class ContractDetailBinding extends androidx.databinding.e_2 {
    public final LinearLayout contractLayout;
    public final LinearLayout contractorLayout;
    public final LinearLayout priceHistoryLayout;
    public final LinearLayout priceHistorySection;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView priceText;

    /**
     * Stores each view as passed, in the same order as the fields.
     */
    public ContractDetailBinding(Object component, View root, LinearLayout contractLayout, LinearLayout contractorLayout,
            LinearLayout priceHistoryLayout, LinearLayout priceHistorySection, TextView nameText, TextView dateText, TextView priceText) {
        super(root, 0, component);
        this.contractLayout = contractLayout;
        this.contractorLayout = contractorLayout;
        this.priceHistoryLayout = priceHistoryLayout;
        this.priceHistorySection = priceHistorySection;
        this.nameText = nameText;
        this.dateText = dateText;
        this.priceText = priceText;
    }
}
