/*
 * Checks storage and location runtime permissions against the host context and hands any not yet
 * granted to that same context, as an IHandlePermissions, to request. Every request method uses
 * the same request code, so the host's result handler must look at the returned permission names
 * to tell the requests apart. Context.checkSelfPermission exists only from API 23, so callers must
 * check the platform version before calling these methods.
 */
package com.renrozo.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils
{
	private final IHandlePermissions iHandlePermission;

	private final Context mContext;

	public final static int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

	public PermissionUtils(Context context)
	{
		// The cast throws ClassCastException when the context does not implement
		// IHandlePermissions, so only such contexts may be passed.
		this.iHandlePermission = (IHandlePermissions) context;
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestRuntimeStoragePermission()
	{
		final int hasReadFilePermission = mContext
				.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

		final int hasWriteFilePermission = mContext
				.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Collects only the permissions not yet granted. For example, read granted and write
		// denied yields a one-element array holding WRITE_EXTERNAL_STORAGE.
		List<String> permissions = new ArrayList<String>();

		if (hasReadFilePermission != PackageManager.PERMISSION_GRANTED)
		{
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (hasWriteFilePermission != PackageManager.PERMISSION_GRANTED)
		{

			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		}

		// When both permissions are already granted the list is empty and no request is made.
		if (!permissions.isEmpty() && iHandlePermission != null)
		{
			iHandlePermission.requestPermission(
					permissions.toArray(new String[permissions.size()]),
					REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
		}
	}
	
	
	@TargetApi(Build.VERSION_CODES.M)
	public void requestAllRuntimePermission()
	{
		// Checks the same two storage permissions as requestRuntimeStoragePermission and requests
		// the missing ones the same way.
		final int hasReadFilePermission = mContext
				.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

		final int hasWriteFilePermission = mContext
				.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		List<String> permissions = new ArrayList<String>();

		if (hasReadFilePermission != PackageManager.PERMISSION_GRANTED)
		{
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (hasWriteFilePermission != PackageManager.PERMISSION_GRANTED)
		{

			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		}

		if (!permissions.isEmpty() && iHandlePermission != null)
		{
			iHandlePermission.requestPermission(
					permissions.toArray(new String[permissions.size()]),
					REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
		}
	}
	

	@TargetApi(Build.VERSION_CODES.M)
	public void requestRuntimeLocationPermission() 
	{

		final int hasFineLocationPermission = mContext
				.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

		final int hasCoarseLocationPermission = mContext
				.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

		List<String> permissions = new ArrayList<String>();

		// Fine and coarse are checked separately, so either one alone may be requested, for
		// example coarse only when fine is already granted.
		if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) 
		{
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) 
		{
			permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (!permissions.isEmpty() && iHandlePermission != null) 
		{
			iHandlePermission.requestPermission(
					permissions.toArray(new String[permissions.size()]),
					REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean checkRuntimeLocationPermission() 
	{
		final int hasFineLocationPermission = mContext
				.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

		final int hasCoarseLocationPermission = mContext
				.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

		// Returns true only when both fine and coarse are granted; fine granted with coarse denied
		// returns false.
		if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED
				&& hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) 
		{
			return true;
		}
		return false;
	}

}
