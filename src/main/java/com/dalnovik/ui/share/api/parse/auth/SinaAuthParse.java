/*
 * Treats any non-empty authorization reply as success and a null or empty one as failure, tagging
 * the ShareAuthorizeResult with the constructor's tag.
 */
package com.dalnovik.ui.share.api.parse.auth;

import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;

public class SinaAuthParse extends AuthParse {

    public SinaAuthParse(final int TAG) {
        super(TAG);
    }

    @Override
    public ShareAuthorizeResult parseResult(String content) {
        ShareAuthorizeResult result = new ShareAuthorizeResult();
        result.setWeiboTag(TAG);
        if (content == null || content.length() == 0) {
            result.setErrorCode(ShareAuthorizeResult.ERRCODE_FAIL);
        } else {
            result.setErrorCode(ShareAuthorizeResult.ERRCODE_SUCCESS);
        }
        return result;
    }

}
