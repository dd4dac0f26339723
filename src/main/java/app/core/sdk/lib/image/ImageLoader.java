/*
 * Loads images from URLs for callbacks on the main thread, keeping them as files on disk with an
 * in-memory LRU map from URL to file path. loadBitmap takes one of three paths. A URL whose cached
 * file decodes is read back by fetchBitmap on the shared background pool. A URL already
 * downloading adds its callback to the waiting set in callbacks, and any other URL is fetched with
 * OkHttp. A download is sampled and recompressed to disk or saved raw, then handed to
 * notifySuccess, which gives each waiting callback its own copy; failures go through notifyError.
 * The callbacks map is touched from OkHttp threads and from main-thread posts.
 */
package app.core.sdk.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.core.base.SingletonBase;
import app.core.sdk.lib.executor.BackgroundTask;
import app.core.sdk.lib.executor.ExecutorHolder;
import app.asset.crypt.MainThreadHandler;
import app.asset.crypt.DigestHex;
import ad.util.log.AdLogger;

public class ImageLoader extends SingletonBase {

	/**
	 * URL to the absolute path of its file; the default LruCache size counts entries, so at most
	 * 500 URLs are kept, and eviction forgets only the path while the file stays on disk.
	 */
	public LruCache<String, String> cache = new LruCache<String, String>(500);

	/**
	 * A key's presence marks a download in flight, so loadBitmap queues later requests for that
	 * URL; notifySuccess or notifyError removes the key after answering.
	 */
	public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> callbacks = new ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>>();
	public OkHttpClient client = new OkHttpClient();

	public static ImageLoader getInstance() {
		return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
	}

	@Deprecated
	public ImageLoader() {
		new LruCache<String, String>(500);
	}

