/*
 * Parses a JSON share reply into a ShareWeiboResult. parseResult reports success when the reply
 * has no non-null "error_code"; otherwise it sets FAIL and, if the code is all digits,
 * parseAuthContent narrows it through the constant table. Numeric codes not in the table stay at
 * FAIL, and a reply that is not valid JSON leaves the result at its initial code of -1 after the
 * stack trace is printed.
 */
package com.dalnovik.ui.share.api.parse.share;

import com.dalnovik.ui.share.api.result.ShareWeiboResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class SinaResultParse extends ShareParse {

    public SinaResultParse(final int TAG) {
        super(TAG);
    }

    /* 操作过期 */
    private final int SinaApi_Code_TokenTimeOut = 21315;
    /* access_token 不合法1 */
    private final int SinaApi_Code_IllegalToken1 = 21316;
    /* access_token 不合法2 */
    private final int SinaApi_Code_IllegalToken2 = 21317;
    /* access_token 不合法3 */
    private final int SinaApi_Code_IllegalToken3 = 21501;
    /* 参数不合法1 */
    private final int SinaApi_Code_Params1 = 21305;
    /* 参数不合法2 */
    private final int SinaApi_Code_Params2 = 20014;
    /* Oauth 需要重新授权 */
    private final int SinaApi_Code_Oauth = 21306;
    /* 发布内容过长1 */
    private final int SinaApi_Code_ContentLength1 = 20012;
    /* 发布内容过长2 */
    private final int SinaApi_Code_ContentLength2 = 20013;
    /* 重复内容 */
    private final int SinaApi_Code_RepeatContent = 20019;
    /* 请求太频繁 */
    private final int SinaApi_Code_Frequently = 20016;
    /* 无法连接服务器1 */
    private final int SinaApi_Code_Net1 = 10009;
    /* 无法连接服务器2 */
    private final int SinaApi_Code_Net2 = 10010;
    /* 无法连接服务器3 */
    private final int SinaApi_Code_Net3 = 10011;
    /* 不存在微博 */
    private final int SinaApi_Code_UnExist = 20101;
    /* appkey 不合法 */
    private final int SinaApi_Code_IllegalAppKey = 21611;

    @Override
    public ShareWeiboResult parseResult(String content) {

        ShareWeiboResult result = new ShareWeiboResult(TAG);
        try {
            JSONObject reply = new JSONObject(content);
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case counts as success.
            if (!reply.isNull("error_code")) {
                result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
                // The code is read as a string and checked with isNum, so a non-numeric value
                // keeps plain FAIL rather than reaching parseInt.
                String codeStr = reply.getString("error_code");
                if (isNum(codeStr)) {
                    int authError = Integer.parseInt(codeStr);
                    parseAuthContent(authError, result);
                }
            } else {
                result.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Maps a numeric error code onto ShareWeiboResult categories. For example, 21501 gives
     * UNKNOW_ACCESSTOKEN (23), 10010 gives NET (26), and 21611 falls under PARAMS (24). The case
     * labels work only because the fields are final with literal initializers, which makes them
     * compile-time constants. Each value must also stay distinct within this switch.
     */
    private void parseAuthContent(final int errorCode, ShareWeiboResult result) {
        switch (errorCode) {
        case SinaApi_Code_TokenTimeOut:
            result.setErrCode(ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED);/* access_token已过期 */
            break;
        case SinaApi_Code_IllegalToken1:
        case SinaApi_Code_IllegalToken2:
        case SinaApi_Code_IllegalToken3:
            result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
            break;

        case SinaApi_Code_Params1:
        case SinaApi_Code_Params2:
        case SinaApi_Code_IllegalAppKey:
            result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
            break;

        case SinaApi_Code_Oauth:
            result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
            break;
        case SinaApi_Code_ContentLength1:
        case SinaApi_Code_ContentLength2:
            result.setErrCode(ShareWeiboResult.ERRCODE_CONTENTLENGTH);
            break;

        case SinaApi_Code_Frequently:
            result.setErrCode(ShareWeiboResult.ERRCODE_FREQUENTLY);
            break;
        case SinaApi_Code_Net1:
        case SinaApi_Code_Net2:
        case SinaApi_Code_Net3:
            result.setErrCode(ShareWeiboResult.ERRCODE_NET);
            break;
        case SinaApi_Code_UnExist:
            result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDSOURCE);
            break;
        case SinaApi_Code_RepeatContent:
            result.setErrCode(ShareWeiboResult.ERRCODE_REPEATCONTENT);
            break;
        }
    }

}
