/*
 * Requests the details of one activity by id under method code M06 and turns the reply into an
 * ActivitiesDetailBean. sendRequest builds the request on a new background thread and passes it to
 * getResponseData, and doResponse later reads the status and body from nc. The bean is handed to
 * the ResponseBean before any parsing, and sendResponse is reached on every path, including a
 * status other than HTTP_OK, an empty body or a JSONException.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ActivitiesDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取派对详情
 */
public class GetActivitiesDetailApi extends BaseApi {
    /**
     * 派对id
     */
    private int activitiesId;

    public GetActivitiesDetailApi(int activitiesId) {
        this.activitiesId = activitiesId;
        this.methodCode = "M06";
    }

    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The id goes in as an int under key, and this map becomes the p value of the
                // outer envelope, next to the method code and the app-wide uuid.
                Object keyJson = JSONUtil.getJson(new String[]{"key"},
                        new Object[]{activitiesId});
                Object json = JSONUtil.getJson(new String[]{"m", "p", "uuid"},
                        new Object[]{methodCode, keyJson, IMeetUApp.getInstance().uuid});
                String requestData = json.toString();
                MyLog.i(requestData);
                getResponseData(requestData);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        ActivitiesDetailBean activitiesDetailBean = new ActivitiesDetailBean();
        // baseParser sees the raw body first, whatever the status code; the detail fields are only
        // read further down when the status is HTTP_OK and the body is not empty.
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(activitiesDetailBean);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.optJSONObject("result");
                    if (resultJson != null) {
                        //关键字段
                        JSONObject keyJson = resultJson.optJSONObject("key");
                        if (keyJson != null) {
                            // Each field uses an opt getter, so a missing key leaves 0, false or
                            // an empty string in the bean instead of throwing; for example a reply
                            // without isSigned gives participated false.
                            activitiesDetailBean.setActivitiesId(keyJson.optInt("id"));
                            activitiesDetailBean.setDescription(keyJson.optString("desc"));
                            activitiesDetailBean.setInterested(keyJson.optBoolean("isInterested"));
                            activitiesDetailBean.setParticipated(keyJson.optBoolean("isSigned"));
                            activitiesDetailBean.setFemaleLimit(keyJson.optInt("femalLimit"));
                            activitiesDetailBean.setFemaleInterested(keyJson.optInt("femaleInterestedLimit"));
                            activitiesDetailBean.setFemaleParticipated(keyJson.optInt("femaleSignedLimit"));
                            activitiesDetailBean.setMaleLimit(keyJson.optInt("maleLimit"));
                            activitiesDetailBean.setMaleInterested(keyJson.optInt("maleInterestedLimit"));
                            activitiesDetailBean.setMaleParticipated(keyJson.optInt("maleSignedLimit"));
                            // The three photo fields arrive as single strings and are passed
                            // through getStringList to become lists.
                            activitiesDetailBean.setInterestedPhotoList(getStringList(keyJson.optString("interestedPhotos")));
                            activitiesDetailBean.setParticipatedPhotoList(getStringList(keyJson.optString("signedPhotos")));
                            activitiesDetailBean.setPhotoList(getStringList(keyJson.optString("photos")));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body ends parsing without an error reaching the caller; the
                    // stack trace is printed only when the build mode is 2.
                    if (Consts.CURRENT_BUILD_MODE == 2) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
