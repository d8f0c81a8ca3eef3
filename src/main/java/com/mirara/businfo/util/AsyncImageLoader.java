package com.mirara.businfo.util;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：在后台线程下载，按 url 缓存，在主线程交给 ImageCallback
 */
public class AsyncImageLoader {
	private Map<String, Drawable> imageCache = Collections
			.synchronizedMap(new HashMap<String, Drawable>());
	// 在创建者（主线程）的 Looper 上回调
	private Handler handler = new Handler();

	/**
	 * 已缓存的图片立即返回；否则返回 null，下载完成后回调 imageLoaded
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		Drawable cached = imageCache.get(imageUrl);
		if (cached != null) {
			return cached;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Drawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
					in.close();
					imageCache.put(imageUrl, drawable);
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCallback.imageLoaded(drawable);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}
}
