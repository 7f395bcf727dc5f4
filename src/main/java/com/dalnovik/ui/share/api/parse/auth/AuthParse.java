/*
 * Base for parsers that turn a platform's authorization reply string into a ShareAuthorizeResult
 * stamped with the tag given at construction.
 */
package com.dalnovik.ui.share.api.parse.auth;

import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;

public abstract class AuthParse {

    /* 解析标签 */
    protected int TAG = 0;

    public AuthParse(final int TAG) {
        this.TAG = TAG;
    }

    /* 返回验证结果 */
    public abstract ShareAuthorizeResult parseResult(String content);
}
