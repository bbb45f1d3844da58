/*
 * Outcome of a business call: data on success, or non-empty errorText on failure, which isError
 * tests.
 */
package cn.com.garlevel.common.utils.bizunit;

import android.text.TextUtils;

/**
 * 业务单元的返回结果：errorText不为空即出错
 */
public class Result<T> {
    public T data;
    private String errorText;

    public Result() {
    }

    public Result(T data) {
        this.data = data;
    }

    public Result(boolean isError, String errorText) {
        // With isError false the text is dropped and the result counts as success; an empty
        // errorText also counts as success.
        this.errorText = isError ? errorText : null;
    }

    public boolean isError() {
        return !TextUtils.isEmpty(errorText);
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
