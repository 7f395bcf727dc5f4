/*
 * Maps a one-character status reply to a ShareAuthorizeResult code: "0" success, "1" request
 * failure, "2" verification failure, "3" access failure.
 */
package com.dalnovik.ui.share.api.parse.auth;

import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;

public class TecentAuthParse extends AuthParse {

    public TecentAuthParse(int TAG) {
        super(TAG);
    }

    @Override
    public ShareAuthorizeResult parseResult(String content) {
        ShareAuthorizeResult r = new ShareAuthorizeResult();
        r.setWeiboTag(TAG);
        // Matching is exact, so " 0" or "00" falls through to FAIL.
        if(content.equals("0")){
            r.setErrorCode(ShareAuthorizeResult.ERRCODE_SUCCESS);
        } else if(content.equals("1")){
            r.setErrorCode(ShareAuthorizeResult.ERRCODE_REQUESTFAIL);
        } else if(content.equals("2")){
            r.setErrorCode(ShareAuthorizeResult.ERRCODE_VERIFICATEFAIL);
        } else if(content.equals("3")){
            r.setErrorCode(ShareAuthorizeResult.ERRCODE_ACCESSFAIL);
        } else {
            r.setErrorCode(ShareAuthorizeResult.ERRCODE_FAIL);
        }
        return r;
    }

}
