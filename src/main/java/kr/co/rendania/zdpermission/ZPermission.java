/*
 * A builder for a permission request whose setters return this for chaining. check filters out the
 * permissions already granted, and if none are missing it calls the listener at once. Otherwise it
 * stores the listener in a static field and starts ZPermissionActivity with the missing
 * permissions and the deny texts as extras.
 */
package kr.co.rendania.zdpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions: check reports at once when all are granted, else the permission
 * screen asks for the missing ones and, when some are refused, explains (deny title and message)
 * with a way to the app's settings.
 */
public class ZPermission {
	/**
	 * check sets this when the permission screen must ask. It is static and package-visible, so it
	 * outlives this builder, and a later check overwrites it.
	 */
	static PermissionListener pendingListener = null;

	private final Context context;
	private String[] permissions = new String[0];
	private CharSequence denyTitle = null;
	private CharSequence denyMessage = null;
	/**
	 * When null, check uses the context's own package name.
	 */
	private String packageName = null;
	private PermissionListener listener = null;

	public ZPermission(Context context) {
		this.context = context;
	}

	public ZPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public ZPermission setDenyTitle(int denyTitle) {
		return setDenyTitle(context.getText(denyTitle));
	}

	public ZPermission setDenyTitle(CharSequence denyTitle) {
		this.denyTitle = denyTitle;
		return this;
	}

	public ZPermission setDenyMessage(int denyMessage) {
		return setDenyMessage(context.getText(denyMessage));
	}

	public ZPermission setDenyMessage(CharSequence denyMessage) {
		this.denyMessage = denyMessage;
		return this;
	}

	public ZPermission setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public ZPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	public void check() {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty permission list also counts as all granted.
		if (missing.isEmpty()) {
			if (listener != null) {
				listener.onPermissionGranted();
			}
			return;
		}
		pendingListener = listener;
		Intent intent = new Intent(context, ZPermissionActivity.class);
		// Only the missing permissions are passed on: asking for camera and microphone with camera
		// already granted sends just microphone.
		intent.putExtra("permissions", missing.toArray(new String[0]));
		intent.putExtra("deny_title", denyTitle);
		intent.putExtra("deny_message", denyMessage);
		intent.putExtra("package_name", packageName != null ? packageName : context.getPackageName());
		// Needed because the context may not be an activity, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
