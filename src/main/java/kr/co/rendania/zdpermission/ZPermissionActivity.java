/*
 * Asks the user for the permissions named in the "permissions" extra as soon as the screen is
 * created, then collects every permission that was not granted. If none was denied, it finishes
 * and tells the pending listener the permissions were granted. If some were denied and no deny
 * title or message was given, it finishes with the denied list. Otherwise it first shows a dialog
 * that cannot be cancelled; its OK button, and its settings button after opening the app's details
 * screen, both finish with that list.
 */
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
		// Android returns empty arrays when the request is interrupted, so an empty result counts
		// every requested permission as denied.
		if (permissions.length == 0) {
			for (String permission : getIntent().getStringArrayExtra("permissions")) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			finishWith(null);
			return;
		}
		CharSequence title = getIntent().getCharSequenceExtra("deny_title");
		CharSequence message = getIntent().getCharSequenceExtra("deny_message");
		if (title == null && message == null) {
			finishWith(denied);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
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
		// The static listener is taken and cleared before the callback, so a later finishWith call
		// finds null and calls back nothing.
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
