/*
 * Builds one JSMyInteriorDetailRes from DETAIL with Gson and gives it to two screens without any
 * server. VisitDetailActivity also gets a timeline entry and must show the site history that entry
 * selects. WarrantyActivity gets the detail alone and lays out warranty_info as rows, with a back
 * button that finishes it.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.http.json.JSMyInteriorTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visit detail and the warranty certificate, from an interior detail as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class VisitAndWarrantyTest {
    /**
     * Dates are epoch-millisecond strings. customer_message is empty so the visit screen's message
     * section should hide. The hangul total pairs with the numeric total in one row.
     */
    static final String DETAIL = "{\"site_histories\":[{\"history_no\":4,\"visit_seq\":2,\"visiting_date\":\"2024-05-01\","
            + "\"visitors\":\"Kim\",\"field_situations\":\"wall cracks\",\"customer_message\":\"\"}],"
            + "\"warranty_info\":{\"contract_name\":\"Kitchen\",\"contracter\":\"Lee\",\"partner_name\":\"Best Interior\","
            + "\"total_contract_price\":\"1234000\",\"total_contract_price_hangul\":\"일백이십삼만사천\","
            + "\"start_date\":\"1700000000000\",\"end_date\":\"1700500000000\",\"completion_date\":\"1700600000000\","
            + "\"warranty_start_date\":\"1700600000000\",\"warranty_end_date\":\"1732000000000\",\"warranty_create_date\":\"1700600000000\"}}";

    @Test
    public void visitDetailAndWarrantyShowTheRecord() {
        Gson gson = new Gson();
        JSMyInteriorDetailRes detail = gson.fromJson(DETAIL, JSMyInteriorDetailRes.class);
        // additional_data 4 matches history_no 4 in DETAIL, picking that visit. Event type 6 is
        // expected to read "현장 실측".
        JSMyInteriorTimeline timeline = gson.fromJson("{\"additional_data\":4,\"event_type\":6}", JSMyInteriorTimeline.class);

        Intent visit = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("myinterior", detail).putExtra("myinterior_sub", timeline);
        VisitDetailActivity visitScreen = Robolectric.buildActivity(VisitDetailActivity.class, visit).setup().get();
        // visit_seq 2 is shown as "2차 방문".
        assertEquals("2차 방문", visitScreen.binding.visitSeqText.getText().toString());
        assertEquals("현장 실측", visitScreen.binding.eventTypeText.getText().toString());
        assertEquals("wall cracks", visitScreen.binding.situationsText.getText().toString());
        // An empty customer_message hides the whole message container, not just its text.
        assertEquals(View.GONE, visitScreen.binding.messageContainer.getVisibility());

        Intent warranty = new Intent(RuntimeEnvironment.getApplication(), WarrantyActivity.class).putExtra("myinterior", detail);
        WarrantyActivity warrantyScreen = Robolectric.buildActivity(WarrantyActivity.class, warranty).setup().get();
        // The subtitle is the contracter followed by " 시공".
        assertEquals("Lee 시공", warrantyScreen.binding.subtitleView.getText().toString());
        LinearLayout rows = warrantyScreen.binding.container;
        // Row 1 joins the hangul total with the price 1234000 grouped as ₩1,234,000 in
        // parentheses.
        assertEquals("일백이십삼만사천(₩1,234,000)", ((TextView) rows.getChildAt(1).findViewById(R.id.info2)).getText().toString());
        assertEquals(9, rows.getChildCount());
        warrantyScreen.findViewById(R.id.back_button).performClick();
        assertEquals(true, warrantyScreen.isFinishing());
    }
}
