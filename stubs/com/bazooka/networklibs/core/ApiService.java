// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// the content server's endpoints as a retrofit interface.
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {

    @GET("api/list_more_app.json")
    Call<NetResponse<ListMoreApp>> getListMoreApp(@Query("package_name") String packageName,
                                                  @Query("lang") String lang);

    @GET("api/more_app_suggest.json")
    Call<NetResponse<MoreAppSuggest>> getMoreAppSuggest(@Query("lang") String lang);
}
