/*
 * Declares the HTTP endpoints the app calls; Retrofit turns each method into a request built
 * against the base URL of the Retrofit instance that creates it. Most methods post form fields and
 * return an Observable<String> that emits the raw response text, so subscribers do their own
 * parsing. Calls that need a session mostly send token and secretKey as form fields, while
 * postWithHeadersAndToken sends its token as a header. Three methods take a full @Url and return
 * an unstarted Call<ResponseBody>, and two post a prepared body with appID and appKey headers.
 * IndexNetwork creates the one implementation and wraps each method.
 */
package com.telmelor.base.app.main.index;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves each one relative to the base URL and keeps
 * any path that base URL already ends with.
 */
public interface IndexApi {
    /**
     * Every value goes as a string form field, and Retrofit leaves out a field whose argument is
     * null instead of sending it empty; the same holds for every form method below.
     */
    @FormUrlEncoded
    @POST("user/login/log/save.json")
    Observable<String> saveLoginLog(@Field("username") String userName, @Field("province") String province, @Field("city") String city, @Field("loginlocale") String loginlocale, @Field("ip") String ip, @Field("device") String device);

    @FormUrlEncoded
    @POST("user/login/log/exit.json")
    Observable<String> exitLoginLog(@Field("id") String id);

    /**
     * Username and password travel in the form body, and the reply string is passed on unparsed.
     */
    @FormUrlEncoded
    @POST("api/user/login.json")
    Observable<String> login(@Field("username") String userName, @Field("password") String password);

    @FormUrlEncoded
    @POST("app/data/findAllDataByUserId_gree.json")
    Observable<String> findAllDataByUserId(@Field("token") String token, @Field("secretKey") String secretKey);//我的下载

    @FormUrlEncoded
    @POST("app/tree/findDataOplib.json")
    Observable<String> findDataOplib(@Field("ids") String ids, @Field("queryStr") String queryStr);//pdf查询专利信息

    /**
     * The page argument fills the form field named pageNumber, and all paging and sorting values
     * are passed as text.
     */
    @FormUrlEncoded
    @POST("api/search/search.json")
    Observable<String> search(@Field("searchType") String searchType, @Field("keyWord") String keyWord, @Field("filterQuery") String filterQuery, @Field("sortField") String sortField, @Field("sortType") String sortType, @Field("fieldType") String fieldType, @Field("pageNumber") String page, @Field("pageSize") String pageSize, @Field("token") String token, @Field("secretKey") String secretKey);//搜索

    @FormUrlEncoded
    @POST("app/tree/findTreeBase_gree.json")
    Observable<String> findTreeBase(@Field("token") String token, @Field("secretKey") String secretKey);//查询树状结构

    @FormUrlEncoded
    @POST("app/tree/findTreeOplib.json")
    Observable<String> findTreeOplib(@Field("token") String token, @Field("secretKey") String secretKey);//分析作图查询树状结构

    @FormUrlEncoded
    @POST("app/data/saveBase_gree.json")
    Observable<String> saveBase(@Field("token") String token, @Field("secretKey") String secretKey, @Field("type") String type, @Field("ids") String ids);//保存到创作

    /**
     * Takes the same pn and pdy pair as getAllPicNew, plus the email field and the session fields.
     */
    @FormUrlEncoded
    @POST("api/search/sendPdf.json")
    Observable<String> sendPdf(@Field("pn") String pn, @Field("pdy") String pdy, @Field("email") String email, @Field("token") String token, @Field("secretKey") String secretKey);//发送pdf到邮箱

    @FormUrlEncoded
    @POST("app/data/saveOpLib.json")
    Observable<String> saveOpLib(@Field("token") String token, @Field("secretKey") String secretKey, @Field("type") String type, @Field("ids") String ids);//保存 opLib

    @FormUrlEncoded
    @POST("api/search/findTop5SerchHis.json")
    Observable<String> findTop5SearchHistory(@Field("token") String token, @Field("secretKey") String secretKey);//查询搜索历史

    @FormUrlEncoded
    @POST("api/search/getFacets.json")
    Observable<String> getFacets(@Field("keyWord") String keyWord, @Field("filterQuery") String filterQuery, @Field("field") String field, @Field("fieldType") String fieldType, @Field("count") String count);//利用分面获取信息

    @FormUrlEncoded
    @POST("api/inspiration/inspiration.json")
    Observable<String> inspiration(@Field("sentence") String sentence, @Field("filterQuery") String filterQuery, @Field("sortField") String sortField, @Field("sortType") String sortType, @Field("count") String count, @Field("token") String token, @Field("secretKey") String secretKey);//问题定义

    @FormUrlEncoded
    @POST("api/mark/mark.json")
    Observable<String> mark(@Field("industry") String industry, @Field("problem") String problem, @Field("means") String means, @Field("count") String count, @Field("token") String token, @Field("secretKey") String secretKey);//问题挖掘

    @FormUrlEncoded
    @POST("api/search/cleanUp.json")
    Observable<String> cleanUpSearch(@Field("token") String token, @Field("secretKey") String secretKey);//清空历史搜索

    @FormUrlEncoded
    @POST("api/search/showdetail.json")
    Observable<String> showDetail(@Field("pn") String pn, @Field("token") String token, @Field("secretKey") String secretKey);//展示pdf

