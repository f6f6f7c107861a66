/*
 * Compresses images before they are used elsewhere and loads images into views through Glide. A
 * single file goes straight to ImageRequest, which reports through an ImageLoadListener. A Bitmap
 * is first saved to a file on an io thread and then compressed the same way. A list of files is
 * compressed synchronously on an io thread and delivered on the main thread. Every compression
 * filter returns false for an empty path and for any path containing ".gif" in any letter case.
 * The static load methods pass their arguments on to GlideUtils helpers under other names.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util3.compress.ImageLoadListener;
import app.util3.compress.ImageRequest;
import app.util3.ActionConsumer;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ImageLoader extends GlideUtils {

	private static ImageLoader instance;
	
	/**
	 * onSuccessFile receives a single compressed file and onSuccessList the result of
	 * compressFiles. error receives the exception's message, which may be null.
	 */
	public interface ImageCallback {
		void onSuccessFile(File file) throws UnsupportedEncodingException;
		void onSuccessList(List<File> files);
		void error(String errorMsg);
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	/**
	 * Only a File is compressed; any other object is ignored and no callback fires.
	 */
	private void loadAndCompress(Context context, ImageCallback callback, Object o) throws Throwable {
		if (o instanceof File) {
			ImageRequest.with(context).load((File)o).setFocusAlpha(true).filter(new ImageRequest
					.CompressionPredicate() {
				@Override
				public boolean apply(String path) {
					// Lower-casing first makes ".GIF" and ".Gif" match as well.
					return !TextUtils.isEmpty(path)
							&& !path.toLowerCase().contains(".gif");
				}
			}).setCompressListener(new ImageLoadListener() {
				@Override
				public void onStart() { }
				
				@Override
				public void onError(Throwable e) {
					callback.error(e.getMessage());
				}

				@Override
				public void onSuccess(File file) throws UnsupportedEncodingException {
					callback.onSuccessFile(file);
				}
			}).launch();
		}
	}
	
	public void compressBitmap(Context context, Bitmap bitmap, 
			LifecycleTransformer transformer, final ImageCallback callback) {
		// compose(transformer) ties the stream to a lifecycle, so it can end before any callback
		// fires. Saving runs on the io scheduler and compression is launched on the main thread. A
		// failure while saving, or an exception thrown while launching, reaches callback.error.
		Flowable.just(bitmap).compose(transformer)
        .observeOn(Schedulers.io())
        .map(new Function<Bitmap, Object>() {
            @Override
            public Object apply(Bitmap item) throws Throwable {
                // Saves the captured bitmap rather than item; Flowable.just makes them the same
                // object.
                return AppUtils.saveBitmapToFile(bitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Throwable {
            	ImageLoader.this.loadAndCompress(context, callback, t);
            }
        }, new ActionConsumer<Throwable>(){

			@Override
			public void accept(Throwable e) throws Throwable {
				callback.error(e.getMessage());
			}
        	
        });
	}
	
	/**
	 * Same filter and listener as loadAndCompress, without the Rx steps. The callback runs on
	 * whatever thread ImageRequest calls its listener on.
	 */
	public void compressFile(Context context, File file, final ImageCallback callback) {
		ImageRequest.with(context).load(file).setFocusAlpha(true).filter(new ImageRequest
				.CompressionPredicate() {
			@Override
			public boolean apply(String path) {
				return !TextUtils.isEmpty(path)
						&& !path.toLowerCase().contains(".gif");
			}
		}).setCompressListener(new ImageLoadListener() {
			@Override
			public void onStart() { }
			
			@Override
			public void onError(Throwable e) {
				callback.error(e.getMessage());
			}

			@Override
			public void onSuccess(File file) throws UnsupportedEncodingException {
				callback.onSuccessFile(file);
			}
		}).launch();
	}
	
	public void compressFiles(Context context, List<File> files, 
			LifecycleTransformer transformer, final ImageCallback callback) {
		// get() compresses the whole list before returning, which is why it runs on the io
		// scheduler. The resulting list is delivered once on the main thread.
		Flowable.just(files).compose(transformer)
        .observeOn(Schedulers.io())
        .map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Throwable {
                return ImageRequest.with(context).loadFiles(files).setFocusAlpha(true)
                		.filter(new ImageRequest.CompressionPredicate() {
							@Override
							public boolean apply(String path) {
								return !TextUtils.isEmpty(path)
										&& !path.toLowerCase().contains(".gif");
							}
						}).get();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionConsumer<List>() {
                    @Override
                    public void accept(List files) {
                        callback.onSuccessList(files);
                    }
                }, new ActionConsumer<Throwable>(){
            @Override
            public void accept(Throwable e) throws Throwable {
                callback.error(e.getMessage());
            }

        });
	}


	/** The application context, set by MyApplication at start-up. */
	public static Context appContext;

	// Image loading under the names some screens use; the rest is inherited from GlideUtils.

	public static void loadAvatar(android.widget.ImageView view, String url, boolean circle) {
		GlideUtils.loadUserAvatar(view, url, circle);
	}

	public static void loadImage(Context context, com.bumptech.glide.RequestManager manager, android.widget.ImageView view,
								 String url, int radius, boolean load, boolean night) {
		// Passes every argument through unchanged; radius, load and night are handled by
		// GlideUtils.
		GlideUtils.loadWithBackground(context, manager, view, url, radius, load, night);
	}

	public static void loadCover(android.widget.ImageView view, String url, boolean load, boolean night) {
		GlideUtils.loadWithState(view, url, load, night);
	}

	public static void loadBorder(android.widget.ImageView view, String url, boolean circle, boolean night) {
		GlideUtils.loadBadgeBorder(view, url, circle, night);
	}

	public static void loadBadge(android.widget.ImageView view, String url, boolean night) {
		// The same call as loadBorder with circle set to false.
		GlideUtils.loadBadgeBorder(view, url, false, night);
	}

	public static void loadLevelBoard(android.widget.ImageView view, String url, boolean night) {
		GlideUtils.loadLevelBackground(view, url, night);
	}

	public static void loadCornerImage(com.bumptech.glide.RequestManager manager, android.widget.ImageView view, String url) {
		// Uses a fixed corner radius of 10.
		GlideUtils.loadAssetRounded(manager, view, url, 10);
	}

	/**
	 * Corner radii in the order top-left, top-right, bottom-right, bottom-left; the image is fitted
	 * or cropped and requested at width by height.
	 */
	public static void loadWithBackgroundTransform(com.bumptech.glide.RequestManager manager, android.widget.ImageView view,
												   String url, boolean fitCenter, boolean grid, int topLeft, int topRight,
												   int bottomRight, int bottomLeft, int width, int height) {
		// Returns without loading anything when either the request manager or the view is null.
		if (manager == null || view == null) return;
		// The placeholder and the error image both come from loadingIconByType, with type 1 for a
		// grid and 3 otherwise.
		int holder = GlideUtils.loadingIconByType(false, grid ? 1 : 3);
		// FitCenter or CenterCrop runs before the rounding, so the corners apply to the scaled
		// image. override requests the bitmap at width by height pixels.
		manager.load(url).apply(new com.bumptech.glide.request.RequestOptions()
				.transform(fitCenter ? new com.bumptech.glide.load.resource.bitmap.FitCenter()
								: new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
						new com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft))
				.placeholder(holder).error(holder).override(width, height)).into(view);
	}

	/** Blocking download of the image at url; null when it fails. */
	public static Bitmap fetchBitmap(String url) {
		return ImageDecoder.downloadBitmap(url);
	}
}
