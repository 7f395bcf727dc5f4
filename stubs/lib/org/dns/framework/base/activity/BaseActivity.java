/* Stand-in for the dns framework's BaseActivity (the app's own net/parse/file framework, not served by any registry). */
package org.dns.framework.base.activity;

import android.app.Activity;
import android.content.Context;

public class BaseActivity extends Activity {

	/** 子类使用的上下文，即本Activity */
	protected Context context = this;
}
