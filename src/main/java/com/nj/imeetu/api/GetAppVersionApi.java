/*
 * Asks the server for the latest app version under method code M26 and fills an AppVersionInfoBean
 * with the version code, description and download url from result.key. The request carries an
 * empty key value, and the work runs on a new thread that passes the request to getResponseData;
 * doResponse then reads nc and always ends in sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.AppVersionInfoBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP更新信息
 */
public class GetAppVersionApi extends BaseApi {
    public GetAppVersionApi() {
        methodCode = "M26";
    }

    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // No parameter is passed; key is present with an empty string as its value.
                Object keyJson = JSONUtil.getJson(new String[]{"key"}, new Object[]{""});
                Object param = JSONUtil.getJson(new String[]{"m", "p", "uuid"}, new Object[]{methodCode, keyJson, IMeetUApp.getInstance().uuid});
                String message = param.toString();
                MyLog.i(message);
                getResponseData(message);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        baseParser(responseBean, nc.responseString);
        AppVersionInfoBean appVersionInfoBean = new AppVersionInfoBean();
        responseBean.setObject(appVersionInfoBean);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String responseString = nc.responseString;
            if (StringUtil.isNotEmpty(responseString)) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    JSONObject resultJson = object.optJSONObject("result");
                    if (resultJson != null) {
                        JSONObject keyJson = resultJson.optJSONObject("key");
                        if (keyJson != null) {
                            // Each field defaults to an empty string, so a reply that has key but
                            // lacks url gives an empty apk url rather than null.
                            appVersionInfoBean.setVersionCode(keyJson.optString("code", ""));
                            appVersionInfoBean.setVersionDesc(keyJson.optString("verDesc", ""));
                            appVersionInfoBean.setApkUrl(keyJson.optString("url", ""));
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures go no further than this block, with the trace printed only in
                    // build mode 2.
                    if (Consts.CURRENT_BUILD_MODE == 2) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
