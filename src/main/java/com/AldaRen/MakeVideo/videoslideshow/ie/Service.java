package com.AldaRen.MakeVideo.videoslideshow.ie;

import com.AldaRen.MakeVideo.videoslideshow.model.ListVideoEffect;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;

/**
 * The app's own calls to the content server, made through RestClient's custom service.
 */
public interface Service {
    /**
     * This path is relative to the client's base URL. The body is a ListVideoEffect that holds the
     * list.
     */
    @GET("api/list_video_effect.json")
    Call<NetResponse<ListVideoEffect>> getListVideoEffect();
}