    /**
     * Unlike deleteCollect, adding needs a folderId, and the two use different path roots,
     * api/search versus collect.
     */
    @FormUrlEncoded
    @POST("api/search/collect.json")
    Observable<String> addCollect(@Field("pn") String pn, @Field("token") String token, @Field("secretKey") String secretKey, @Field("folderId") String folderId);//添加收藏

    @FormUrlEncoded
    @POST("collect/delete.json")
    Observable<String> deleteCollect(@Field("pn") String pn, @Field("token") String token, @Field("secretKey") String secretKey);//删除收藏

    @FormUrlEncoded
    @POST("api/search/getAllPicNew.json")
    Observable<String> getAllPicNew(@Field("pn") String pn, @Field("pdy") String pdy, @Field("token") String token, @Field("secretKey") String secretKey);//获取全部图片

    @FormUrlEncoded
    @POST("api/user/getUserImg.json")
    Observable<String> getUserImg(@Field("token") String token, @Field("secretKey") String secretKey);//个人中心信息加载

    @POST("api/user/getVersion.json")
    Observable<String> getVersion();//获取最新版本信息

    @GET
    Call<ResponseBody> downloadFile(@Url String loadUrl);//下载

    @FormUrlEncoded
    @POST("api/user/logout.json")
    Observable<String> logout(@Field("token") String token, @Field("secretKey") String secretKey);//登出

    @FormUrlEncoded
    @POST("api/user/nickname.json")
    Observable<String> updateNickname(@Field("nickname") String nickname, @Field("token") String token, @Field("secretKey") String secretKey);//修改昵称

    @FormUrlEncoded
    @POST("api/user/suggest.json")
    Observable<String> suggest(@Field("feedback") String feedback, @Field("token") String token, @Field("secretKey") String secretKey);//问题反馈

    /**
     * The caller builds the RequestBody, which sets its content type. Nothing subscribes here, so
     * the request runs only when the returned Call is executed or enqueued.
     */
    @POST//不带 Header
    Call<ResponseBody> postUrl(@Url String url, @Body RequestBody requestBody);

    @GET//支持大文件
    @Streaming
    Call<ResponseBody> fetchUrl(@Url String range);


    /**
     * appID and appKey go as HTTP headers rather than form fields, and a null value drops that
     * header from the request.
     */
    @POST//带 Header 的提交
    Observable<String> postWithHeaders(@Url String url, @Header("appID") String appID, @Header("appKey") String appKey, @Body RequestBody requestBody);

    /**
     * Same as postWithHeaders plus a token header. The body parameter can sit between headers
     * because Retrofit matches parameters by annotation, not by position.
     */
    @POST//带 Header 和 token 的提交
    Observable<String> postWithHeadersAndToken(@Url String url, @Header("appID") String appID, @Header("appKey") String appKey, @Body RequestBody requestBody, @Header("token") String token);


    @FormUrlEncoded
    @POST("api/user/fillUserInfo.json")
    Observable<String> fillUserInfo(@Field("email") String email, @Field("industry") String industry, @Field("profession") String profession, @Field("token") String token, @Field("secretKey") String secretKey);//补充信息

    @FormUrlEncoded
    @POST("api/user/collect.json")
    Observable<String> addUserCollect(@Field("token") String token, @Field("secretKey") String secretKey,@Field("folderId") String folderId);//添加用户收藏，文件夹

    @FormUrlEncoded
    @POST("api/consult/findCollected.json")
    Observable<String> findCollected(@Field("token") String token, @Field("secretKey") String secretKey);//问题定义查收下


    @FormUrlEncoded
    @POST("folder/save.json")
    Observable<String> saveFolder(@Field("token") String token, @Field("secretKey") String secretKey,@Field("folderName") String folderName);//创建问题定义查询的专题文件夹

    @FormUrlEncoded
    @POST("folder/query.json")
    Observable<String> queryFolder(@Field("token") String token, @Field("secretKey") String secretKey);//查询专题收藏夹

    /**
     * folderIds is one string, so several folders must be joined into it in whatever form the
     * server accepts.
     */
    @FormUrlEncoded
    @POST("folder/delete.json")
    Observable<String> deleteFolder(@Field("token") String token, @Field("secretKey") String secretKey,@Field("folderIds") String folderIds);//删除专题收藏夹


    @FormUrlEncoded
    @POST("api/user/register.json")
    Observable<String> register(@Field("username") String username, @Field("password") String password, @Field("nickName") String nickName, @Field("captcha") String captcha);//注册

    @FormUrlEncoded
    @POST("api/user/sendcaptcha.json")
    Observable<String> sendCaptcha(@Field("username") String username, @Field("type") String type);//发送验证码

    /**
     * Shares its path with findDataOplibPnc, and only the flag field tells the two requests apart.
     * IndexNetwork fills that field with "apor" here and "pnc" there.
     */
    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    Observable<String> findDataOplibApor(@Field("ids") String ids, @Field("queryStr") String queryStr, @Field("flag") String flag);//详情页历年申请量查询

    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    Observable<String> findDataOplibPnc(@Field("ids") String ids, @Field("queryStr") String queryStr, @Field("flag") String flag);//详情页地域差异化查询

    @FormUrlEncoded
    @POST("api/user/passwd.json")
    Observable<String> updatePassword(@Field("newpassword") String newpassword, @Field("token") String token, @Field("secretKey") String secretKey);//修改密码

}
