/*
 * Admin screen that edits a server URL. The field shows the stored "admin_url" value, or a
 * built-in default host when nothing is stored. A close button and four action buttons all use
 * AdminActionListener, told apart by codes 0 to 4.
 */
package com.rendania.rendania.ui;

import app.web.AdminActionListener;
import app.web.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;

public class AdminActivity extends BaseActivity
{
  public EditText urlInput = null;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558428);

    View closeButton = findViewById(2131361931);
    closeButton.setOnClickListener(new AdminActionListener(this, 0));

    TextView titleText = findViewById(2131363203);
    String title = getString(2132018914);
    titleText.setText(title);

    this.urlInput = findViewById(2131362695);

    String key = "admin_url";
    String defaultValue = "";
    String storedUrl = RendaNiaDBAPIHelper.get(key, defaultValue);

    // XOR with true negates isEmpty, so this is true only for a non-null, non-empty stored value.
    boolean hasStoredUrl = TextUtils.isEmpty(storedUrl) ^ true;
    EditText urlField;

    // Empty or missing stored value: the field is prefilled with the built-in default host.
    if (!hasStoredUrl) {
      urlField = this.urlInput;
      defaultValue = "www.appserver.example";
      urlField.setText(defaultValue);
    } else {
      urlField = this.urlInput;
      urlField.setText(storedUrl);
    }

    View restartButton = findViewById(2131361930);
    restartButton.setOnClickListener(new AdminActionListener(this, 1));

    View urlButton = findViewById(2131361937);
    urlButton.setOnClickListener(new AdminActionListener(this, 2));

    View cacheButton = findViewById(2131361946);
    cacheButton.setOnClickListener(new AdminActionListener(this, 3));

    View dbButton = findViewById(2131361945);
    dbButton.setOnClickListener(new AdminActionListener(this, 4));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
