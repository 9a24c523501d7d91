package com.renrozo.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a PNG into the whatappslogo folder on external storage, where the share
 * screens read it back.
 */
public class FIleUtils
{
	public boolean storeImage(Bitmap imageData, String filename)
	{
		File sdIconStorageDir = new File(Environment.getExternalStorageDirectory(), "whatappslogo");
		// The result of mkdirs is not checked; it also returns false when the folder already
		// exists.
		sdIconStorageDir.mkdirs();
		try
		{
			// A file with the same name is overwritten; a folder that could not be made shows up
			// here as an IOException.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(sdIconStorageDir, filename)));
			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		}
		catch (IOException e)
		{
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}
		return true;
	}
}
