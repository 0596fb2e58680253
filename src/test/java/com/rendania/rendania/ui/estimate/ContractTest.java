/*
 * Drives the contract screen against a local AppBackend holding contract 31, opening
 * ContractActivity with a detail that carries only that number. It waits until the info page has
 * loaded the contract, then checks three things: one request reached the contract path, the
 * contractor row shows the server's name, and the documents button turns the pager to page 1,
 * whose list has one row.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.contract.ui.ContractDetailPage;
import app.ui.binding.ContractDetailBinding;
import app.ui.binding.RecyclerTextBindingBase;

import backend.AppBackend;

import com.google.gson.Gson;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contract screen: the contract from the server on the info page, its documents on the other tab. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    @Test
    public void contractShowsInfoAndDocuments() throws Exception {
        AppBackend backend = new AppBackend();
        // The API base must point at this backend before the activity is built, or the screen's
        // request goes elsewhere.
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        Gson gson = new Gson();
        // The two contract_files entries differ: attach_file_flag 1 with URLs versus 0 without.
        // The documents list later expects one row for the two.
        backend.contracts.put("31", gson.fromJson("{\"contract_no\":31,\"contracter\":\"Lee\",\"partner_name\":\"Best Interior\","
                + "\"space\":\"32\",\"contract_price\":\"5000000\",\"total_contract_price\":\"5000000\",\"price_histories\":[],"
                + "\"contract_files\":[{\"attach_file_flag\":1,\"file_type\":\"00\",\"create_date\":\"1700000000000\","
                + "\"thumbnail_url\":\"http://127.0.0.1/t.jpg\",\"download_url\":\"http://127.0.0.1/d.jpg\"},"
                + "{\"attach_file_flag\":0,\"file_type\":\"01\",\"create_date\":\"1700000000000\"}]}", Map.class));
        // Only contract_no is filled in here, so "Lee" can only reach the screen through the
        // server request for contract 31.
        JSMyInteriorDetailRes interior = gson.fromJson("{\"contract_no\":31}", JSMyInteriorDetailRes.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractActivity.class).putExtra("myinterior", interior);
        ContractActivity screen = Robolectric.buildActivity(ContractActivity.class, intent).setup().get();
        ContractDetailPage info = (ContractDetailPage) screen.pagerAdapter.pages[0];
        // The response arrives off the main thread, so this polls up to 200 times, 25 ms apart
        // (about 5 s), draining the main looper each pass. It stops once the page holds a
        // contract, and returns quietly on time-out, leaving the asserts below to fail.
        for (int i = 0; info.contract == null && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Exactly one request for the contract is expected from building and resuming the screen.
        assertEquals(1, backend.calls("/acs3/mypage/contract/31").size());
        ContractDetailBinding infoViews = (ContractDetailBinding) info.binding;
        // The contractor layout's first child row carries the contractor's name in its value view.
        TextView firstValue = infoViews.contractorLayout.getChildAt(0).findViewById(R.id.textview_value);
        assertEquals("Lee", firstValue.getText().toString());

        screen.findViewById(R.id.btn_contract_docs).performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        RecyclerTextBindingBase docs = (RecyclerTextBindingBase) ((ContractDetailPage) screen.pagerAdapter.pages[1]).binding;
        assertEquals(1, docs.list.getAdapter().getItemCount());
        backend.stop();
    }
}
