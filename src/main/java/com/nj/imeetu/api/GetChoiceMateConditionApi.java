/*
 * Loads the partner requirements stored for a user id under method code M22 and copies them from
 * result.key into a ChoiceMateConditionBean. sendRequest builds the request on a new thread and
 * passes it to getResponseData; doResponse reads nc, hands the bean to the ResponseBean before any
 * parsing and always finishes with sendResponse.
 */
package com.nj.imeetu.api;

import com.nj.imeetu.IMeetUApp;
import com.nj.imeetu.bean.ChoiceMateConditionBean;
import com.nj.imeetu.bean.ResponseBean;
import com.nj.imeetu.common.MyLog;
import com.nj.imeetu.utils.JSONUtil;
import com.nj.imeetu.utils.StringUtil;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 选择伴侣条件
 */
public class GetChoiceMateConditionApi extends BaseApi {
    /**
     * 用户id
     */
    private String uid;

    public GetChoiceMateConditionApi(String uid) {
        this.uid = uid;
        methodCode = "M22";
    }

    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The uid string itself is the key value, not a nested map; the envelope lists its
                // keys in the order m, uuid, p.
                Object keyJson = JSONUtil.getJson(new String[]{"key"}, new String[]{uid});
                Object param = JSONUtil.getJson(new String[]{"m", "uuid", "p"}, new Object[]{methodCode, IMeetUApp.getInstance().uuid, keyJson});
                String message = param.toString();
                MyLog.i(message);
                getResponseData(message);
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ResponseBean responseBean = new ResponseBean();
        ChoiceMateConditionBean choiceMateConditionBean = new ChoiceMateConditionBean();
        // The bean is attached whatever the status, so a failed call still delivers a bean with
        // none of its fields set.
        baseParser(responseBean, nc.responseString);
        responseBean.setObject(choiceMateConditionBean);
        if (nc.responseCode == HttpURLConnection.HTTP_OK) {
            String responseString = nc.responseString;
            if (StringUtil.isNotEmpty(responseString)) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    JSONObject resultJson = object.optJSONObject("result");
                    if (resultJson != null) {
                        JSONObject keyJson = resultJson.optJSONObject("key");
                        if (keyJson != null) {
                            // Age, height, weight, income, description and province are kept as
                            // strings, while education, occupation, house and car are read as ints
                            // and become 0 when missing.
                            choiceMateConditionBean.setAge(keyJson.optString("loverAge"));
                            choiceMateConditionBean.setHeight(keyJson.optString("loverHeight"));
                            choiceMateConditionBean.setWeight(keyJson.optString("loverWeight"));
                            choiceMateConditionBean.setEducation(keyJson.optInt("loverEducation"));
                            choiceMateConditionBean.setOccupation(keyJson.optInt("loverOccupation"));
                            choiceMateConditionBean.setIncome(keyJson.optString("loverIncome"));
                            choiceMateConditionBean.setHouseSituation(keyJson.optInt("loverHasHouse"));
                            choiceMateConditionBean.setCarSituation(keyJson.optInt("loverHasCar"));
                            choiceMateConditionBean.setDescription(keyJson.optString("loverDesc"));
                            choiceMateConditionBean.setResidence(keyJson.optString("loverProvince"));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        sendResponse(responseBean, methodCode);
    }
}
