/*
 * Base for share-reply parsers: holds the tag given to each ShareWeiboResult and provides isNum,
 * which subclasses call before Integer.parseInt.
 */
package com.dalnovik.ui.share.api.parse.share;

import com.dalnovik.ui.share.api.result.ShareWeiboResult;

public abstract class ShareParse {

    protected int TAG = 0;

    public ShareParse(final int TAG) {
        this.TAG = TAG;
    }

    public abstract ShareWeiboResult parseResult(String content);

    /**
     * True only if the string is non-blank and every character is a digit, so "-4" or " 12" gives
     * false.
     */
    public boolean isNum(String content) {
        if (content == null || content.trim().length() == 0) {
            return false;
        }
        char[] c = content.toCharArray();
        boolean result = true;
        for (int i = 0; i < c.length; i++) {
            if (!Character.isDigit(c[i])) {
                result = false;
                break;
            }
        }
        return result;
    }
}
