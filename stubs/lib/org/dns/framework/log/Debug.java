/* Stand-in for the dns framework's Debug log. */
package org.dns.framework.log;

import android.util.Log;

public class Debug {

	public static void out(String s) {
		Log.d("dns", String.valueOf(s));
	}
}
