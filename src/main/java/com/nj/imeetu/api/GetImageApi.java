/*
 * Builds an M09 request for an image id and, in doResponse, reads result.key from the reply. The
 * id is sent as a string and the request is built on a new thread and logged; the key value from
 * the reply is only written to the log before the ResponseBean goes to sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取图片
 */
public class GetImageApi extends BaseApi {
    /**
     * 图片id
     */
    private int imageId;

    public GetImageApi(int imageId) {
        this.imageId = imageId;
        this.methodCode = "M09";
    }

    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The int id is converted to its decimal string, so id 42 is sent as "42".
                Object keyJson = JSONUtil.getJson(new String[]{"key"},
                        new Object[]{String.valueOf(imageId)});
                Object json = JSONUtil.getJson(new String[]{"m", "p", "uuid"},
                        new Object[]{methodCode, keyJson, IMeetUApp.getInstance().uuid});
                String requestData = json.toString();
                MyLog.i(requestData);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        baseParser(responseBean, nc.responseString);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.optJSONObject("result");
                    if (resultJson != null) {
                        // opt is used instead of a typed getter, so key may be of any JSON type
                        // and is logged as it is.
                        Object keyJson = resultJson.opt("key");
                        MyLog.i("-------"+keyJson);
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
