/* Stand-in for the dns framework's FileManager: a cache folder under external storage holding PNG files. */
package org.dns.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileManager {

	private File dir = null;

	public FileManager(String dirName) {
		dir = new File(Environment.getExternalStorageDirectory(), dirName);
	}

	public boolean isExistDir(String dirName) {
		return new File(Environment.getExternalStorageDirectory(), dirName).isDirectory();
	}

	public void createDir(String dirName) {
		new File(Environment.getExternalStorageDirectory(), dirName).mkdirs();
	}

	/** 网址最后一段作为文件名 */
	public String getFileName(String url) {
		return url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public boolean isFileExist(String name) {
		return name.length() > 0 && new File(dir, name).isFile();
	}

	public void SaveFile(String name, Bitmap bitmap) {
		try {
			FileOutputStream os = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** isDelete为true时读取后删除文件 */
	public Bitmap loadFile(String name, boolean isDelete) {
		File f = new File(dir, name);
		Bitmap b = null;
		try {
			// read as bytes: decodeFile closes its stream through libcore, which Robolectric cannot do on JDK 17
			byte[] bytes = Files.readAllBytes(f.toPath());
			b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isDelete) {
			f.delete();
		}
		return b;
	}
}
