/*
 * Returns an Observable that, when subscribed, finds a local URI for the ad's first video and then
 * writes that URI onto the same AdInfo through map. It reuses an existing cached file when the
 * cache lookup finds one, and otherwise downloads the file with OkHttp and saves it. The skip and
 * failure paths shown emit an empty string instead of an error, so downstream code still gets the
 * AdInfo, with an empty cachedVideoUri.
 */
package com.tapsdk.tapad.model;

import com.tapsdk.tapad.internal.cache.CacheFiles;
import com.tapsdk.tapad.internal.utils.CacheDirUtils;
import com.tapsdk.tapad.internal.utils.FileNameUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频缓存器
 */
public class VideoCacher {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the largest Content-Length that is still downloaded
     * and saved.
     */
    private static final double maxVideoBytes = 100 * 1024 * 1024; //Byte

    /**
     * Nothing here switches threads, and execute() blocks, so the subscribing thread waits for the
     * lookup and the whole download.
     */
    public Observable<AdInfo> cacheVideo(AdInfo adInfo) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                TapADLogger.d("CacheVideo Begin to cache video");
                // With no material, a materialType of 1 or an empty video list, an empty URI is
                // emitted so the map step still runs and sets cachedVideoUri to "".
                if (adInfo.materialInfo == null || adInfo.materialInfo.materialType == 1 ||
                        adInfo.materialInfo.videoInfoList.size() == 0) {
                    //不存在视频素材
                    e.onNext("");
                    e.onComplete();
                    return;
                }
                // Only the first entry of videoInfoList is ever cached.
                String videoUrl = adInfo.materialInfo.videoInfoList.get(0).videoUrl;
                String videoCacheFileName = FileNameUtils.getFileName(videoUrl);
                TapADLogger.d("CacheVideo  cache file name:"+videoCacheFileName);
                // A substring test on the derived file name, so any name containing "mp4" anywhere
                // qualifies, not only a ".mp4" suffix.
                if (videoCacheFileName.contains("mp4")) {
                    String filePath = CacheDirUtils.getCachePath(videoUrl);
                    String videoCachedUri = CacheFiles.getCachedFileUri(filePath, videoCacheFileName);
                    TapADLogger.e("CacheVideo check cache exists result:" + videoCachedUri);
                    // A non-empty URI from the lookup is a cache hit and skips the network
                    // entirely.
                    if (videoCachedUri.length() > 0) {
                        e.onNext(videoCachedUri);
                    } else {
                        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                        final Request request = new Request.Builder().url(videoUrl).build();
                        try (final Response response = okHttpClient.newCall(request).execute()) {
                            if (response.isSuccessful() && response.body() != null) {
                                // The size comes only from this header, and a missing header
                                // leaves 0, which is rejected. For example "52428800" (50 MB)
                                // passes, while "209715200" (200 MB) is rejected.
                                String contentLength = response.header("Content-Length");
                                double contentLengthValue = 0;
                                if (contentLength != null) {
                                    contentLengthValue = Double.parseDouble(contentLength);
                                }
                                // Accepts exactly 0 < length <= 104,857,600.
                                if (!(contentLengthValue <= 0) && !(contentLengthValue > maxVideoBytes)) {
                                    //请求成功且文件大小在缓存上限之内
                                    try {
                                        // bytes() reads the entire body into memory before it is
                                        // written to the cache file.
                                        String uri = CacheFiles.saveToCache(response.body().bytes(), filePath, videoCacheFileName);
                                        TapADLogger.e("CacheVideo Cache success");
                                        e.onNext(uri);
                                    } catch (IOException ex) {
                                        TapADLogger.e("CacheVideo Cache fail " + ex);
                                        e.onNext("");
                                    }
                                } else {
                                    // Any nonzero rejected value, including a negative one, is
                                    // logged as "too large".
                                    TapADLogger.e("CacheVideo fail content length is " + (contentLengthValue == 0 ? "0" : "too large"));
                                    e.onNext("");
                                }
                            } else {
                                TapADLogger.e("CacheVideo failed to download file:");
                                e.onNext("");
                            }
                        } catch (Throwable t ) {
                            // Any failure in the request, in parsing the header
                            // (NumberFormatException) or in emitting ends up as an empty URI.
                            e.onNext("");
                        }finally {
                            e.onComplete();
                        }
                    }
                } else {
                    TapADLogger.e("CacheVideo Cache fail This File doesn't support cache");
                    e.onNext("");
                }
                e.onComplete();
            }
        }).map(new Function<String, AdInfo>() {
            @Override
            public AdInfo apply(String s) throws Exception {
                // The passed AdInfo is changed in place, and the same instance is returned.
                adInfo.cachedVideoUri = s;
                return adInfo;
            }
        });
    }
}
