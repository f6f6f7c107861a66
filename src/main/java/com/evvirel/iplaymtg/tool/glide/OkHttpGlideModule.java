/*
 * Configures Glide for the app. applyOptions sets a fixed-size disk cache, an enlarged memory
 * cache and a lower-memory default bitmap format. registerComponents routes every GlideUrl stream
 * fetch through an OkHttp client that carries an ImageProgressUtils interceptor.
 */
package com.evvirel.iplaymtg.tool.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.shared.core.util.image.ImageProgressUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

        // 1024 * 1024 * 250 = 262,144,000 bytes (250 MiB) in the app's internal cache directory;
        // the product still fits in an int.
        int diskCacheSize = (1024 * 1024 * 250);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // Scales Glide's device-based default by 1.2 and truncates to int, so a 100,000,000-byte
        // default becomes 120,000,000.
        int defaultMemoryCacheSize = (int) (calculator.getMemoryCacheSize() * 1.2);
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, unless a
        // single request overrides the format.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ImageProgressUtils());
        OkHttpClient client = builder.build();
        // replace rather than append, so this OkHttp loader handles URL streams in place of
        // Glide's default loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
