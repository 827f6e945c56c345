/*
 * Fetches a list of activities under method code M05 and turns the key array of the reply into a
 * list of ActivitiesBean. Four constructors choose between paging by pageIndex and filtering by
 * uid, with or without a flag. sendRequest builds the request on a new thread and hands it to
 * getResponseData, and doResponse reads nc afterwards. The flag is never sent to the server: it is
 * copied onto the ResponseBean and, when it equals 2, marks every parsed item as expired.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ActivitiesBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取派对列表
 */
public class GetActivitiesListApi extends BaseApi {
    /**
     * 派对类型
     */
    private int activitiesType;
    /**
     * 页数
     */
    private int pageIndex;
    /**
     * 用户id
     */
    private String uid;
    private int flag;//为2时派对标记为已过期

    public GetActivitiesListApi(int activitiesType, int pageIndex) {
        this.activitiesType = activitiesType;
        this.pageIndex = pageIndex;
        this.methodCode = "M05";
    }

    public GetActivitiesListApi(int activitiesType, int flag, int pageIndex) {
        this.activitiesType = activitiesType;
        this.flag = flag;
        this.pageIndex = pageIndex;
        this.methodCode = "M05";
    }

    /**
     * pageIndex keeps its default 0 here, while the first two constructors leave uid null; flag
     * defaults to 0 wherever it is not passed.
     */
    public GetActivitiesListApi(int activitiesType, String uid) {
        this.activitiesType = activitiesType;
        this.uid = uid;
        this.methodCode = "M05";
    }

    public GetActivitiesListApi(int activitiesType, String uid, int flag) {
        this.activitiesType = activitiesType;
        this.uid = uid;
        this.flag = flag;
        this.methodCode = "M05";
    }

    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // All three values are converted to strings, so for activitiesType 1 and pageIndex
                // 2 the key map holds "1" and "2"; the map is nested under key and then under p in
                // the outer envelope.
                Object keyJson = JSONUtil.getJson(new String[]{"partyType", "uid", "pageIndex"},
                        new String[]{String.valueOf(activitiesType), uid, String.valueOf(pageIndex)});
                Object json = JSONUtil.getJson(new String[]{"key"}, new Object[]{keyJson});
                Object param = JSONUtil.getJson(new String[]{"m", "p", "uuid"},
                        new Object[]{methodCode, json, IMeetUApp.getInstance().uuid});
                String requestData = param.toString();
                MyLog.i(requestData);
                getResponseData(requestData);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        // The flag is put on the response so it travels with the result through sendResponse.
        responseBean.setFlag(flag);
        List<ActivitiesBean> activitiesBeans = new ArrayList<ActivitiesBean>();
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(activitiesBeans);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.optJSONObject("result");
                    if (resultJson != null) {
                        JSONArray keyJson = resultJson.optJSONArray("key");
                        // An absent or empty key array leaves the list empty, and that empty list
                        // is still sent.
                        if (keyJson != null && keyJson.length() > 0) {
                            for (int index = 0; index < keyJson.length(); index++) {
                                // getJSONObject throws if an element is not an object, which jumps
                                // to the catch and keeps only the items added before it.
                                JSONObject itemJson = keyJson.getJSONObject(index);
                                ActivitiesBean activitiesBean = new ActivitiesBean();
                                activitiesBean.setActivitiesId(itemJson.optInt("id"));
                                activitiesBean.setImageId(itemJson.optString("indexPhoto"));
                                activitiesBean.setName(itemJson.optString("name"));
                                activitiesBean.setStartTime(itemJson.optLong("beginDate"));
                                activitiesBean.setEndTime(itemJson.optLong("endDate"));
                                activitiesBean.setAddress(itemJson.optString("address"));
                                // optDouble without a default yields NaN when a price is missing,
                                // unlike the 0 that the int and long getters return.
                                activitiesBean.setMalePrice(itemJson.optDouble("malePrice"));
                                activitiesBean.setFemalePrice(itemJson.optDouble("femalPrice"));
                                activitiesBean.setPriceDesc(itemJson.optString("priceDesc"));
                                activitiesBean.setParticipatedNumber(itemJson.optInt("totalSignedLimit"));
                                activitiesBean.setInterestedNumber(itemJson.optInt("totalInterestedLimit"));
                                if (flag == 2){
                                    activitiesBean.setExpired(true);
                                }
                                activitiesBeans.add(activitiesBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (Consts.CURRENT_BUILD_MODE == 2) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
