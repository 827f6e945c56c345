/*
 * Fetches a page of invitations of one type, sorted by a given field, under method code M16, and
 * turns result.key into a list of InvitationBean. sendRequest builds the request on a new thread
 * and passes it to getResponseData. doResponse reads nc, puts the invitation type on the
 * ResponseBean as its flag and attaches the list before parsing. sendResponse runs on every path,
 * so a failed call delivers an empty list.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.InvitationBean;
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
 * 获取邀约列表
 */
public class GetInvitationListApi extends BaseApi {
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 邀约类型
     */
    private int invitationType;
    /**
     * 排序属性
     */
    private String orderBy;

    public GetInvitationListApi(int pageIndex, int invitationType, String orderBy) {
        this.pageIndex = pageIndex;
        this.invitationType = invitationType;
        this.orderBy = orderBy;
        this.methodCode = "M16";
    }

    public void sendRequest() {
        new Thread(){
            @Override
            public void run() {
                // pageIndex and invitationType go in as boxed ints rather than strings; orderBy is
                // passed unchanged.
                Object keyJson = JSONUtil.getJson(new String[]{"orderBy", "pageIndex", "invitationType"},
                        new Object[]{orderBy, pageIndex, invitationType});
                Object json = JSONUtil.getJson(new String[]{"key"}, new Object[]{keyJson});
                Object param = JSONUtil.getJson(new String[]{"m", "p", "uuid"},
                        new Object[]{methodCode, json, IMeetUApp.getInstance().uuid});
               String  requestData = param.toString();
                MyLog.i(requestData);
                getResponseData(requestData);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        // The type rides on the response as its flag, so a reply can be matched to the list type
        // that was requested.
        responseBean.setFlag(invitationType);
        List<InvitationBean> invitationBeans = new ArrayList<InvitationBean>();
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(invitationBeans);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.optJSONObject("result");
                    if (resultJson != null) {
                        JSONArray keyJson = resultJson.optJSONArray("key");
                        // A missing or empty key array skips the loop, leaving the list empty.
                        if (keyJson != null && keyJson.length() > 0) {
                            for (int i = 0; i < keyJson.length(); i++) {
                                // A non-object element throws here, ending the loop in the catch
                                // with only the earlier items kept.
                                JSONObject itemJson = keyJson.getJSONObject(i);
                                InvitationBean invitationBean = new InvitationBean();
                                invitationBean.setId(itemJson.optInt("id"));
                                invitationBean.setAddress(itemJson.optString("address"));
                                // Dates are read as longs and become 0 when missing.
                                invitationBean.setBeginDate(itemJson.optLong("beginDate"));
                                invitationBean.setEndDate(itemJson.optLong("endDate"));
                                invitationBean.setNickname(itemJson.optString("nickName"));
                                invitationBean.setActivityName(itemJson.optString("partyName"));
                                invitationBean.setStatus(itemJson.optInt("status"));
                                invitationBean.setPhoto(itemJson.optString("photo"));
                                invitationBean.setActivityPhoto(itemJson.optString("partyPhoto"));
                                // Prices use an explicit default of 0, so a missing price reads 0
                                // rather than NaN.
                                invitationBean.setMalePrice(itemJson.optDouble("malePrice",0));
                                invitationBean.setFemalePrice(itemJson.optDouble("femalePrice",0));
                                invitationBean.setPayType(itemJson.optInt("payType"));
                                invitationBean.setPartyId(itemJson.optInt("partyId"));
                                invitationBean.setUid(itemJson.optInt("uid"));
                                invitationBeans.add(invitationBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The trace is printed only in build mode 2; otherwise the error is silent.
                    if (Consts.CURRENT_BUILD_MODE == 2) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
