/*
 * Sends signed mail-service requests as JSON POST bodies and returns the response string. Each
 * method collects its parameters in a TreeMap and builds a signature string from it with
 * ParamsSignUtils. It appends the key, signs that text, upper-cases the result and adds it as
 * sign. The map is then serialized with fastjson and posted. Exceptions from signing or from
 * OkHttpUtil.postWithJson are not caught and reach the caller.
 */
package com.melmelin.xsj_users.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melmelin.xsj_users.model.MailCustomer;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.ParamsSignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import url.WPConfig;

public class MailServiceUtil {

    public static String syncCustomer(List<MailCustomer> list) throws Exception {

        // The signature covers appId alone. The customer list is not in the signed map and no
        // timestamp is added, so every call produces the same sign.
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", "YOUR_APP_ID");
        // The list goes into a separate HashMap as a fastjson tree, because the signing map holds
        // only Strings.
        paramsMap.put("list", JSONObject.toJSON(list));
        paramsMap.put("sign", mySign);
        String result = null;
        String jsonString = JSON.toJSONString(paramsMap);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/syncCustomer",
                jsonString);

        return result;

    }

    public static String mailTrace(String mailNo) throws Exception {
        // TreeMap keeps keys in ascending order (appId, mailNo, timestamp), so the signature input
        // does not depend on the order of the put calls.
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        parms.put("mailNo", mailNo);
        // The millisecond timestamp makes the signature differ from one call to the next.
        parms.put("timestamp", "" + System.currentTimeMillis());
        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();
        // sign is added only after signing, so it is not part of its own input. status is added
        // after that, so it appears in the body but lies outside the signature.
        parms.put("sign", mySign);
        parms.put("status", "1");
        // the signing key is left out of the log
        PLOG.jLog().d("mailTrace signStr---" + s);
        PLOG.jLog().d("mailTrace sign---" + mySign);
        String result = null;
        String jsonString = JSON.toJSONString(parms);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/mailTrace",
                jsonString);

        return result;

    }

    /**
     * Coordinates are passed as Strings and signed together with appId and a timestamp.
     */
    public static String searchBox(String longitude, String latitude) throws Exception {
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        parms.put("timestamp", "" + System.currentTimeMillis());

        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();
        parms.put("sign", mySign);
        String result = null;
        String jsonString = JSON.toJSONString(parms);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/searchBox",
                jsonString);

        return result;

    }

    /**
     * Signing and body are the same as in searchBox; only the endpoint path differs.
     */
    public static String searchOutlets(String longitude, String latitude) throws Exception {
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        parms.put("timestamp", "" + System.currentTimeMillis());

        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();
        parms.put("sign", mySign);
        String result = null;
        String jsonString = JSON.toJSONString(parms);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/searchOutlets",
                jsonString);

        return result;

    }

    public static String findMail(String userId, String status, Integer pageNo, Integer pageSize) throws Exception {
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        parms.put("userId", userId);
        // A null pageNo or pageSize is left out of both the signature and the body rather than
        // sent as an empty value.
        if (pageNo != null) {
            parms.put("pageNo", pageNo.toString());
        }
        if (pageSize != null) {
            parms.put("pageSize", pageSize.toString());
        }
        parms.put("timestamp", "" + System.currentTimeMillis());

        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();
        parms.put("sign", mySign);
        // As in mailTrace, status is added after signing and so is not covered by the sign, while
        // userId is.
        parms.put("status", status);
        String result = null;
        String jsonString = JSON.toJSONString(parms);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/findMail",
                jsonString);

        return result;

    }

    public static String findMailInputInfo(String status, String mobile, String mailNo) throws Exception {
        SortedMap<String, String> parms = new TreeMap<>();
        parms.put("appId", "YOUR_APP_ID");
        parms.put("mobile", mobile);
        parms.put("mailNo", mailNo);
        parms.put("timestamp", "" + System.currentTimeMillis());

        String s = ParamsSignUtils.createSignStr(parms);
        String stringA = s + "&key=" + "YOUR_SIGN_KEY";
        String mySign = ParamsSignUtils.createSign(stringA).toUpperCase();
        parms.put("sign", mySign);
        // mobile and mailNo are signed, but status is added after signing and only appears in the
        // body.
        parms.put("status", status);
        String result = null;
        String jsonString = JSON.toJSONString(parms);
        result = OkHttpUtil.postWithJson(WPConfig.kBASEURL + "/beeAPI/rs/mailService/findMailInputInfo",
                jsonString);

        return result;

    }
}
