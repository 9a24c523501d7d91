/*
 * Callback through which PermissionUtils asks its host context to request runtime permissions.
 */
package com.renrozo.utils;

public interface IHandlePermissions {

	void requestPermission(String[] permissonArray, int requestCode);
}
