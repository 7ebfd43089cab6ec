package com.jb.freevideocall.api;

import android.os.Handler;
import android.os.Looper;

import com.jb.freevideocall.App;
import com.jb.videochat.videocall.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Builds the client once, on the server address of the server_url resource. Responses are
     * delivered on the main thread, as Retrofit does on a device.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
