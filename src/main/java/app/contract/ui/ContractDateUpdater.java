/*
 * Runs on the UI thread after ContractResponseListener parses a contract, handing the same
 * contract object to both pager pages through setDate; pages[0] and pages[1] must both exist by
 * then.
 */
package app.contract.ui;

import com.rendania.rendania.http.json.JSContractRes;

public final class ContractDateUpdater implements Runnable {

    public final ContractResponseListener owner;
    public final JSContractRes contract;

    public ContractDateUpdater(ContractResponseListener owner, JSContractRes contract) {
        this.owner = owner;
this.contract = contract;
    }

    @Override
    public final void run() {
        ContractResponseListener contractResponseListener = owner;
        contractResponseListener.activity.pagerAdapter.pages[0].setDate(contract);
        contractResponseListener.activity.pagerAdapter.pages[1].setDate(contract);
    }
}
