/*
 * Registers a Glide app module that replaces Glide's default GlideUrl-to-InputStream loader with
 * an OkHttp-based one, so every image fetched by URL goes through the client HttpClientManager
 * returns for a null argument.
 */
package com.ai.chat.utils.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.http.HttpClientManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class HttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //将OKHttp替换原先的HttpUrlConnection
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientManager.getInstance().getOkHttpClient(null)));
    }
}
