/*
 * Reads an authorization reply made of two flags joined by "@" and maps them to a
 * ShareAuthorizeResult code.
 */
package com.dalnovik.ui.share.api.parse.auth;

import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;

public class RenrenAuthParse extends AuthParse {

    private final String renrenSplit = "@";

    public RenrenAuthParse(int TAG) {
        super(TAG);
    }

    @Override
    public ShareAuthorizeResult parseResult(String content) {
        ShareAuthorizeResult result = new ShareAuthorizeResult();
        result.setWeiboTag(TAG);
        String[] flags = content.split(renrenSplit);
        if (flags[0].equalsIgnoreCase("true")
                && flags[1].equalsIgnoreCase("true")) {
            result.setErrorCode(ShareAuthorizeResult.ERRCODE_SUCCESS);
        } else {
            // Both flags "true" (any case) give SUCCESS; otherwise these checks run in order, so
            // "false@true" gives ACCESSFAIL and "false@false" ends as FAIL because the second
            // check overwrites the first; flags that are neither word leave the initial 0.
            if (flags[0].equalsIgnoreCase("false")) {
                result.setErrorCode(ShareAuthorizeResult.ERRCODE_ACCESSFAIL);
            }
            if (flags[1].equalsIgnoreCase("false")) {
                result.setErrorCode(ShareAuthorizeResult.ERRCODE_FAIL);
            }
        }

        return result;
    }

}
