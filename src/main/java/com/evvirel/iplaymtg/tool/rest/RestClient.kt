/*
 * Keeps one shared Retrofit setup for the app's REST base URL, using the default HTTP client, Gson
 * for bodies and RxJava3 call types. initRetrofit must run before retrofit is read, or the
 * lateinit access throws.
 */
package com.evvirel.iplaymtg.tool.rest

import com.evvirel.iplaymtg.config.Config
import app.util3.HttpClientFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestClient private constructor() {
    lateinit var retrofit: Retrofit

    val baseUrl: String
        get() = Config.APP_URL2_S

    fun initRetrofit() {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpClientFactory.getDefaultClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    object Singleton {
        val sharedClient = RestClient()
    }

    companion object {
        /**
         * Lazily hands out the single instance held by Singleton, so every caller shares the same
         * retrofit.
         */
        val instance: RestClient by lazy { Singleton.sharedClient }
    }
}
