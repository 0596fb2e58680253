/*
 * A callback with the outcome of a permission request, listing any refused permissions.
 */
package kr.co.rendania.zdpermission;

import java.util.ArrayList;

public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
