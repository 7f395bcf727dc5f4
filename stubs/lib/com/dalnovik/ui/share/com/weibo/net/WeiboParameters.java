/* Stand-in for the Sina weibo SDK's WeiboParameters: ordered request parameters. */
package com.dalnovik.ui.share.com.weibo.net;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {

	final List<String> keys = new ArrayList<String>();
	final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}
}
