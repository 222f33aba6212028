/*
 * Splits the raw payment result on semicolons and keeps only the values of the resultStatus and
 * result pairs. The memo pair and any other keys are dropped, and a field whose key never appears
 * stays null.
 */
package com.selviro.ly.utils;

/**
 * Parses the string the Alipay SDK's PayTask.pay returns:
 * "resultStatus={9000};memo={...};result={...}". resultStatus "9000" is paid, "8000" still being
 * confirmed, anything else failed or cancelled.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * The text between the braces of "key={value}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The value ends at the last brace, so braces inside the value are kept.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
