package kr.co.rendania.zdpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

/** The screen that asks for ZPermission's missing permissions and hands the answer to its listener. */
public class ZPermissionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		final ArrayList<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (permissions.length == 0) {
			for (String permission : getIntent().getStringArrayExtra("permissions")) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			finishWith(null);
			return;
		}
		int title = getIntent().getIntExtra("deny_title", 0);
		int message = getIntent().getIntExtra("deny_message", 0);
		if (title == 0 && message == 0) {
			finishWith(denied);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		if (title != 0) {
			builder.setTitle(title);
		}
		if (message != 0) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> finishWith(denied));
		builder.setNeutralButton(com.rendania.rendania.R.string.zpermission_settings, (dialog, which) -> {
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + getIntent().getStringExtra("package_name"))));
			finishWith(denied);
		});
		builder.show();
	}

	private void finishWith(ArrayList<String> denied) {
		PermissionListener listener = ZPermission.pendingListener;
		ZPermission.pendingListener = null;
		finish();
		if (listener == null) {
			return;
		}
		if (denied == null) {
			listener.onPermissionGranted();
		} else {
			listener.onPermissionDenied(denied);
		}
	}
}
