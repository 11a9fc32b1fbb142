package com.ai.chat.utils.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.http.HttpClientManager;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.integration.okhttp3.b_2;

import f0.g_2;

import java.io.InputStream;

import o0.a_2;

/**
 * Glide module that makes image loading use the same OkHttpClient instance that HttpClientManager
 * provides.
 */
public class HttpGlideModule extends a_2 {

    @Override
    public void a(@NonNull Context context, @NonNull c_2 builder, @NonNull Registry registry) {
        //将OKHttp替换原先的HttpUrlConnection
        registry.r(g_2.class, InputStream.class, new b_2.a_2(HttpClientManager.getInstance().getOkHttpClient(null)));
    }
}
