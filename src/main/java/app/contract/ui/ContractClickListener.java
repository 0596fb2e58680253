/*
 * Click handler for ContractActivity whose behaviour is fixed by mode: mode 0 acts as a back
 * button, and any other mode switches the two-page pager to the tab that matches the clicked view.
 */
package app.contract.ui;

import android.view.View;

import com.rendania.rendania.R;
import com.rendania.rendania.ui.estimate.ContractActivity;

public final class ContractClickListener implements View.OnClickListener {

    public final ContractActivity activity;
    public final int mode;

    public ContractClickListener(ContractActivity activity, int mode) {
        this.mode = mode;
this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
{
                activity.onBackPressed();
                return;
            }
            default:
{
                int i;

                // Determine which tab to show
                if (view.getId() == R.id.btn_contract_view) {
                    // btn_contract_view selects page 0; any other view sharing this listener
                    // selects page 1.
                    i = 0;
                } else {
                    i = 1;
                }

                // Switch page only when it differs from the current one
                ContractActivity contractActivity = activity;
                if (contractActivity.currentTab != i) {
                    // false jumps straight to the page with no scroll animation.
                    contractActivity.viewPager.setCurrentItem(i, false);
                }
                return;
            }
        }
    }
}
