/*
 * Gives the rest of the app one shared object through which IndexApi requests are made.
 * getInstance lazily builds the singleton, and its api proxy is created from the retrofit instance
 * inherited from BaseNetwork. Most methods build an Observable from IndexApi and hand it, with the
 * caller's rx Subscriber, to the inherited toSubscribe, so results reach that Subscriber. The
 * three Call-returning methods instead give the caller an unstarted Retrofit Call to run. A few
 * wrappers reorder arguments or fix them before calling the interface.
 */
package com.telmelor.base.app.main.index;

import com.telmelor.base.lib.base.net.BaseNetwork;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Subscriber;

/**
 * 网络请求中心
 */

public class IndexNetwork extends BaseNetwork {
    /**
     * An absolute URL kept as a static field rather than an IndexApi path, so it does not depend
     * on the retrofit base URL. Since it is not final, any code can reassign it.
     */
    public static String uploadHeadImgUrl = "http://custom.example/appcustom/api/user/uploadHeadImg";

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile IndexNetwork instance;
    /**
     * Created when the field initializer runs, which requires the inherited retrofit to be set by
     * then. The singleton therefore holds a single proxy.
     */
    private IndexApi api = retrofit.create(IndexApi.class);

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static IndexNetwork getInstance() {
        if (instance == null) {
            synchronized (IndexNetwork.class) {
                if (instance == null) {
                    instance = new IndexNetwork();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the six values in order to the form fields username, province, city, loginlocale,
     * ip and device.
     */
    public void saveLoginLog(String userName, String province, String city, String loginlocale, String ip, String device, Subscriber<String> subscriber) {
        toSubscribe(api.saveLoginLog(userName, province, city, loginlocale, ip, device), subscriber);
    }
    public void login(String userName, String password, Subscriber<String> subscriber) {
        toSubscribe(api.login(userName, password), subscriber);
    }
    public void exitLoginLog(String id, Subscriber<String> subscriber) {
        toSubscribe(api.exitLoginLog(id), subscriber);
    }
    public void findAllDataByUserId(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.findAllDataByUserId(token, secretKey), subscriber);
    }
    public void findDataOplib(String ids, String queryStr, Subscriber<String> subscriber) {
        toSubscribe(api.findDataOplib(ids, queryStr), subscriber);
    }
    /**
     * A pure pass-through in the interface's order, with page landing in the pageNumber field.
     */
    public void search(String searchType, String keyWord, String filterQuery, String sortField, String sortType, String fieldType, String page, String pageSize, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.search(searchType, keyWord, filterQuery, sortField, sortType, fieldType,page,pageSize,token,secretKey), subscriber);
    }
    public void findTreeBase(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.findTreeBase(token, secretKey), subscriber);
    }
    public void findTreeOplib(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.findTreeOplib(token, secretKey), subscriber);
    }
    public void saveBase(String token, String secretKey, String type, String ids, Subscriber<String> subscriber) {
        toSubscribe(api.saveBase(token, secretKey, type, ids), subscriber);
    }
    public void saveOpLib(String token, String secretKey, String type, String ids, Subscriber<String> subscriber) {
        toSubscribe(api.saveOpLib(token, secretKey, type, ids), subscriber);
    }
    public void findTop5SearchHistory(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.findTop5SearchHistory(token, secretKey), subscriber);
    }
    public void getFacets(String keyWord, String filterQuery, String field, String fieldType, String count, Subscriber<String> subscriber) {
        toSubscribe(api.getFacets(keyWord, filterQuery, field,fieldType,count), subscriber);
    }
    /**
     * Takes token and secretKey first but passes them last to IndexApi.inspiration, so callers
     * must follow this method's order, not the interface's.
     */
    public void inspiration(String token, String secretKey, String sentence, String filterQuery, String sortField, String sortType, String count, Subscriber<String> subscriber) {
        toSubscribe(api.inspiration(sentence, filterQuery, sortField, sortType, count, token, secretKey), subscriber);
    }

    /**
     * 问题挖掘
     */
    public void saveMark(String industry, String problem, String means, String count, String token, String secretKey, Subscriber<String> subscriber) {
        // Named saveMark here but calls IndexApi.mark, with the arguments passed in the same
        // order.
        toSubscribe(api.mark(industry,problem, means, count, token, secretKey), subscriber);
    }
    public void cleanUpSearch(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.cleanUpSearch(token, secretKey), subscriber);
    }
    public void showDetail(String pn, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.showDetail(pn,token, secretKey), subscriber);
    }
    public void addCollect(String pn, String token, String secretKey,String folderId, Subscriber<String> subscriber) {
        toSubscribe(api.addCollect(pn,token, secretKey, folderId), subscriber);
    }
    public void deleteCollect(String pn, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.deleteCollect(pn,token, secretKey), subscriber);
    }
    public void sendPdf(String pn, String pdy, String email, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.sendPdf(pn,pdy, email,token,secretKey), subscriber);
    }
    /**
     * Returns the Call unstarted and bypasses toSubscribe. The caller chooses execute or enqueue
     * and must close the streamed body.
     */
    public Call<ResponseBody> fetchUrl(String range) {
      return api.fetchUrl(range);
    }
    public void getAllPicNew(String pn, String pdy, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.getAllPicNew(pn,pdy, token,secretKey), subscriber);
    }
    public void getUserImg(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.getUserImg(token, secretKey), subscriber);
    }
    public void getVersion(Subscriber<String> subscriber) {
        toSubscribe(api.getVersion(), subscriber);
    }
    /**
     * Same unstarted-Call pattern as fetchUrl, but without streaming the whole body is read into
     * memory.
     */
    public Call<ResponseBody> downloadFile(String loadUrl) {
        return api.downloadFile(loadUrl);
    }
    /**
     * Adds no headers and sends the caller's RequestBody as built.
     */
    public Call<ResponseBody> postUrl(String url, RequestBody requestBody) {
        return api.postUrl(url, requestBody);
    }
    public void logout(String token, String secretKey,Subscriber<String> subscriber) {
        toSubscribe(api.logout(token, secretKey), subscriber);
    }
    public void updateNickname(String nickName, String token, String secretKey,Subscriber<String> subscriber) {
        toSubscribe(api.updateNickname(nickName, token, secretKey), subscriber);
    }
    public void suggest(String feedback, String token, String secretKey,Subscriber<String> subscriber) {
        toSubscribe(api.suggest(feedback, token, secretKey), subscriber);
    }
    public void postWithHeaders(String url, String appID, String appKey, RequestBody requestBody,Subscriber<String> subscriber){
        toSubscribe(api.postWithHeaders(url,appID,appKey,requestBody), subscriber);
    }
    /**
     * The token parameter follows requestBody, matching the interface's order.
     */
    public void postWithHeadersAndToken(String url, String appID, String appKey, RequestBody requestBody,String token,Subscriber<String> subscriber){
        toSubscribe(api.postWithHeadersAndToken(url,appID,appKey,requestBody,token), subscriber);
    }
    public void fillUserInfo(String email, String industry, String profession, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.fillUserInfo(email, industry, profession, token, secretKey), subscriber);
    }

    public void addUserCollect(String token, String secretKey, String folderId, Subscriber<String> subscriber) {
        toSubscribe(api.addUserCollect(token, secretKey, folderId), subscriber);
    }
    public void findCollected(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.findCollected(token, secretKey), subscriber);
    }

    public void saveFolder(String token, String secretKey, String folderName, Subscriber<String> subscriber) {
        toSubscribe(api.saveFolder(token, secretKey, folderName), subscriber);
    }
    public void queryFolder(String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.queryFolder(token, secretKey), subscriber);
    }

    public void deleteFolder(String token, String secretKey,String folderIds, Subscriber<String> subscriber) {
        toSubscribe(api.deleteFolder(token, secretKey,folderIds), subscriber);
    }
    public void register(String username, String password, String nickName, String captcha, Subscriber<String> subscriber) {
        toSubscribe(api.register(username, password, nickName, captcha), subscriber);
    }
    public void sendCaptcha(String userName, String type, Subscriber<String> subscriber) {
        toSubscribe(api.sendCaptcha(userName, type), subscriber);
    }
    /**
     * Fixes flag to "apor" so callers cannot choose it. findDataOplibPnc differs only in sending
     * "pnc" to the same path.
     */
    public void findDataOplibApor(String ids, String queryStr, Subscriber<String> subscriber) {
        toSubscribe(api.findDataOplibApor(ids, queryStr,"apor"), subscriber);
    }
    public void findDataOplibPnc(String ids, String queryStr, Subscriber<String> subscriber) {
        toSubscribe(api.findDataOplibPnc(ids, queryStr,"pnc"), subscriber);
    }
    public void updatePassword(String newpassword, String token, String secretKey, Subscriber<String> subscriber) {
        toSubscribe(api.updatePassword(newpassword, token, secretKey), subscriber);
    }
}
