package com.raltalia.neartour.utils;

import android.text.TextUtils;

import com.raltalia.neartour.http2.RequestParams;

/**
 * String类型的封装工具类。
 */
public class StringUtil {

    /**
     * 字符转换（包括中文转换为unicode字符串）
     * 
     * @param c 传入的字符
     * @return 需要转换的字符串
     */
    private static String char2Ascii(char c) {
        if (c > 255) {
            StringBuilder sBuffer = new StringBuilder();
            sBuffer.append("\\u");
            int code = c >> 8;
            String tmp = Integer.toHexString(code);
            if (tmp.length() == 1) {
                sBuffer.append("0");
            }
            sBuffer.append(tmp);
            code = (c & 0xFF);
            tmp = Integer.toHexString(code);
            if (tmp.length() == 1) {
                sBuffer.append("0");
            }
            sBuffer.append(tmp);
            return sBuffer.toString();
        } else {
            return Character.toString(c);
        }
    }

    /**
     * 通过传入的参数拼接与分辨率和质量相关的图片URL
     * 
     * @param rawImageUrl 大图URL
     * @param dstWidth 拼接的宽
     * @param dstHeight 拼接的高
     * @param wantCrop 是否剪切
     * @param imgQulity 图片质量
     * @return
     */
    public static String getImageUrlByArgAndQuality(String rawImageUrl, int dstWidth, int dstHeight, boolean wantCrop,
                                                    int imgQulity) {
        if (rawImageUrl == null || rawImageUrl.length() == 0) {
            return "";
        }
        rawImageUrl = StringUtil.rawImageUrlOfSource(rawImageUrl);
        // The second quality value is always the first plus 3, and wantCrop only adds a c before
        // the underscore.
        String param = "_" + dstWidth + "-" + dstHeight + (wantCrop ? "c_" : "_") + imgQulity + "-" + (imgQulity + 3);
        rawImageUrl = rawImageUrl.replace("//", "//");
        if (rawImageUrl.endsWith(".jpg")) {
            // The parameters are inserted before the final suffix only,
            // e.g. "a.jpg" becomes "a_200-150c_75-78.jpg".
            rawImageUrl = rawImageUrl.substring(0, rawImageUrl.length() - 4) + param + ".jpg";
        } else if (rawImageUrl.endsWith(".png")) {
            rawImageUrl = rawImageUrl.substring(0, rawImageUrl.length() - 4) + param + ".png";
        } 
        // A URL ending in neither .jpg nor .png comes back in raw form without parameters.
        return rawImageUrl;
    }

    /**
     * 通过传入的参数拼接URL与QueryString路径
     * 
     * @param baseUrl URL地址
     * @param params 需要拼接的参数
     * @return 返回带有QueryString路径的URL,如果没有参数则返回原地址
     */
    public static String getUrlWithQueryString(String baseUrl, RequestParams params) {
        if (params != null) {
            // Null params return baseUrl unchanged; otherwise ? and the params' own string are
            // appended.
            baseUrl = baseUrl + "?" + params.getParamString();
        }
        return baseUrl;
    }

    /**
     * 字符串转换unicode
     * 
     * @param srcStr 传入的字符串
     * @return 需要转换的字符串
     */
    public static String native2Ascii(String srcStr) {
        char[] chartArr = srcStr.toCharArray();
        StringBuilder sBuffer = new StringBuilder();
        for (int i = 0; i < chartArr.length; i++) {
            sBuffer.append(char2Ascii(chartArr[i]));
        }
        return sBuffer.toString();
    }

    /**
     * 获得原图的URL
     * 
     * @param thumbImageUrl 截图地址
     * @return 原图的URL
     */
    public static String rawImageUrlOfSource(String thumbImageUrl) {
        if (thumbImageUrl == null || thumbImageUrl.length() == 0) {
            return thumbImageUrl;
        }
        String[] arr = thumbImageUrl.split("_");
        // arr.length = 3, 表示是缩略图url
        if (arr.length == 3) { 
            // Keeps the text before the first underscore and adds the last dot suffix of the third
            // piece, e.g. a_200-150c_75-78.jpg gives a.jpg.
            String noArgUrl = arr[0] + ".";
            String fourthTemp = arr[2];
            String[] fourthTempArr = fourthTemp.split("\\.");
            String suffix = fourthTempArr[fourthTempArr.length - 1];
            noArgUrl = noArgUrl + suffix;
            return noArgUrl;
        }
        // Any other underscore count returns the input unchanged.
        return thumbImageUrl;
    }

    public static String toNormalUrl(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            // These regexes contain no special characters, so e.g. /large/x.jpg becomes
            // /normal/x.jpg; null or empty input is returned as is.
            String out = raw.replaceAll("/large/", "/normal/");
            out = out.replaceAll("/small/", "/normal/");
            return out;
        }
        return raw;
    }
}
