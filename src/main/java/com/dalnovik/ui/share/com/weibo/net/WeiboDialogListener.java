/*
 * Callback contract for dialog outcomes: a completed result Bundle, a dialog error, a
 * cancellation, or a WeiboException.
 */
package com.dalnovik.ui.share.com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

    public void onComplete(Bundle values);

    public void onError(DialogError e);

    public void onCancel();
    
    public void onWeiboException(WeiboException e);

}
