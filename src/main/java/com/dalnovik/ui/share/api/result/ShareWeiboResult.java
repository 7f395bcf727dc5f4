/*
 * Holds the outcome of a share parse: the platform tag fixed at construction and one error code
 * from 10 to 26, a range kept apart from the authorization codes 1 to 5.
 */
package com.dalnovik.ui.share.api.result;

public final class ShareWeiboResult {

    /**
     * 分享成功
     */
    public static final int ERRCODE_SUCCESS = 10;
    /**
     * 分享失败
     */
    public static final int ERRCODE_FAIL = 11;
    /**
     * access_token过期
     */
    public static final int ERRCODE_ACCESSTOKEN_EXPIRED = 12;

    /**
     * 被封用户
     */
    public static final int ERRCODE_FUCKING = 13;
    /**
     * 需要重新请求
     */
    public static final int ERRCODE_NOREQUEST = 14;
    /**
     * 已删除该条分享记录
     */
    public static final int ERRCODE_DELETEDRECORD = 15;
    /**
     * 发布内容过长
     */
    public static final int ERRCODE_CONTENTLENGTH = 16;
    /**
     * 被封用户的个人信息
     */
    public static final int ERRCODE_FUCKINGINFO = 17;
    /**
     * 请求太过频繁
     */
    public static final int ERRCODE_FREQUENTLY = 18;

    /**
     * 已删除的原始微博
     */
    public static final int ERRCODE_DELETEDSOURCE = 19;
    /**
     * 需要审核的原始微博
     */
    public static final int ERRCODE_CHECKSOURCE = 20;
    /**
     * 重复内容
     */
    public static final int ERRCODE_REPEATCONTENT = 21;
    /**
     * 未实名认证
     */
    public static final int ERRCODE_REALNAME = 22;
    /**
     * 该用户未知的access_token
     */
    public static final int ERRCODE_UNKNOW_ACCESSTOKEN = 23;
    /**
     * 参数不合法
     */
    public static final int ERRCODE_PARAMS = 24;

    /**
     * 验证
     */
    public static final int ERRCODE_OAUTH = 25;

    /**
     * 无法连接服务器
     */
    public static final int ERRCODE_NET = 26;

    private int tag = 0;

    /**
     * -1 lies outside 10 to 26. It remains only when the JSON-based parsers catch a JSONException,
     * since they set no code on that path.
     */
    private int errCode = -1;

    /**
     * The tag has no setter, so it is fixed for the object's life; each parser passes its own TAG
     * here.
     */
    public ShareWeiboResult(final int TAG) {
        tag = TAG;
    }

    public int getWeiboTag() {
        return tag;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }
}