	public static Bitmap decodeBitmap(byte[] data) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		ByteArrayInputStream stream = null;
		Bitmap bitmap = null;
		bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream = new ByteArrayInputStream(data), null, options)).get();
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The file is decoded in full, so a deleted or damaged file counts as not cached.
	 */
	public final boolean isCached(String url) {


		return (cache.get(url) != null && BitmapFactory.decodeFile(cache.get(url)) != null);

	}

	public final void removeCallbacks(String imageUrl) {
		callbacks.remove(imageUrl);
	}

	public interface LoadCallback {
		void onLoaded(String imageUrl, Bitmap bitmap);

		void onFailed(String imageUrl, String errorMessage);
	}

	/**
	 * Answers the callback on the main thread, with a bitmap or an error message.
	 */
	public void loadBitmap(final Context context, final String imageUrl, LoadCallback callback) {

		// Only this callback is answered, from disk; callbacks is left untouched.
		if (isCached(imageUrl)) {
			String logMsg = XorDecoder.decodeXor(new byte[]{}, 115) + imageUrl;
			AdLogger.log(StringDecoder.decode(new byte[]{}, 199), logMsg);
			fetchBitmap(imageUrl, callback);
		} else if (callbacks.containsKey(imageUrl)) {
			String logMsg = StringDecoder.decode(new byte[]{}, 175) + imageUrl;
			AdLogger.log(StringDecoder.decode(new byte[]{}, 25), logMsg);


			CopyOnWriteArraySet<LoadCallback> requestQueue = callbacks.get(imageUrl);
			// get may return null if the set was removed after containsKey, so a new set is made.
			requestQueue = requestQueue == null ? new CopyOnWriteArraySet<LoadCallback>() : requestQueue;
			requestQueue.add(callback);
			callbacks.put(imageUrl, requestQueue);

		} else {
			try {
				// 对URL最后一段中需要转义的文件名进行编码
				String requestUrl = imageUrl;
				// One past the last match of the decoded separator; with no match, lastIndexOf
				// gives -1, nameStart is 0 and the URL is requested unchanged.
				int nameStart = imageUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 237)) + 1;
				if (nameStart > 0) {
					String fileName = imageUrl.substring(nameStart);
					// URLEncoder turns spaces into '+', which is swapped for %20 so the name stays
					// a valid path segment.
					String encodedName = needsEncoding(fileName)
							? URLEncoder.encode(fileName, StringDecoder.decode(new byte[]{}, 231)).replace("+", "%20")
							: fileName;
					requestUrl = imageUrl.substring(0, nameStart) + encodedName;
				}

				Request request = new Request.Builder()
						.get()
						.url(requestUrl)
						.build();


				AdLogger.log(StringDecoder.decode(new byte[]{}, 2), XorDecoder.decodeXor(new byte[]{}, 212) + imageUrl);
				AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 97), XorDecoder.decodeXor(new byte[]{}, 119) + requestUrl);
				// Registered under the original imageUrl, not requestUrl, before enqueueing, so
				// the notify methods find the set and later requests queue behind it.
				CopyOnWriteArraySet<LoadCallback> requestQueue = new CopyOnWriteArraySet<LoadCallback>();
				requestQueue.add(callback);
				callbacks.put(imageUrl, requestQueue);


				// OkHttp calls back on its own threads, so the decoding, disk writes and blocking
				// Glide wait below stay off the main thread.
				client.newCall(request).enqueue(new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						String errorMessage = StringDecoder.decode(new byte[]{}, 158) + e.getMessage();
						notifyError(imageUrl, errorMessage);
					}

					@Override
					public void onResponse(Call call, Response response) {
						try {
							byte[] data = response.body().bytes();


							// 首先进行边界解码
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Bounds-only pass: fills outWidth and outHeight without pixels;
							// non-image bytes leave both -1, which yields sample size 1.
							options.inJustDecodeBounds = true;
							ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
							BitmapFactory.decodeStream(inputStream, null, options);
							inputStream.close();

							// Whole 80 KiB blocks beyond the first: 200 KiB gives 204800 / 81920 -
							// 1 = 1; under 80 KiB gives -1.
							int excessBlocks = data.length / (80 * 1024) - 1;
							// 计算采样率
							int sampleSize = roundedSampleSize(options, -1, 256 * 1024);
							options.inSampleSize = sampleSize;


							if (sampleSize > 1) {
								// Sampling by n keeps about 1/n² of the pixels: 1 MiB sampled by 4
								// gives 1048576 / 16 / 81920 - 1 = -1.
								excessBlocks = data.length / (sampleSize * sampleSize) / (80 * 1024) - 1;
							}

							AdLogger.log(StringDecoder.decode(new byte[]{}, 150), XorDecoder.decodeXor(new byte[]{}, 48) + formatSize(data.length));
							if (excessBlocks > 1) {
								AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 245), XorDecoder.decodeXor(new byte[]{}, 194) + sampleSize);

							}

							options.inJustDecodeBounds = false;

							Bitmap bitmap;
							// Sampled or at least 80 KiB: decode sampled and recompress; otherwise
							// the bytes are stored as they came.
							if (sampleSize >= 2 || excessBlocks >= 0) {
								inputStream = new ByteArrayInputStream(data);
								bitmap = BitmapFactory.decodeStream(inputStream, null, options);
								inputStream.close();

								if (bitmap != null) {
									AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 68));


									// The recompressed copy goes to disk and cache; the bitmap
									// handed on is the one decoded above.
									compressBitmap(context, 90, imageUrl, bitmap);

									if (bitmap != null) {
										notifySuccess(imageUrl, bitmap);
										return;
									}
								}


							} else {
								// 如果不能抽样，直接保存源数据
								AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 169), XorDecoder.decodeXor(new byte[]{}, 75));
								// If this write fails the cache has no path, new File(null) below
								// throws, and the outer catch reports it.
								saveToDisk(context, imageUrl, data);

								AdLogger.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 120) + cache.get(imageUrl));
								// 尝试直接用bitmap解码
								File cachedFile = new File(cache.get(imageUrl));
								AdLogger.log(StringDecoder.decode(new byte[]{}, 198), cachedFile.exists() + StringDecoder.decode(new byte[]{}, 175) + cache.get(imageUrl) + XorDecoder.decodeXor(new byte[]{}, 149) + cachedFile.getTotalSpace());


								if (BitmapFactory.decodeFile(cache.get(imageUrl)) == null) {
									AdLogger.log(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 129));
									decodeBitmap(data);
								}

								inputStream = new ByteArrayInputStream(data);
								bitmap = BitmapFactory.decodeStream(inputStream);
								inputStream.close();

								if (bitmap != null) {
									notifySuccess(imageUrl, bitmap);
									return;
								}

								// Glide fetches the URL itself; get() blocks this OkHttp thread
								// until it finishes, and any failure leaves glideBitmap null.
								Future<Bitmap> future =
										Glide.with(context).asBitmap().load(imageUrl).submit();
								Bitmap glideBitmap = null;
								try {
									glideBitmap = future.get();
								} catch (Throwable t) {
									t.printStackTrace();
								}
								if (glideBitmap != null) {

									notifySuccess(imageUrl, glideBitmap);
									return;
								}
							}

							// 如果解码也失败，通知错误
							notifyError(imageUrl, XorDecoder.decodeXor(new byte[]{}, 244));

						} catch (Throwable e) {
							// Throwable also covers OutOfMemoryError from a large decode, which
							// then reaches the callbacks as an error.
							e.printStackTrace();
							String errorMessage = StringDecoder.decode(new byte[]{}, 65) + e.getMessage();
							notifyError(imageUrl, errorMessage);
						}
					}
				});
			} catch (Throwable t) {
				// notifyError only reaches callbacks already registered under imageUrl.
				notifyError(imageUrl, XorDecoder.decodeXor(new byte[]{}, 52) + t.getMessage());
			}
		}
	}


	/**
	 * Creates the directory when missing; when it exists but the map is empty, every file in it is
	 * deleted, as no entry points to them.
	 */
	public final void ensureDir(File cacheDir) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {

			// remove all files
			if (cache.size() == 0) {
				File[] files = cacheDir.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						file.delete();
					}
				}
			}
		}

	}


	/**
	 * 1536 bytes falls in the second band and formats 1536 / 1024.0 = 1.5 before that band's
	 * suffix; 0 returns the default text.
	 */
	public static String formatSize(long bytes) {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 225));
		String result = XorDecoder.decodeXor(new byte[]{}, 121);
		if (bytes == 0) {
			return result;
		}
		if (bytes < 1 << 10) {
			result = df.format(bytes) + XorDecoder.decodeXor(new byte[]{}, 90);
		} else if (bytes < 1 << 20) {
			result = df.format(bytes / 1024.0) + XorDecoder.decodeXor(new byte[]{}, 58);
		} else if (bytes < 1 << 30) {
			result = df.format(bytes / (1024.0 * 1024)) + XorDecoder.decodeXor(new byte[]{}, 185);
		} else {
			result = df.format(bytes / (1024.0 * 1024 * 1024)) + XorDecoder.decodeXor(new byte[]{}, 226);
		}
		return result;
	}

	/**
	 * Up to 8, rounds up to a power of two (3 gives 4, 5 gives 8); above, to a multiple of 8 (11
	 * gives 16).
	 */
	public static int roundedSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * -1 means no limit; lowerBound is the smallest step keeping w×h/step² within maxNumOfPixels,
	 * upperBound the largest keeping both sides at least minSideLength.
	 */
	public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// The pixel cap wins when the two limits conflict.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	// 压缩图片并保存到磁盘缓存
	public final Bitmap compressBitmap(Context context, int quality, final String imageUrl, Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();

			// Opaque images go to JPEG at falling quality; images with alpha stay PNG.
			if (!bitmap.hasAlpha()) {
				AdLogger.log(StringDecoder.decode(new byte[]{}, 45), XorDecoder.decodeXor(new byte[]{}, 138));


				// The first pass runs because quality starts at 90; quality then drops by 5 while
				// output exceeds 80 KiB, so the lowest tried is 10.
				for (; baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90; quality -= 5) {
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
			} else {
				AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 253), XorDecoder.decodeXor(new byte[]{}, 252));

				bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

				if (baos.toByteArray().length > 80 * 1024) {


					AdLogger.log(StringDecoder.decode(new byte[]{}, 148), XorDecoder.decodeXor(new byte[]{}, 241) + formatSize(baos.toByteArray().length));


					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
					// Still over 80 KiB: decode again near 65536 pixels, e.g. 512×512 gives
					// ceil(sqrt(262144 / 65536)) = 2, then compress once more.
					int sampleSize = roundedSampleSize(options, -1, 256 * 256);
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;

					bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
				}
			}


			// The returned bitmap is the resampled one when the PNG path shrank it.
			saveToDisk(context, imageUrl, baos.toByteArray());
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public final void saveToDisk(Context context, String imageUrl, byte[] data) {

		// ensureDir may empty this directory first when the map holds nothing.
		File cacheDir = context.getDir(StringDecoder.decode(new byte[]{}, 214), Context.MODE_PRIVATE);
		ensureDir(cacheDir);

		try {
			// The URL's hex digest names the file; saving under the same name overwrites it, since
			// FileOutputStream truncates.
			String fileName = DigestHex.hexDigestOf(imageUrl);

			File file = new File(cacheDir.getAbsolutePath(), fileName);
			AdLogger.log(StringDecoder.decode(new byte[]{}, 241), XorDecoder.decodeXor(new byte[]{}, 201) + file.getAbsolutePath());

			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(data);
				AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 8), XorDecoder.decodeXor(new byte[]{}, 81) + formatSize(file.length()));

				fos.flush();
			}

			// Recorded only after the write succeeds; on IOException the map is unchanged and the
			// error only logged.
			cache.put(imageUrl, file.getAbsolutePath());

		} catch (IOException e) {
			String logMessage = StringDecoder.decode(new byte[]{}, 216) + e.getMessage();
			AdLogger.log(StringDecoder.decode(new byte[]{}, 67), logMessage);
		}

	}

	/**
	 * Uses find, so a match anywhere in the name counts; the pattern is compiled on each call.
	 */
	public boolean needsEncoding(String filename) {
		String regex = XorDecoder.decodeXor(new byte[]{}, 48);

		Pattern p = Pattern.compile(regex);
		java.util.regex.Matcher m = p.matcher(filename);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On the main thread each listener gets its own mutable copy (ARGB_8888 with alpha, else
	 * RGB_565); a failed copy or exception becomes onFailed, and the original is recycled, so
	 * callers keep only their copy.
	 */
	public final void notifySuccess(final String imageUrl, final Bitmap bitmap) {
		if (callbacks.containsKey(imageUrl)) {
			MainThreadHandler.getHandler().post(new Runnable() {
				@Override
				public void run() {
					CopyOnWriteArraySet<LoadCallback> listeners = callbacks.get(imageUrl);
					if (listeners != null && listeners.size() > 0) {
						Iterator<LoadCallback> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							LoadCallback listener = iterator.next();
							try {
								// 每个回调拿到各自的位图副本
								Bitmap copy = null;
								if ((copy = bitmap.copy(bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true)) != null) {
									listener.onLoaded(imageUrl, copy);
								} else {
									listener.onFailed(imageUrl, XorDecoder.decodeXor(new byte[]{}, 124));
								}

							} catch (Exception e) {
								listener.onFailed(imageUrl, XorDecoder.decodeXor(new byte[]{}, 71));
							}
						}
						listeners.clear();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}

					}
					// With the key gone, the next loadBitmap for this URL finds it cached or
					// downloads anew.
					removeCallbacks(imageUrl);
				}
			});
		}
	}

	/**
	 * As notifySuccess without a bitmap: every waiting listener gets message, then the entry is
	 * removed.
	 */
	public final void notifyError(final String imageUrl, final String message) {
		if (callbacks.containsKey(imageUrl)) {
			MainThreadHandler.getHandler().post(new Runnable() {
				@Override
				public void run() {
					CopyOnWriteArraySet<LoadCallback> listeners = callbacks.get(imageUrl);
					if (listeners != null && listeners.size() > 0) {
						Iterator<LoadCallback> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							LoadCallback listener = iterator.next();
							listener.onFailed(imageUrl, message);
						}
						listeners.clear();
					}
					removeCallbacks(imageUrl);
				}
			});
		}
	}

	/**
	 * Answers only this callback, and the bitmap is neither copied nor recycled, unlike
	 * notifySuccess.
	 */
	public final void fetchBitmap(final String imageUrl, final LoadCallback callback) {
		if (cache != null && cache.get(imageUrl) != null) {
			ExecutorHolder.getInstance().execute(new BackgroundTask() {

				@Override
				public void doInBackground() {


					File cachedFile = new File(cache.get(imageUrl));
					// The file may be gone since isCached checked, so it is tested again.
					if (!cachedFile.exists()) {
						String errorMessage = XorDecoder.decodeXor(new byte[]{}, 134);
						failOnMain(callback, imageUrl, errorMessage);
						return;
					}

					try {

						AdLogger.log(StringDecoder.decode(new byte[]{}, 230), XorDecoder.decodeXor(new byte[]{}, 142) + cache.get(imageUrl));
						Bitmap bitmap = BitmapFactory.decodeFile(cache.get(imageUrl));


						AdLogger.log(StringDecoder.decode(new byte[]{}, 201), XorDecoder.decodeXor(new byte[]{}, 28) + (bitmap == null));

						if (bitmap != null) {
							AdLogger.log(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 78) + (bitmap.getByteCount()) + StringDecoder.decode(new byte[]{}, 50) + (formatSize(bitmap.getByteCount())));
							MainThreadHandler.getHandler().post(new Runnable() {
								@Override
								public void run() {
									try {
										callback.onLoaded(imageUrl, bitmap);
									} catch (Throwable t) {
										t.printStackTrace();
									}
								}
							});

						} else {
							failOnMain(callback, imageUrl, XorDecoder.decodeXor(new byte[]{}, 72));
						}

					} catch (Throwable t) {
						failOnMain(callback, imageUrl, XorDecoder.decodeXor(new byte[]{}, 72));
						t.printStackTrace();
					}


				}
			});
		} else {
			// Without a cached path the failure is reported at once on the calling thread, not
			// posted.
			callback.onFailed(imageUrl, StringDecoder.decode(new byte[]{}, 18));
		}
	}

	/** Tells the callback of a failure on the main thread, as every answer is given. */
	public final void failOnMain(final LoadCallback callback, final String imageUrl, final String message) {
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailed(imageUrl, message);
			}
		});
	}

}
