/*
 * Carries the outcome of an authorization parse: the platform tag set by the AuthParse subclasses
 * and one of the codes 1 to 5.
 */
package com.dalnovik.ui.share.api.result;

public final class ShareAuthorizeResult {

    /**
     * 成功
     */
    public static final int ERRCODE_SUCCESS = 1;

    /**
     * 失败
     */
    public static final int ERRCODE_FAIL = 2;

    /**
     * 请求失败
     */
    public static final int ERRCODE_REQUESTFAIL = 3;

    /**
     * 验证失败
     */
    public static final int ERRCODE_VERIFICATEFAIL = 4;

    /**
     * 获取accessToken失败
     */
    public static final int ERRCODE_ACCESSFAIL = 5;

    /**
     * Stays 100 until setWeiboTag is called; each AuthParse subclass sets it before anything else.
     */
    private int tag = 100;

    /**
     * 0 matches no ERRCODE constant, so it marks a reply that no branch classified.
     */
    private int errorCode = 0;

    public int getWeiboTag() {
        return tag;
    }

    public void setWeiboTag(final int tag) {
        this.tag = tag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }
}
