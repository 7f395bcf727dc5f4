/*
 * Turns a plain-text share reply into a ShareWeiboResult: "true", "yes" or "1" in any case means
 * success; anything else is FAIL, which parseErrorCode narrows when the reply is an integer.
 */
package com.dalnovik.ui.share.api.parse.share;

import com.dalnovik.ui.share.api.result.ShareWeiboResult;

public final class RenrenResultParse extends ShareParse {

    public RenrenResultParse(final int TAG) {
        super(TAG);
    }

    @Override
    public ShareWeiboResult parseResult(String content) {
        ShareWeiboResult result = new ShareWeiboResult(TAG);
        if (content.equalsIgnoreCase("true")
                || content.equalsIgnoreCase("yes") || content.equalsIgnoreCase("1")) {
            result.setErrCode(ShareWeiboResult.ERRCODE_SUCCESS);
        } else {
            result.setErrCode(ShareWeiboResult.ERRCODE_FAIL);
            /* 错误码为负数,去掉符号再判断是否为数字 */
            if (isNum(content.startsWith("-") ? content.substring(1) : content)) {
                int errorCode = Integer.parseInt(content);
                parseErrorCode(errorCode, result);
            }
        }
        return result;
    }

    /**
     * Codes other than -1 to -4, -7 and -8, such as -5 or 2, leave the FAIL already set.
     */
    private void parseErrorCode(final int code, ShareWeiboResult result) {
        switch (code) {
        case -1:
        case -2:
        case -3:
            result.setErrCode(ShareWeiboResult.ERRCODE_PARAMS);
            break;
        case -4:
            result.setErrCode(ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN);
            break;
        case -7:
        case -8:/* OAUTH FAIL */
            result.setErrCode(ShareWeiboResult.ERRCODE_OAUTH);
            break;
        }
    }
}
