// Stand-in for the unserved helper around Universal Image Loader: configures the served library.
package com.nostra13.universalimageloader.use;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
	/** 初始化ImageLoader，默认内存缓存 */
	public static void init(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).build();
		imageLoader.init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).build());
	}
}
