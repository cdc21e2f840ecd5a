/*
 * Percent-encodes only the file name after the last slash of an image URL and leaves the part
 * before it unchanged.
 */
package com.dalberix.meihou.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangeImageUrl {

    public static String changeImagUrl(String img) {
        String url;
        // With no slash, lastIndexOf returns -1, so startStr becomes 0 and the whole string is
        // encoded.
        int startStr = img.lastIndexOf("/") + 1; // 开始截取字符串的位置
        int endStr = img.length(); // 结束截取字符串的位置
        url = img.substring(0, startStr); // 得到不带图片名字的URL地址

        String picName = img.substring(startStr, endStr);
        try {
            // URLEncoder turns spaces into plus signs, so they become %20 here; for example, "a
            // b.png" becomes "a%20b.png".
            picName = URLEncoder.encode(picName, "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url += picName; // 重新拼装地址
        return url;
    }

}
