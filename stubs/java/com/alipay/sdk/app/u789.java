// Stand-in for the Alipay SDK's result formatter (no registry serves it).
package com.alipay.sdk.app;

public class u789 {

    // The result text of a pay: resultStatus={code};memo={memo};result={result}
    public static String ֏(int resultCode, String memo, String result) {
        return "resultStatus={" + resultCode + "};memo={" + memo + "};result={" + result + "}";
    }
}
