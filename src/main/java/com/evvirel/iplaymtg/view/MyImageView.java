/*
 * A custom ImageView that fills its image, or its background, from a chain of sources: a bundled
 * asset, a file on storage, a download queued on a shared pool, and finally a default asset that
 * also serves as a placeholder while a download runs. Each loader records the requested url in
 * imageUrl before trying sources, and every download callback compares its key with that field, so
 * only the result for the latest request is shown. Decoded bitmaps can be post-processed:
 * roundBitmap trims an inset and rounds the corners, and styleBitmap adds a gray border or a
 * circular crop. loadImageWithCache adds an in-memory cache keyed by file path and url, and
 * loadThumbnail keeps a downscaled "_small" copy beside the source file.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvirel.iplaymtg.tool.ImageMemoryCache;

import app.util3.NetworkUtils;
import app.util3.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyImageView extends ImageView {
	/**
	 * Shape codes read by styleBitmap and cacheAndShowImage; styleBitmap returns null for any
	 * other value.
	 */
	public static final int STYLE_NONE = 1;
	public static final int STYLE_CIRCLE = 2;
	public static final int STYLE_BORDER = 3;
	// 图片的缓存
	public ImageMemoryCache memoryCache;
	// 下载图片的线程池
	private static ExecutorService threadPool = Executors.newFixedThreadPool(8);
	/**
	 * Url of the most recent load request; download callbacks compare against it, so a result for
	 * an earlier request is dropped once a later call has replaced it.
	 */
	private String imageUrl;
	/**
	 * Written only by loadBackgroundImage and its download callback; the other loaders use local
	 * variables of the same name.
	 */
	private Bitmap bitmap;
	// 异步加载图片的Task
	private MyImageViewTask task;
	/**
	 * Used for asset access and network checks by the loaders that take no Context argument.
	 */
	private Context context;
 
	/**
	 * Every constructor stores the context and builds a fresh ImageMemoryCache, which
	 * loadImageWithCache reads and fills.
	 */
	public MyImageView(Context context) {
		super(context);
		this.context = context;
		// 初始化内存缓存
		memoryCache = new ImageMemoryCache(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 初始化内存缓存
		memoryCache = new ImageMemoryCache(context);
	}
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// 初始化内存缓存
		memoryCache = new ImageMemoryCache(context);
	}

	// Lower bound from the pixel limit (reqHeight), upper bound from the minimum side length (reqWidth).
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)  
	{  
		// Reads the dimensions that an earlier bounds-only decode left in options.
		// computePowerOfTwoSampleSize passes a minimum side length as reqWidth and a pixel budget
		// as reqHeight.
		final double width =  options.outWidth;  
		final double height = options.outHeight;  
	  
		int widthRatio = 1;  
		int heightRatio = 1;  
		
		// -1 means no pixel budget. Otherwise the ratio is the square root of how many times the
		// budget fits: 2000x1500 with a budget of 480000 gives sqrt(6.25) = 2.5, ceiling 3.
		if (reqHeight == -1) {
			heightRatio = 1;  
		} else {	
			heightRatio = (int) Math.ceil(Math.sqrt((width*height)/reqHeight));
		}
		
		// -1 means no side limit; the 128 is always replaced below, by 1 or by heightRatio.
		// Otherwise the shorter side decides: 2000x1500 with 300 gives min(6, 5) = 5.
		if (reqWidth == -1) {
			widthRatio = 128;  
		} else {
			widthRatio = (int) Math.min(Math.floor(width/reqWidth), Math.floor(height/reqWidth));  
		}
		// The larger ratio wins, so the 2000x1500 example returns 5. Zero dimensions with a pixel
		// budget give 0 here, which the power-of-two rounding turns into 1.
		if(widthRatio<heightRatio)
		{
			widthRatio = heightRatio;
		}
		// With both limits off the ratio is 1; with only the side limit off, the pixel ratio alone
		// is used.
		if((reqHeight == -1)&&(reqWidth == -1))
		{
			widthRatio = 1;
		}
		else
		{
			if(reqWidth == -1)
			{
				widthRatio = heightRatio;
			}
		}
		return widthRatio;
	}

	public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Ratios up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8, 0 becomes
		// 1); larger ones round up to a multiple of 8 (12 becomes 16).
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
	 * Returns the first non-null decode from the asset, then the file, then the default asset, and
	 * never touches a view. A null decode, as when options asks only for bounds, moves on to the
	 * next source. The default asset's result is returned even if null, and an exception there
	 * gives null.
	 */
	public static Bitmap decodeBitmap(Context context, String assetPath, String filePath, String defaultAssetPath, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		InputStream is;
		
        try {//asset
        	if (assetPath != null && assetPath.length() > 0) {
        		is = context.getAssets().open(assetPath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
        		{
        			return bitmap;
        		}
    		}
		} catch (Exception e) {
			bitmap = null;
		}

        try {//read only  storage
        	if (filePath != null && filePath.length() > 0) {
        		is = new FileInputStream(filePath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
        		{
        			return bitmap;
        		}
    		}
		} catch (Exception e) {
			bitmap = null;
		}
		
		
		try{//default        	
			is = context.getAssets().open(defaultAssetPath);
			
			if(options != null)
    		{   	        		
    			bitmap = BitmapFactory.decodeStream(is, null, options);
    		}
    		else
    		{
    			bitmap = BitmapFactory.decodeStream(is);
    		}    
			
			is.close();
			return bitmap;
    	} catch (Exception e) {
    		return null;
    	}	
		
	}
	
	/**
	 * Sets the background drawable instead of the image, uses the Context argument rather than the
	 * field, and keeps the decoded bitmap in the field. A decoded asset does not end the search
	 * here: the file step can still replace it.
	 */
	public void loadBackgroundImage(final Context context, String assetPath, final String filePath, final String imageUrl, String defaultAssetPath, BitmapFactory.Options options) {
        InputStream is;
        this.imageUrl = imageUrl;
    	
        try {//asset
        	if (assetPath != null && assetPath.length() > 0) {
        		is = context.getAssets().open(assetPath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
    		}
        	
        	BitmapDrawable drawable = null;
        	int sdkVersion = Build.VERSION.SDK_INT;
        	// Tests the field, which still holds a bitmap from an earlier call when this call's
        	// asset step decoded nothing.
        	if ( bitmap != null) {
        		
        		drawable = new BitmapDrawable(bitmap);
        		// setBackground exists from API 16; older releases need the deprecated
        		// setBackgroundDrawable.
        		if (sdkVersion >= 16) {
        			setBackground(drawable);
        		} else {
        			
        			setBackgroundDrawable(drawable);
        		}
        		
        	} 
        	
        } catch (Exception e) {
        	    
        }//只读SD卡上的图片（出现异常之后），应该就是已经下载的图片。
        try {//read only  storage		
        	// Returns as soon as the file opens, even if it fails to decode, so only a file that
        	// cannot be opened leads on to the download and default steps.
        	if (filePath != null && filePath.length() > 0) {
        		is = new FileInputStream(filePath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
                {
                	BitmapDrawable drawable = null;
                	int sdkVersion = Build.VERSION.SDK_INT;
                	    	
            		drawable = new BitmapDrawable(bitmap);
            		if (sdkVersion >= 16) {
            			setBackground(drawable);
            		} else {
            			
            			setBackgroundDrawable(drawable);
            		}
            		
                }
                
                return;
    		}
		} catch (Exception e) {
        	    
        }
		
        this.imageUrl = imageUrl;
		//从网络上下载图片，一个线程来处理，这里面下载，并且把图片显示了。
		if (imageUrl != null && imageUrl.length()>0 && filePath != null && filePath.length() > 0) {
			if (NetworkUtils.isNetworkConnected(context)) {		
				
				task = new MyImageViewTask(imageUrl, filePath, options, context);
				// The handler is built with the requested url as its key; if a later call has
				// changed imageUrl by the time the download finishes, the result is ignored.
				task.setOnCompleteHandler(new MyImageViewTask.OnCompleteHandler(imageUrl) {
					@Override
					public void onLoadComplete(Bitmap bitmap) {
						if(key.equals(MyImageView.this.imageUrl))
						{
							if(bitmap != null)
							{
								MyImageView.this.bitmap = bitmap;
								
								BitmapDrawable drawable = null;
			                	int sdkVersion = Build.VERSION.SDK_INT;
			                	drawable = new BitmapDrawable(MyImageView.this.bitmap);
			            		if (sdkVersion >= 16) {
			            			setBackground(drawable);
			            		} else {
			            			setBackgroundDrawable(drawable);
			            		}
							}	
						}
					}
				});
				// The pool is static, with 8 threads shared by every MyImageView. Queued tasks are
				// not cancelled when a view starts a new load, which is why the key check above is
				// needed.
				threadPool.execute(task);
			} 
		}
		
		// Runs whenever the earlier steps did not return, including right after a download is
		// queued.
		try {//asset
        	
    		is = context.getAssets().open(defaultAssetPath);
    		if(options != null)
    		{   	        		
    			bitmap = BitmapFactory.decodeStream(is, null, options);
    		}
    		else
    		{
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		is.close();
    		
    		
    		
    		BitmapDrawable drawable = null;
        	int sdkVersion = Build.VERSION.SDK_INT;
        	    	
    		drawable = new BitmapDrawable(bitmap);
    		if (sdkVersion >= 16) {
    			setBackground(drawable);
    		} else {
    			
    			setBackgroundDrawable(drawable);
    		}
    		
        	
        } catch (Exception e) {
        	    
        }
	}
	
	/**
	 * Shows a rounded thumbnail (inset factor 10) from a downscaled copy of filePath, creating
	 * that copy on first use. When filePath does not exist yet, or any step throws, the whole
	 * request goes to loadImage with the same inset.
	 */
	public void loadThumbnail(String assetPath, String filePath, final String imageUrl, String defaultAssetPath, BitmapFactory.Options options) {
		Bitmap b = null ;
		
		try{
			// The copy's path joins FileStorage's parent path, base name and extension, with
			// "_small." between the last two.
			String smallFilePath = FileStorage.getParentPath(filePath)+File.separator + FileStorage.getBaseName(filePath) + "_small." + FileStorage.getExtension(filePath);
			File smallFile = null;
			if(new File(filePath).exists())
			{
				smallFile = new File(smallFilePath);
				if(smallFile.exists())
				{
					
					// Decoded with the caller's options. A null result, for example from an empty
					// copy, makes roundBitmap throw, and the outer catch then falls back to
					// loadImage.
					b = BitmapFactory.decodeFile(smallFilePath, options);
					setImageBitmap(roundBitmap(b, 10, false));
					return;
				}
				else
				{	
					// The empty file is created before decoding and compressing, so it remains if
					// those fail; a later call then decodes it to null and falls back as above.
					smallFile.createNewFile();
					// 240x240 bounds each side roughly rather than fixing the size; see
					// decodeSampledFile.
					b = decodeSampledFile(filePath, 240, 240);
					
					FileOutputStream fileOutputStream = null;  
					try {  
					   fileOutputStream = new FileOutputStream(smallFile);  
					   // The format follows the url's last four characters; a null url, or one
					   // shorter than that, throws and falls back to loadImage. Quality 60 only
					   // affects JPEG, since PNG is lossless.
					   if (".png".equals(imageUrl.substring(imageUrl.length() - 4))) {
							b.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream);
						} else {
							b.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
						}
					   					   
					   fileOutputStream.flush();  
					   fileOutputStream.close();  

					} catch (IOException e) {  
						e.printStackTrace();  
					} finally{  
					   try {  
						   if(fileOutputStream != null)
						   {
							   fileOutputStream.close();  
						   }					      
					   } catch (Exception e) {  
					   } 
					}  
				}
			}
			else
			{
				loadImage(assetPath, filePath, imageUrl, defaultAssetPath, 10, false, options);
				return;
			}
			
			
			// Reached only after a new copy was written; b is the sampled decode, not a re-read of
			// the copy.
			setImageBitmap(roundBitmap(b, 10, false));
			
		} catch (Exception e) {
			loadImage(assetPath, filePath, imageUrl, defaultAssetPath, 10, false, options);
		}
	}
	
	/**
	 * Decodes a file scaled down so that each side is roughly at most the requested size. It uses
	 * RGB_565, which takes 2 bytes per pixel and has no alpha. A missing or undecodable file
	 * yields null.
	 */
	public Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		float srcWidth = options.outWidth;  
		float srcHeight = options.outHeight;  
		
		// The larger per-side ratio wins: 1000x600 into 240x240 gives ceil(4.17) = 5 and ceil(2.5)
		// = 3, so 5. BitmapFactory rounds that down to a power of two and decodes at 1/4, about
		// 250x150.
		int widthRatio = (int) Math.ceil(srcWidth/(float) reqWidth);
		int heightRatio = (int) Math.ceil(srcHeight/(float) reqHeight);
		        
		options.inSampleSize = 1;
			    
		if (widthRatio > 1 || heightRatio > 1) {  
			if (widthRatio > heightRatio) {  
				options.inSampleSize = widthRatio;  
			} else {  
				options.inSampleSize = heightRatio;  
			}  
		}  
		options.inJustDecodeBounds = false; 
		
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * cornerPixels is an inset factor, not a radius; the corner radius is fixed at 6. Without
	 * shadow, a positive factor trims the edges and zero returns the input unchanged. With shadow,
	 * the size is kept and a translucent rim is added. A null bitmap throws in either helper.
	 */
	public Bitmap roundBitmap(Bitmap bitmap, int cornerPixels, boolean shadow) {
		
		if (shadow) {
			return createShadowedRoundBitmap(bitmap, cornerPixels);
		} else {			
			return cornerPixels > 0 ? createInsetRoundBitmap(bitmap, cornerPixels) : bitmap;
		}		
		
	}
	
	private Bitmap createInsetRoundBitmap(Bitmap bitmap, int insetPixels) {
		
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// The inset is insetPixels/2 percent of the width, applied to both axes: width 240 with
		// factor 10 gives 12, so 240x300 becomes 216x276. A factor of 100 or more, or an image at
		// least ten times wider than tall at factor 10, leaves a size of zero or less, which
		// createBitmap rejects.
		int srcInset = srcWidth * insetPixels / 200;
		int dstWidth = srcWidth - srcInset * 2;
		int dstHeight = srcHeight - srcInset * 2;
		
		Bitmap convertBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(convertBitmap);
		
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, dstWidth, dstHeight);
		final RectF rectF = new RectF(rect);
		final float roundPx = 6;
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The gray only supplies opaque alpha. SRC_IN then keeps the source only where this
		// rounded rect was drawn, which leaves the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Shifting by -srcInset draws the centre of the source, so the trimmed margins fall
		// outside the smaller canvas.
		canvas.drawBitmap(bitmap, -1 * srcInset, -1 * srcInset, paint);
		
		return convertBitmap;
		
	}
	
	private Bitmap createShadowedRoundBitmap(Bitmap bitmap, int insetPixels) {
		
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// Uses the same inset formula, but the output keeps the source size and the image is
		// clipped to a rounded rect inset by srcInset.
		int srcInset = srcWidth * insetPixels / 200;
		
		Bitmap convertBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(convertBitmap);
		
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(srcInset, srcInset, srcWidth - srcInset, srcHeight - srcInset);
		final RectF rectF = new RectF(rect);
		final float roundPx = 6;
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		// The shadow rect is inset only a quarter as much and drawn with DST_OVER, which paints
		// behind existing pixels. With srcInset 12 it shows as a 9-pixel translucent black ring
		// around the image.
		int shadowSize = srcInset / 4;
		Rect shadowRect = new Rect(shadowSize, shadowSize, srcWidth - shadowSize, srcHeight - shadowSize);
		RectF shadowRectF = new RectF(shadowRect);
		paint.setAntiAlias(true);
		paint.setColor(0x44000000);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		canvas.drawRoundRect(shadowRectF, roundPx, roundPx, paint);
		
		return convertBitmap;
		
	}
	
	/**
	 * Shows the first source that yields a bitmap, in this order: asset, file, queued download,
	 * then the default asset as placeholder. Each result passes through roundBitmap with corner
	 * and shadow. The file step moves on when the file cannot be opened or decodes to null.
	 */
	public void loadImage(String assetPath, String filePath, final String imageUrl, String defaultAssetPath, final int corner, final boolean shadow, BitmapFactory.Options options) {
		Bitmap bitmap = null;
        InputStream is;
    	this.imageUrl = imageUrl;
        try {//asset
        	if (assetPath != null && assetPath.length() > 0) {
        		is = context.getAssets().open(assetPath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
        		{
        			setImageBitmap(roundBitmap(bitmap, corner, shadow));
        			return;
        		}
    		}
        	
        } catch (Exception e) {
        	    
        }

        try {//read only  storage
        	if (filePath != null && filePath.length() > 0) {
        		is = new FileInputStream(filePath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
                {
                    	            		
            		setImageBitmap(roundBitmap(bitmap, corner, shadow));
            		return;
                }
    		}
		} catch (Exception e) {
			    
		}
		
		//从网络上下载图片，一个线程来处理，这里面下载，并且把图片显示了。
		if (imageUrl != null && imageUrl.length()>0 && filePath != null && filePath.length() > 0) {
			if (NetworkUtils.isNetworkConnected(context)) {		
				
				task = new MyImageViewTask(imageUrl, filePath, options, context);
				task.setOnCompleteHandler(new MyImageViewTask.OnCompleteHandler(imageUrl) {
					@Override
					public void onLoadComplete(Bitmap bitmap) {
						if(key.equals(MyImageView.this.imageUrl))
						{
							if(bitmap != null)
							{
								MyImageView.this.setImageBitmap(roundBitmap(bitmap, corner, shadow));
							}	
						}
					}
				});
				threadPool.execute(task);
			} 
		}
		
		try {//asset			
    		is = context.getAssets().open(defaultAssetPath);
    		if(options != null)
    		{   	        		
    			bitmap = BitmapFactory.decodeStream(is, null, options);
    		}
    		else
    		{
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		is.close();
    		
    		// With a positive corner, or with shadow, a null default decode throws inside
    		// roundBitmap and is swallowed, leaving whatever the view showed before.
    		setImageBitmap(roundBitmap(bitmap, corner, shadow));
        	
        } catch (Exception e) {
        	    
        }
	}
	
	
	/**
	 * Works like loadImage without rounding, plus a memory cache consulted after the asset step;
	 * the asset result itself is never cached.
	 */
	public void loadImageWithCache(String assetPath, String filePath, final String imageUrl, String defaultAssetPath, BitmapFactory.Options options) {
		Bitmap bitmap = null;
        InputStream is;
    	this.imageUrl = imageUrl;//从assetPath到 defaultAssetPath
        try {//asset
        	if (assetPath != null && assetPath.length() > 0) {
        		is = context.getAssets().open(assetPath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
        		{
        			setImageBitmap(bitmap);
        			return;
        		}
    		}
        	
        } catch (Exception e) {
        	    
        }
        
		// A file decode is stored under filePath and a download under imageUrl, so both keys are
		// checked; the file path comes first, so a cached file decode wins over a cached download.
		try {
			// 从内存缓存中获取图片
			if(!TextUtils.isEmpty(filePath))
			{
				Bitmap cached = memoryCache.get(filePath);
				if (null != cached) {
					setImageBitmap(cached);
					return;
				}
			}
			
			if(!TextUtils.isEmpty(imageUrl))
			{
				Bitmap cached = memoryCache.get(imageUrl);
				if (null != cached) {
					setImageBitmap(cached);
					return;
				}
			}			
		} catch (Exception e1) {
			
		}//只读SD卡上的图片（出现异常之后），应该就是已经下载的图片。
		
        // Reached on cache misses; a successful decode is cached before it is shown, so the next
        // call for the same filePath skips the file read.
        try {//read only  storage
        	if (filePath != null && filePath.length() > 0) {
        		is = new FileInputStream(filePath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
        		if(bitmap != null)
                {
                	// 将图片加入到内存缓存
    				memoryCache.put2(filePath, bitmap);
            		setImageBitmap(bitmap);
            		return;
                }
    		}
		} catch (Exception e) {
			    
		}
		
		//从网络上下载图片，一个线程来处理，这里面下载，并且把图片显示了。
		if (imageUrl != null && imageUrl.length()>0 && filePath != null && filePath.length() > 0) {
			// The callback caches under imageUrl rather than filePath, even though the task also
			// receives filePath.
			if (NetworkUtils.isNetworkConnected(context)) {		
				
				task = new MyImageViewTask(imageUrl, filePath, options, context);
				task.setOnCompleteHandler(new MyImageViewTask.OnCompleteHandler(imageUrl) {
					@Override
					public void onLoadComplete(Bitmap bitmap) {
						if(key.equals(MyImageView.this.imageUrl))
						{
							if(bitmap != null)
							{
								// 将图片加入到内存缓存
				    			memoryCache.put2(imageUrl, bitmap);
								MyImageView.this.setImageBitmap(bitmap);
							}	
						}
					}
				});
				threadPool.execute(task);
			} 
		}
		
		try {//asset
        	
    		is = context.getAssets().open(defaultAssetPath);
    		if(options != null)
    		{   	        		
    			bitmap = BitmapFactory.decodeStream(is, null, options);
    		}
    		else
    		{
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		is.close();
    		
    		setImageBitmap(bitmap);
        	
        } catch (Exception e) {
        	    
        }
	}
	
    /**
     * Returns true only when filePath opened and its decode was shown. false means the image came
     * from a queued download, the default asset, or nothing at all. border becomes styleBitmap's
     * shadow flag.
     */
    public boolean cacheAndShowImage(final String filePath, final String imageUrl, String defaultAssetPath, final int style, final boolean border, BitmapFactory.Options options) {
    	Bitmap bitmap = null;
    	boolean downloading = false;
        InputStream is;
    	this.imageUrl = imageUrl;

        try {//read only  storage
        	if (filePath != null && filePath.length() > 0) {
        		is = new FileInputStream(filePath);
        		if(options != null)
        		{   	        		
        			bitmap = BitmapFactory.decodeStream(is, null, options);
        		}
        		else
        		{
        			bitmap = BitmapFactory.decodeStream(is);
        		}
        		is.close();
                            		
        		// A null decode with STYLE_NONE shows nothing and still returns true. With the
        		// other styles, styleBitmap throws and the method goes on to the download step.
        		setImageBitmap(styleBitmap(bitmap, style, border));
            		            
        		return true;
    		}
		} catch (Exception e) {
			    
		}
        
		//从网络上下载图片，一个线程来处理，这里面下载，并且把图片显示了。
		if (imageUrl != null && imageUrl.length()>0 && filePath != null && filePath.length() > 0) {
			if (NetworkUtils.isNetworkConnected(context)) {		
				
				task = new MyImageViewTask(imageUrl, filePath, options, context);
				task.setOnCompleteHandler(new MyImageViewTask.OnCompleteHandler(imageUrl) {
					@Override
					public void onLoadComplete(Bitmap bitmap) {
						if(key.equals(MyImageView.this.imageUrl))
						{
							if(bitmap != null)
							{
								MyImageView.this.setImageBitmap(styleBitmap(bitmap, style, border));
							}
							else
							{
								// On a failed download the file at filePath is deleted, so the
								// next call finds no file and tries the download again instead of
								// showing the placeholder copy written below.
								FileStorage.deleteFile(filePath);
							}
						}
					}
				});
				threadPool.execute(task);
				// Set only when a task was actually queued; it controls the placeholder write
				// below.
				downloading = true;
			} 
		}
		
		try {//asset			
    		is = context.getAssets().open(defaultAssetPath);
    		if(options != null)
    		{   	        		
    			bitmap = BitmapFactory.decodeStream(is, null, options);
    		}
    		else
    		{
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		is.close();
    		
    		// When a download was queued, the default asset is written to filePath as JPEG, so a
    		// later call finds a file there and returns true.
    		if (downloading) {
    			FileOutputStream fos = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
    		}
    		
    		// The styled default asset is shown whether or not a download was queued; the callback
    		// replaces it if the download succeeds.
    		setImageBitmap(styleBitmap(bitmap, style, border));
        	
        } catch (Exception e) {
        	    
        }
		
		return false;
	}
    
    /**
     * Both drawing styles recycle the input, so callers must not use it afterwards; STYLE_NONE
     * returns the same object.
     */
    private Bitmap styleBitmap(Bitmap bitmap, int style, boolean shadow) {
    
    	if(style == STYLE_NONE)
    	{
    		return bitmap;
    	}
    	else if(style == STYLE_BORDER)
    	{
    		int width = bitmap.getWidth();  
			int height = bitmap.getHeight();  
			
			// The output is 4 pixels larger on each axis, and the gray rounded rect fills it with
			// a 1-pixel margin. The image, drawn at offset 2, covers all but a 1-pixel gray ring,
			// and the radius-4 rounding cuts its corners.
			Bitmap output = Bitmap.createBitmap(width+4, height+4, Bitmap.Config.ARGB_8888);  
			Canvas canvas = new Canvas(output);  
						
			final RectF rectF = new RectF(1, 1, width+3, height+3);  
			final float roundPx = 4;  
			  
			final Paint paint = new Paint();  
			  
			canvas.drawARGB(0, 0, 0, 0);  
			paint.setColor(Color.rgb(180, 180, 180));  
			paint.setAntiAlias(true);  
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			  
			paint.setAntiAlias(true);  
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
			canvas.drawBitmap(bitmap, 2, 2, paint);
			
			bitmap.recycle();
		
		    return output; 
    	}
    	else if(style == STYLE_CIRCLE)
    	{
    		int width = bitmap.getWidth();  
			int height = bitmap.getHeight();  
			int left = 0, top = 0;  
			  
			Bitmap output = null;
			// Crops to a centred square on the shorter side: 300x200 gives left 50 and a 200x200
			// output.
			if (width > height) {  
				left = (width - height) / 2;  
				width = height;  
			} else {  
				top = (height - width) / 2;  
				height = width;  
			}
			
			try {
				output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
			} catch (OutOfMemoryError e) {
			}
			
			final Canvas canvas = new Canvas(output);  
			  
			final int color = 0xff424242;  
			final Paint paint = new Paint();  
			  
			final RectF rectF = new RectF(0, 0, width, height);

			  
			paint.setAntiAlias(true);  
			canvas.drawARGB(0, 0, 0, 0);  
			paint.setColor(color);  
			// The oval inscribed in the square becomes the mask. SRC_IN then keeps only the image
			// pixels inside it, offset so that the crop is centred.
			canvas.drawOval(rectF, paint);  
			  
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
			canvas.drawBitmap(bitmap, -1 * left, -1 * top, paint); 
			
			// The flag adds a white 3-pixel ring drawn 2 pixels inside the edge; SRC_OVER replaces
			// SRC_IN so the stroke paints over the image.
			if(shadow)			
			{
				paint.setStyle(Paint.Style.STROKE);				
				paint.setColor(Color.rgb(255, 255, 255));  
				paint.setStrokeWidth(3);  
				RectF rect = new RectF(2, 2, width-2, height-2);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				canvas.drawOval(rect, paint);
			}
			
			bitmap.recycle();
			
			return output; 
    	}
    	
    	
    	return null;
    }

	// The older screens call the loaders above under these names.
	public void setMyImage(String assetPath, String filePath, String imageUrl, String defaultAssetPath, BitmapFactory.Options options) {
		loadImageWithCache(assetPath, filePath, imageUrl, defaultAssetPath, options);
	}

	public void setCropImage(String assetPath, String filePath, String imageUrl, String defaultAssetPath, int corner, boolean shadow, BitmapFactory.Options options) {
		loadImage(assetPath, filePath, imageUrl, defaultAssetPath, corner, shadow, options);
	}

	public boolean setShapeImage(String filePath, String imageUrl, String defaultAssetPath, int style, boolean border, BitmapFactory.Options options) {
		return cacheAndShowImage(filePath, imageUrl, defaultAssetPath, style, border, options);
	}

	/**
	 * Passes its own Context through, so the background loader uses it instead of the stored one.
	 */
	public void SetMyBitmap(Context context, String assetPath, String filePath, String imageUrl, String defaultAssetPath, BitmapFactory.Options options) {
		loadBackgroundImage(context, assetPath, filePath, imageUrl, defaultAssetPath, options);
	}

	/**
	 * Static, so it needs no view instance; it only decodes and never displays.
	 */
	public static Bitmap getMyBitmap(Context context, String assetPath, String filePath, String defaultAssetPath, BitmapFactory.Options options) {
		return decodeBitmap(context, assetPath, filePath, defaultAssetPath, options);
	}

	public Bitmap cropImg(Bitmap bitmap, int cornerPixels, boolean shadow) {
		return roundBitmap(bitmap, cornerPixels, shadow);
	}
}
