// Small working replacement for afinal's FinalBitmap: shows the loading image, downloads the picture on a
// background thread, decodes it within the max size and sets it on the main thread, or the fail image.
// No disk cache: the dir and thread-count arguments are ignored.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	/** The url each view waits for, so a recycled row does not get an older picture. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private int maxWidth, maxHeight;
	private int loadingImage, loadfailImage;

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap();
	}

	public static FinalBitmap create(Context ctx, String diskCachePath) {
		return new FinalBitmap();
	}

	public static FinalBitmap create(Context ctx, String diskCachePath, int threadSize) {
		return new FinalBitmap();
	}

	public void configBitmapMaxWidth(int width) {
		maxWidth = width;
	}

	public void configBitmapMaxHeight(int height) {
		maxHeight = height;
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(ImageView iv, String url) {
		display(iv, url, maxWidth, maxHeight, null);
	}

	public void display(ImageView iv, String url, int width, int height) {
		display(iv, url, width, height, null);
	}

	public void display(ImageView iv, String url, Bitmap loadingBitmap) {
		display(iv, url, maxWidth, maxHeight, loadingBitmap);
	}

	private void display(final ImageView iv, final String url, final int w, final int h, Bitmap loadingBitmap) {
		if (loadingBitmap != null) {
			iv.setImageBitmap(loadingBitmap);
		} else if (loadingImage != 0) {
			iv.setImageResource(loadingImage);
		}
		pending.put(iv, url);
		if (TextUtils.isEmpty(url)) {
			failed(iv);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Bitmap bm = null;
				try {
					bm = decode(FinalHttp.fetch(url, null), w, h);
				} catch (Exception e) {
				}
				final Bitmap result = bm;
				main.post(new Runnable() {
					public void run() {
						if (!url.equals(pending.get(iv))) {
							return;
						}
						if (result != null) {
							iv.setImageBitmap(result);
						} else {
							failed(iv);
						}
					}
				});
			}
		}).start();
	}

	private void failed(ImageView iv) {
		if (loadfailImage != 0) {
			iv.setImageResource(loadfailImage);
		}
	}

	/** Decodes with the smallest power-of-two inSampleSize that fits w x h (0 = no limit). */
	private static Bitmap decode(byte[] data, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while ((w > 0 && opts.outWidth / sample > w) || (h > 0 && opts.outHeight / sample > h)) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
