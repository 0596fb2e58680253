/*
 * Runs one click action on the admin screen, chosen by the action code fixed at construction: 0
 * goes back, 1 saves the typed server URL and restarts at the intro screen, and 2, 3 or any other
 * code fill the URL field with a preset string resource.
 */
package app.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.ui.AdminActivity;
import com.rendania.rendania.ui.IntroActivity;

import kr.co.rendania.zd_android_utils.Toast;

public final class AdminActionListener implements View.OnClickListener {

    public final int action;
    public final AdminActivity activity;

    public AdminActionListener(AdminActivity adminActivity, int action) {
        this.action = action;
        this.activity = adminActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                AdminActivity adminActivity = activity;
                String trim = adminActivity.urlInput.getText().toString().trim();
                // Input is trimmed first, so blank or whitespace-only text only shows a toast and
                // nothing is saved.
                if (TextUtils.isEmpty(trim)) {
                    Toast.show(adminActivity.getString(2132018918));
                } else {
                    RendaNiaDBAPIHelper.set("admin_url", trim);
                    // The stored zid is overwritten together with the new URL, before the intro
                    // screen is launched.
                    RendaNiaDBAPIHelper.set("zid", "");
                    try {
                        Intent intent = new Intent(adminActivity.getApplicationContext(), IntroActivity.class);
                        intent.addFlags(32768);
                        intent.addFlags(268435456);
                        adminActivity.startActivity(intent);
                        adminActivity.finish();
                    } catch (Exception e) {
                        // A failed launch is only logged; the values saved above stay stored.
                        e.printStackTrace();
                    }
                }
                return;
            case 2:
                AdminActivity adminActivity2 = activity;
                adminActivity2.urlInput.setText(adminActivity2.getString(2132019204));
                return;
            case 3:
                AdminActivity adminActivity3 = activity;
                adminActivity3.urlInput.setText(adminActivity3.getString(2132019207));
                return;
            // Covers action 4 and every code not matched above.
            default:
                AdminActivity adminActivity4 = activity;
                adminActivity4.urlInput.setText(adminActivity4.getString(2132019206));
                return;
        }
    }
}
