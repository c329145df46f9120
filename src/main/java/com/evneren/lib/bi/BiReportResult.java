/*
 * Server reply to an event report; Gson reads it from JSON through the code and result keys.
 */
package com.evneren.lib.bi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BiReportResult implements Serializable {
    /**
     * Fixed so serialized instances stay readable as long as the class changes only compatibly.
     */
    private static final long serialVersionUID = 8016374185112624309L;
    public static final int RESULT_SUCCESS = 1; // 请求成功

    /**
     * These codes share values with RESULT_SUCCESS, e.g. both equal 1, so code and result must be
     * read as separate fields.
     */
    public static final int ERROR_CODE_PARAM_ILLEGAL = 1;  // 参数错误
    public static final int ERROR_CODE_PARSE_DATA_FAIL = 2;  // 解析客户端上报数据失败
    public static final int ERROR_CODE_TOKEN = 3; // Token有误
    public static final int ERROR_CODE_RETRY = 4; // 需要重试

    @SerializedName("code")
    private int code;
    @SerializedName("result")
    private int result;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
