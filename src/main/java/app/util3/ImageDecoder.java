/*
 * Bitmap helpers built on Apache HttpClient and BitmapFactory. downloadBitmap fetches a URL with a
 * per-call client and decodes the body as it streams in. SkippingInputStream wraps the stream so
 * that the decoder's skip requests advance the full distance. The two private helpers re-encode a
 * bitmap in memory, choosing PNG or JPEG from the file path's last four characters. scaleBitmap
 * then decodes a down-sampled copy, and compressBitmap lowers quality until the data fits a size
 * limit.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDecoder {
    private static final String LOG_TAG = "ImageGetFromHttp";

    private static Bitmap scaleBitmap(Bitmap target, String filePath) {
         Bitmap bmp = target;
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Format is chosen from the last four characters of filePath, so a path shorter than four
        // characters throws StringIndexOutOfBoundsException.
        if (".png".equals(filePath.substring(filePath.length() - 4)))
              bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
         else
              bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Data larger than 512 KB is re-encoded once at quality 50; Bitmap.compress ignores
        // quality for PNG, so only JPEG output shrinks here.
        if (baos.toByteArray().length / 1024 > 512) {
              baos.reset();
              if (".png".equals(filePath.substring(filePath.length() - 4)))
                   bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
              else
                   bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
         }
         ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
         BitmapFactory.Options newOpts = new BitmapFactory.Options();
         // The first decode only fills outWidth and outHeight, and the sample size is then chosen
         // from those numbers.
         newOpts.inJustDecodeBounds = true;
         BitmapFactory.decodeStream(isBm, null, newOpts); // 此时返回bm为空

         newOpts.inJustDecodeBounds = false;
         int w = newOpts.outWidth;
         int h = newOpts.outHeight;
         float hh = 800f;
         float ww = 480f;
         // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
         int be = 1;// be=1表示不缩放
         // Landscape images are scaled by width and portrait images by height. For example,
         // 1920x1080 gives 1920/480 = 4, and 1080x1920 gives (int)(1920/800) = 2. Square images
         // match neither branch and stay at 1.
         if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
              be = (int) (newOpts.outWidth / ww);
         } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
              be = (int) (newOpts.outHeight / hh);
         }
         if (be <= 0)
              be = 1;
         newOpts.inSampleSize = be;// 设置缩放比例
         // A new stream is needed because the bounds-only decode has already consumed the first
         // one.
         isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
         bmp = BitmapFactory.decodeStream(isBm, null, newOpts);
         return bmp;
    }

    private static Bitmap compressBitmap(Bitmap target, String filePath) {
         Bitmap bmp = target;
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         int options = 100;
         if (".png".equals(filePath.substring(filePath.length() - 4)))
              bmp.compress(Bitmap.CompressFormat.PNG, options, baos);
         else
              bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

         // Each pass re-encodes at the current quality and then lowers it by 10. The first pass
         // therefore repeats quality 100, and the loop ends once the data is at most 100 KB.
         while (baos.toByteArray().length / 1024 > 100) {
              baos.reset();
              if (".png".equals(filePath.substring(filePath.length() - 4)))
                   bmp.compress(Bitmap.CompressFormat.PNG, options, baos);
              else
                   bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
              options -=10;
         }

         ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
         bmp = BitmapFactory.decodeStream(isBm, null, null);
         return bmp;
    }

    public static Bitmap downloadBitmap(String url) {
         // Only spaces are percent-encoded, after trimming; other characters are passed to HttpGet
         // as they are.
         url = url.trim().replace(" ", "%20");
         final HttpClient client = new DefaultHttpClient();
         final HttpGet getRequest = new HttpGet(url);
         try
         {
              HttpResponse response = client.execute(getRequest);
              final int statusCode = response.getStatusLine().getStatusCode();
              if (statusCode != HttpStatus.SC_OK)
              {
                   // Any status other than 200 returns null without reading the body; the finally
                   // block still shuts the client down.
                   return null;
              }
              final HttpEntity entity = response.getEntity();
              if (entity != null)
              {
                   InputStream inputStream = null;
                   
                   try
                   {
                        inputStream = entity.getContent();
                        // Decoding straight from the network stream needs the skip wrapper, so
                        // that skips the decoder requests complete even when the stream advances
                        // fewer bytes at a time.
                        return BitmapFactory.decodeStream(new SkippingInputStream(inputStream));
                   } finally
                   {
                        if (inputStream != null)
                        {
                             inputStream.close();
                        }
                        // consumeContent runs after the stream closes, so the connection is
                        // released whether decoding succeeds or throws.
                        entity.consumeContent();
                   }
              }
              
         } catch (IOException e)
         {
              // Every failure aborts the request, logs with the URL and falls through to return
              // null.
              getRequest.abort();
              Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
         } catch (IllegalStateException e)
         {
              getRequest.abort();
              Log.w(LOG_TAG, "Incorrect URL: " + url, e);
         } catch (Exception e)
         {
              getRequest.abort();
              Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
         } finally
         {
              // A new client is made per call, and its connection manager is shut down on every
              // exit path.
              client.getConnectionManager().shutdown();
         }
         return null;
    }

    public static class SkippingInputStream extends FilterInputStream {
         public SkippingInputStream(InputStream in) {
              super(in);
         }
         
         @Override
         public long skip(long n) throws IOException {
              long m = 0L;
              while (m < n) {
                   long _m = in.skip(n - m);
                   if (_m == 0L) {
                        // skip() may return 0 before the end; read one byte to tell
                        if (read() < 0) {
                             // A read of -1 means end of stream, so fewer than n bytes are
                             // reported.
                             break;
                        }
                        _m = 1L;
                   }
                   m += _m;
              }
              return m;
         }
    }

    public static Bitmap fetchBitmap(String url) {
        return downloadBitmap(url);
    }
}
