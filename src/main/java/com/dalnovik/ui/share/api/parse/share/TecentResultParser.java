/*
 * Parses a JSON share reply into a ShareWeiboResult using two fields: "errcode" decides success
 * and "ret" picks the table that explains a failure. A zero errcode is success whatever ret says.
 * Otherwise FAIL is set, ret 4 routes to parseShareContent, ret 3 routes to parseOauth, and any
 * other ret keeps FAIL. The same errcode means different things in the two tables, so the
 * constants are split between two switches.
 */
package com.dalnovik.ui.share.api.parse.share;

import com.dalnovik.ui.share.api.result.ShareWeiboResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code fields below serve as case labels, so they must stay final with literal values to count
 * as compile-time constants.
 */
public final class TecentResultParser extends ShareParse {

    public TecentResultParser(final int TAG) {
        super(TAG);
    }
    
    /* 操作成功 */
    private final int TecentApi_Code_Success = 0;
    /* 操作过期 */
    private final int TecentApi_Code_TokenTimeOut = 4;
    /* 错误的Token */
    private final int TecentApi_Code_UnKnowToken = 3;
    /* 参数不合法 */
    private final int TecentApi_Code_Params = 7;
    /* 参数长度不合法 */
    private final int TecentApi_Code_ParamsLength = 11;
    /* 没有权限1 */
    private final int TecentApi_Code_Oauth1 = 5;
    /* 没有权限2 */
    private final int TecentApi_Code_Oauth2 = 6;

    /* 被封该用户 */
    private final int TecentApi_Code_Fucking = 4;
    /* 需要重新请求 */
    private final int TecentApi_Code_NoRequest = 5;
    /* 已经删除该条分享记录 */
    private final int TecentApi_Code_DeletedRecord = 6;
    /* 发布内容过长 */
    private final int TecentApi_Code_ContentLength = 8;
    /* 用户被封用户的个人信息 */
    private final int TecentApi_Code_FuckingInfo = 9;
    /* 请求太频繁 */
    private final int TecentApi_Code_Frequently = 10;
    /* 已删除的原始微博 */
    private final int TecentApi_Code_DeletedSource = 11;
    /* 需要审核的源微博 */
    private final int TecentApi_Code_CheckSource = 12;
    /* 重复内容 */
    private final int TecentApi_Code_RepeatContent = 13;
    /* 未实名认证的帐号,不能够发表视频广播和+T广播 */
    private final int TecentApi_Code_RealName = 14;
    /* 无法连接服务器 */
    private final int TecentApi_Code_Net = 10;
    

    @Override
    public ShareWeiboResult parseResult(String content) {
        
        ShareWeiboResult result = new ShareWeiboResult(TAG);
        try {
            JSONObject reply = new JSONObject(content);
            // Both keys are required: a missing key raises JSONException, which is caught below
            // and leaves the result at its initial code of -1.
            int ret = Integer.parseInt(reply.getString("ret"));
            int code = Integer.parseInt(reply.getString("errcode"));
            if (code == TecentApi_Code_Success) {
                result.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);
            } else {
                result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
                /* ret 为 4 时是发表内容的错误, 为 3 时是授权的错误 */
                if (ret == 4) {
                    // For example, errcode 4 with ret 4 yields ERRCODE_FUCKING (13), while errcode
                    // 4 with ret 3 yields ACCESSTOKEN_EXPIRED (12).
                    parseShareContent(code, result);
                } else if (ret == 3) {
                    parseOauth(code, result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Explains authorization failures (ret 3) for codes 3, 4, 5, 6, 7, 10 and 11; any other code
     * keeps FAIL. These constants cannot share one switch with the content table, because 4, 5, 6,
     * 10 and 11 appear in both and a switch rejects duplicate case labels.
     */
    private void parseOauth(final int errorCode, ShareWeiboResult result) {
        switch (errorCode) {
        case TecentApi_Code_UnKnowToken:
            result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
            break;
        case TecentApi_Code_TokenTimeOut:/* 操作过期 */
            result.setErrCode(ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED);
            break;
        case TecentApi_Code_Params:
        case TecentApi_Code_ParamsLength:
            result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
            break;
        case TecentApi_Code_Net:
            result.setErrCode(ShareWeiboResult.ERRCODE_NET);
            break;
        case TecentApi_Code_Oauth1:
        case TecentApi_Code_Oauth2:
            result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
            break;
        }
    }

    /**
     * Explains share-content failures (ret 4) for codes 4 through 14 except 7; unmatched codes
     * keep FAIL. For example, errcode 10 here gives FREQUENTLY (18), whereas under ret 3 it gives
     * NET (26).
     */
    private void parseShareContent(final int errorCode, ShareWeiboResult result) {
        switch (errorCode) {
        case TecentApi_Code_Fucking:
            result.setErrCode(ShareWeiboResult.ERRCODE_FUCKING);
            break;
        case TecentApi_Code_NoRequest:
            result.setErrCode(ShareWeiboResult.ERRCODE_NOREQUEST);
            break;
        case TecentApi_Code_DeletedRecord:
            result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDRECORD);
            break;
        case TecentApi_Code_ContentLength:
            result.setErrCode(ShareWeiboResult.ERRCODE_CONTENTLENGTH);
            break;
        case TecentApi_Code_FuckingInfo:
            result.setErrCode(ShareWeiboResult.ERRCODE_FUCKINGINFO);
            break;
        case TecentApi_Code_Frequently:
            result.setErrCode(ShareWeiboResult.ERRCODE_FREQUENTLY);
            break;
        case TecentApi_Code_DeletedSource:
            result.setErrCode(ShareWeiboResult.ERRCODE_DELETEDSOURCE);
            break;
        case TecentApi_Code_CheckSource:
            result.setErrCode(ShareWeiboResult.ERRCODE_CHECKSOURCE);
            break;
        case TecentApi_Code_RepeatContent:
            result.setErrCode(ShareWeiboResult.ERRCODE_REPEATCONTENT);
            break;
        case TecentApi_Code_RealName:
            result.setErrCode(ShareWeiboResult.ERRCODE_REALNAME);
            break;
        }
    }

}
