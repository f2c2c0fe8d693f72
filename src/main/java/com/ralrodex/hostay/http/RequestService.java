/*
 * Declares the Retrofit endpoints for the version check, town search, article categories and
 * article lists, each returning a Call that the caller enqueues. articalList sends article_type as
 * a form field, while its map entries go into the query string.
 */
package com.ralrodex.hostay.http;

import com.ralrodex.hostay.bean.CityCheckBean;
import com.ralrodex.hostay.resp.ArticleListResp;
import com.ralrodex.hostay.resp.CatResp;
import com.ralrodex.hostay.resp.VersionResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RequestService {
    /**
     * Form-encoded POST where system is sent as an int field next to the two string fields.
     */
    @FormUrlEncoded
    @POST("hostel/check_version")
    Call<VersionResp> checkVersion(@Field("version_id")String version_id,@Field("app_name")String app_name,@Field("system")int system);

    /**
     * 城市检索
     * @param town
     */
    @FormUrlEncoded
    @POST("hostel/getTwon")
    Call<CityCheckBean> getTown(@Field("name")String town);

    //得到所有的文章分类
    @POST("article/catList")
    Call<CatResp> getCats();

    //文章列表
    @FormUrlEncoded
    @POST("article/articleList")
    Call<ArticleListResp> articalList(@Field("article_type")int article_type,@QueryMap Map<String,Object> map);
}
