package com.renrozo;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises Universal Image Loader once for the whole app, before any screen displays an image.
 */
public class RenroZoApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Application.onCreate runs before any activity starts, so every screen finds the loader
		// already initialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
