/*
 * Callbacks through which the share APIs report share and authorize results, cancels, errors and
 * unbinds, with the last three naming the platform by a tag such as ShareApi.TAG_TECENT.
 */
package com.dalnovik.ui.share.api.parents;

import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;

/**
 * ShareApi监听接口，不同的认证的方式可以设置回调监听器
 */
public interface ShareApiListener {

	void OnCompleteWeiboShare(ShareWeiboResult result);

	void OnCompleteAuthorize(ShareAuthorizeResult result);

	void OnCancel(int weiboTag);

	void OnError(String errorMsg, int weiboTag);

	void OnUnbind(int result, int weiboTag);
}
