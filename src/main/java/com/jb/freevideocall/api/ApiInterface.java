package com.jb.freevideocall.api;

import com.jb.freevideocall.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Asks the server for a partner: it answers this caller's user id, the room to join and the
     * STUN servers to use.
     */
    @FormUrlEncoded
    @POST("api/videocall/user")
    Call<VideoCallUserModel> getVideoCallUser(@Field("token") String token, @Field("device_id") String deviceId);
}
