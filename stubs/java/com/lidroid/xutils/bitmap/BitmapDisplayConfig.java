// Stand-in for xUtils 2's BitmapDisplayConfig: the drawables BitmapUtils.display shows while loading and on failure.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}
}
