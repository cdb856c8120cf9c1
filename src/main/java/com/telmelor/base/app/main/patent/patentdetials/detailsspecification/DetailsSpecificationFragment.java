/*
 * Shows a patent's summary text with up to three language tabs. onCreateView reads the patent
 * number from the arguments, binds the views and starts a detail request through IndexNetwork,
 * sending the user id and token from preferences. The reply string is turned into a flat map by
 * parseSummary. The subscriber then shows only the tabs that have text, selects the first one, and
 * attaches click listeners that swap the text and the highlight.
 */
package com.telmelor.base.app.main.patent.patentdetials.detailsspecification;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.base.R;
import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.mvpbase.BaseFragment;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class DetailsSpecificationFragment extends BaseFragment {
    /**
     * Inflated layout; bindViews looks up all four text views in it, so it must be set first.
     */
    private View rootView;

    private String patentNumber="";

    private TextView summaryText;
    private TextView originalTab;
    private TextView englishTab;
    private TextView chineseTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_details_specification,container,false);
        // The caller must put the patent number under the key "pn"; it is read before the request
        // starts.
        patentNumber=getArguments().getString("pn");
        bindViews();
        loadSummary();
        return rootView;
    }

    private void loadSummary(){
        // The subscriber keeps the parsed map in its own field, so the tab listeners created below
        // read the map from this reply.
        IndexNetwork.getInstance().showDetail(patentNumber, PreferenceUtil.getUserId(getActivity()),
                PreferenceUtil.getToken(getActivity()), new Subscriber() {
                    private Map<String,String> summaryMap;
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the tabs and text keep their layout state.
                        LogUtil.log("zzzzzz",e.toString());

                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the network layer delivers the raw reply body as a
                        // String.
                        handleSummary((String) o);
                    }

                    public void handleSummary(String summary){
                        summaryMap=parseSummary(summary);
                        LogUtil.log("zzzzzz",summary);
                        // A failed or unparsable reply leaves the page as the layout defines it,
                        // with no tab listeners to read the missing map.
                        if(summaryMap==null){
                            return;
                        }

                        // Only show the tabs for languages that have a summary
                        originalTab.setVisibility(TextUtils.isEmpty(summaryMap.get("summaryOri"))?View.GONE:View.VISIBLE);
                        englishTab.setVisibility(TextUtils.isEmpty(summaryMap.get("summaryEn"))?View.GONE:View.VISIBLE);
                        chineseTab.setVisibility(TextUtils.isEmpty(summaryMap.get("summaryCn"))?View.GONE:View.VISIBLE);

                        // Picks the starting tab in the order original, English, Chinese, so the
                        // first one with text is shown. If none has text, the summary view keeps
                        // its layout text and no tab is highlighted.
                        if(originalTab.getVisibility()==View.VISIBLE) {
                            summaryText.setText(summaryMap.get("summaryOri"));
                            selectOriginalTab();
                        }
                        else if(englishTab.getVisibility()==View.VISIBLE) {
                            summaryText.setText(summaryMap.get("summaryEn"));
                            selectEnglishTab();
                        }
                        else if(chineseTab.getVisibility()==View.VISIBLE) {
                            summaryText.setText(summaryMap.get("summaryCn"));
                            selectChineseTab();
                        }


                        // Listeners are attached even to hidden tabs, but a GONE view cannot
                        // receive clicks.
                        originalTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summaryText.setText(summaryMap.get("summaryOri"));
                                selectOriginalTab();
                            }
                        });

                        englishTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summaryText.setText(summaryMap.get("summaryEn"));
                                selectEnglishTab();
                            }
                        });

                        chineseTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summaryText.setText(summaryMap.get("summaryCn"));
                                selectChineseTab();
                            }
                        });
                    }
                });
    }

    /**
     * Returns null for a null reply or invalid JSON. It also returns null unless "success" reads
     * as "true", ignoring case. For example, {"success":"false"} and a reply with no "success" key
     * both give null, because optString yields "false" or "" and parseBoolean treats both as
     * false.
     */
    public Map<String,String> parseSummary(String summary){
        if(summary!=null){
            try {
                JSONObject json = new JSONObject(summary);
                // Holds three status keys plus seven content keys, ten in total.
                Map<String,String> jsonmap = new HashMap<String, String>(10);
                jsonmap.put("success", json.optString("success"));
                jsonmap.put("errorType", json.optString("errorType"));
                jsonmap.put("message", json.optString("message"));
                if (Boolean.parseBoolean(json.optString("success"))) {
                    JSONArray array = json.optJSONArray("data");
                    // Every entry writes the same seven keys, so when "data" has several entries,
                    // the values from the last entry are the ones kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        // Claims and summaries sit in nested objects. optString fills any absent
                        // field with an empty string, which the tab visibility check then treats
                        // as missing.
                        JSONObject claimMap = data.optJSONObject("claimMap");
                        JSONObject desMap = data.optJSONObject("desMap");

                        jsonmap.put("pnc", data.optString("pnc"));
                        jsonmap.put("claimCn", claimMap.optString("claimCn"));
                        jsonmap.put("claimEn", claimMap.optString("claimEn"));
                        jsonmap.put("claimOri", claimMap.optString("claimOri"));
                        jsonmap.put("summaryCn", desMap.optString("summaryCn"));
                        jsonmap.put("summaryEn", desMap.optString("summaryEn"));
                        jsonmap.put("summaryOri", desMap.optString("summaryOri"));
                    }
                    return jsonmap;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * Must run after rootView is inflated and before loadSummary, because the reply handler uses
     * these fields.
     */
    private void bindViews(){
        summaryText=(TextView)rootView.findViewById(R.id.des_a);
        originalTab=(TextView)rootView.findViewById(R.id.summ_ori);
        englishTab=(TextView)rootView.findViewById(R.id.summ_en);
        chineseTab=(TextView)rootView.findViewById(R.id.summ_cn);
    }

    /**
     * Each select method gives its tab the filled colors and the other two the inverted pair, so
     * exactly one tab looks selected. All three methods set all three tabs, so the calls can come
     * in any order.
     */
    private void selectOriginalTab(){
        originalTab.setBackgroundColor(Color.parseColor("#1DB0C3"));
        originalTab.setTextColor(Color.parseColor("#ffffff"));
        chineseTab.setBackgroundColor(Color.parseColor("#ffffff"));
        chineseTab.setTextColor(Color.parseColor("#1DB0C3"));
        englishTab.setBackgroundColor(Color.parseColor("#ffffff"));
        englishTab.setTextColor(Color.parseColor("#1DB0C3"));
    }
    private void selectEnglishTab(){
        originalTab.setBackgroundColor(Color.parseColor("#ffffff"));
        originalTab.setTextColor(Color.parseColor("#1DB0C3"));
        englishTab.setBackgroundColor(Color.parseColor("#1DB0C3"));
        englishTab.setTextColor(Color.parseColor("#ffffff"));
        chineseTab.setBackgroundColor(Color.parseColor("#ffffff"));
        chineseTab.setTextColor(Color.parseColor("#1DB0C3"));
    }
    private void selectChineseTab(){
        originalTab.setBackgroundColor(Color.parseColor("#ffffff"));
        originalTab.setTextColor(Color.parseColor("#1DB0C3"));
        chineseTab.setBackgroundColor(Color.parseColor("#1DB0C3"));
        chineseTab.setTextColor(Color.parseColor("#ffffff"));
        englishTab.setBackgroundColor(Color.parseColor("#ffffff"));
        englishTab.setTextColor(Color.parseColor("#1DB0C3"));
    }
}
