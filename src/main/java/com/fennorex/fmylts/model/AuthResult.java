/*
 * Holds the outcome of an authorisation call: the raw status and result strings, plus the
 * result_code and auth_code values picked out of the result string by the constructor.
 */
package com.fennorex.fmylts.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map an Alipay authorisation returns. Its result is a query-like string
 * (result_code="200"&auth_code="..."); with removeBrackets the quotes around each value are
 * dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * A null map leaves all four fields null; a null or empty result leaves resultCode and
     * authCode null.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair splits at its first '=', so auth_code="a=b" gives key auth_code and value
        // "a=b", or a=b with removeBrackets.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pieces without '=' are skipped. Keys other than these two are ignored, and a
            // repeated key keeps its last value.
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length check stops a lone quote from being cut with substring(1, 0), which would
            // throw.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
