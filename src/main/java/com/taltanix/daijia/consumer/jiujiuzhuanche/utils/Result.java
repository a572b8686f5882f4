/*
 * Pulls the resultStatus value out of a payment result string with a regular expression.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
    /**
     * Captures the text between the first "resultStatus={" and the next "}"; empty braces give an
     * empty string.
     */
    private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
    //没有 resultStatus 时为 null
    public String resultStatus;

    public Result(String rawResult) {
        Matcher m = STATUS.matcher(rawResult);
        if (m.find()) {
            resultStatus = m.group(1);
        }
    }
}
