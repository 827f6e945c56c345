/*
 * Loads a page of message summaries of one type under method code M19 and builds a list of
 * MessageSummaryBean from result.key. MessageType defines the values 0 and 1 for type, though the
 * constructor accepts any int. sendRequest builds the request on a new thread and passes it to
 * getResponseData, and doResponse reads nc, attaches the list before parsing and always ends in
 * sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.MessageSummaryBean;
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
 * 获取消息记录
 */
public class GetMessageSummaryApi extends BaseApi {
    /**
     * Page number and message type, sent as boxed ints in the request key.
     */
    private int pageIndex;
    private int type;

    public GetMessageSummaryApi(int pageIndex, int type) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.methodCode = "M19";
    }

    public void sendRequest() {
        new Thread(){
            @Override
            public void run() {
                Object keyJson = JSONUtil.getJson(new String[]{"pageIndex", "type"},
                        new Object[]{pageIndex, type});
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
        // An empty list is attached before the status check, so failures still deliver a list,
        // just an empty one.
        List<MessageSummaryBean> messageSummaryBeans = new ArrayList<MessageSummaryBean>();
        ResponseBean responseBean = new ResponseBean();
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(messageSummaryBeans);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultJson = object.optJSONObject("result");
                    if (resultJson != null) {
                        JSONArray keyJson = resultJson.optJSONArray("key");
                        // A missing or empty key array leaves the list empty.
                        if (keyJson != null && keyJson.length() > 0) {
                            for (int i = 0; i < keyJson.length(); i++) {
                                // A non-object element throws here and the catch ends the loop,
                                // keeping earlier items.
                                JSONObject itemJson = keyJson.getJSONObject(i);
                                MessageSummaryBean messageSummaryBean = new MessageSummaryBean();
                                messageSummaryBean.setId(itemJson.optInt("id"));
                                messageSummaryBean.setCreateTime(itemJson.optLong("createTime"));
                                messageSummaryBean.setFromUserId(itemJson.optInt("fromUserId"));
                                messageSummaryBean.setContent(itemJson.optString("topic"));
                                messageSummaryBean.setStatus(itemJson.optString("status"));
                                messageSummaryBean.setPhoto(itemJson.optString("photo"));
                                messageSummaryBean.setHasInvitation(itemJson.optBoolean("hasInvitation"));
                                messageSummaryBean.setType(itemJson.optInt("type"));
                                // Unlike the detail list, each summary also carries nickName.
                                messageSummaryBean.setNickname(itemJson.optString("nickName"));
                                messageSummaryBean.setSource(itemJson.optInt("source"));
                                messageSummaryBeans.add(messageSummaryBean);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }

    /**
     * Values for the type passed to the constructor; interface constants are implicitly public,
     * static and final.
     */
    public interface MessageType {
        /**
         * 私信
         */
        int PrivateLetter = 0;
        /**
         * 系统消息
         */
        int SystemMessage = 1;
    }
}
