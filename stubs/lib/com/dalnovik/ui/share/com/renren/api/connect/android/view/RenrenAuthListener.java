/* Stand-in for the Renren Connect SDK's RenrenAuthListener: outcomes of the sign-in. */
package com.dalnovik.ui.share.com.renren.api.connect.android.view;

import android.os.Bundle;

import com.dalnovik.ui.share.com.renren.api.connect.android.exception.RenrenAuthError;

public interface RenrenAuthListener {

	void onComplete(Bundle values);

	void onRenrenAuthError(RenrenAuthError renrenAuthError);

	void onCancelLogin();

	void onCancelAuth(Bundle values);
}
