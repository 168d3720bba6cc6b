package com.melmelin.xsj_users.unit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

/**
 * Request signing for the mail and parking services, and query-string reading.
 */
public class ParamsSignUtils {

    /**
     * Joins the parameters as "k1=v1&k2=v2" in key order. Parameters with an empty value and the
     * "sign" parameter itself are left out.
     */
    public static String createSignStr(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null || value.length() == 0 || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * The signature of a sign string: its MD5 as lower-case hex.
     */
    public static String createSign(String signStr) {
        return MD5Utils.format32(signStr);
    }

    /**
     * The query parameters of a URL, URL-decoded, e.g. "http://a/b?title=%E5%95%86&x=1" gives
     * {title=商, x=1}. A URL without "?" gives an empty map.
     */
    public static Map<String, Object> getUrlParams(String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
