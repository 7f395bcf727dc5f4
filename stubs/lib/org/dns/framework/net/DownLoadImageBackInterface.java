/* Stand-in for the dns framework's image download callback. */
package org.dns.framework.net;

import android.graphics.Bitmap;

public interface DownLoadImageBackInterface {

	/** bitmap is null when the download failed */
	void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath);
}
