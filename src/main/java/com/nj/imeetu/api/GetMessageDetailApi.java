/*
 * Loads the messages for one fromUserId under method code M20 and builds a list of
 * MessageDetailBean from result.key. sendRequest builds the request on a new thread and passes it
 * to getResponseData; doResponse reads nc, attaches the list before parsing and always ends in
 * sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.MessageDetailBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取消息详情
 */
public class GetMessageDetailApi extends BaseApi {
    /**
     * 用户id
     */
    private String uid;

    public GetMessageDetailApi(String uid) {
        this.uid = uid;
        this.methodCode = "M20";
    }

    public void sendRequest() {
        new Thread(){
            @Override
            public void run() {
                // pageIndex is fixed at "0", so each call asks for the same page whatever has been
                // loaded before; both values are strings.
                Object keyJson = JSONUtil.getJson(new String[]{"fromUserId", "pageIndex"},
                        new String[]{uid, String.valueOf(0)});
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
        // The list is created first so that an empty list is what gets delivered when the status
        // is not HTTP_OK, the body is empty or parsing fails.
        List<MessageDetailBean> messageDetailBeans = new ArrayList<MessageDetailBean>();
        ResponseBean responseBean = new ResponseBean();
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(messageDetailBeans);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultJson = object.optJSONObject("result");
                    if (resultJson != null) {
                        JSONArray keyJson = resultJson.optJSONArray("key");
                        if (keyJson != null && keyJson.length() > 0) {
                            for (int i = 0; i < keyJson.length(); i++) {
                                JSONObject itemJson = keyJson.getJSONObject(i);
                                MessageDetailBean messageDetailBean = new MessageDetailBean();
                                messageDetailBean.setId(itemJson.optInt("id"));
                                messageDetailBean.setCreateTime(itemJson.optLong("createTime"));
                                messageDetailBean.setFromUserId(itemJson.optInt("fromUserId"));
                                // The server's topic field becomes the message content.
                                messageDetailBean.setContent(itemJson.optString("topic"));
                                // status and gender are kept as strings, while type and source are
                                // ints that become 0 when missing.
                                messageDetailBean.setStatus(itemJson.optString("status"));
                                messageDetailBean.setPhoto(itemJson.optString("photo"));
                                messageDetailBean.setHasInvitation(itemJson.optBoolean("hasInvitation"));
                                messageDetailBean.setType(itemJson.optInt("type"));
                                // Every parsed message is marked as sent successfully, independent
                                // of anything in the reply.
                                messageDetailBean.setSendSuccessFully(true);
                                messageDetailBean.setSource(itemJson.optInt("source"));
                                messageDetailBean.setGender(itemJson.optString("gender"));
                                messageDetailBeans.add(messageDetailBean);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
