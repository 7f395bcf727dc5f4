/*
 * Runs the app once from LoadingActivity to MainActivity with native graphics and prints
 * AppRun.describe of the screen. It then draws the decor view into an ARGB bitmap and writes it to
 * target/screen.png. The server is started first and stopped in finally, so a failed start still
 * releases it.
 */
package com.dalnovik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnovik.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the shop server stand-in, runs the app from LoadingActivity to
 * MainActivity under Robolectric, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun.startServer();
		try {
			MainActivity main = AppRun.start();
			System.out.println(AppRun.describe(main));
			View root = main.getWindow().getDecorView();
			// The size comes from the laid-out decor view; a width or height of zero would make
			// createBitmap throw.
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			// FileOutputStream throws if the target directory does not exist.
			try (FileOutputStream os = new FileOutputStream(new File("target", "screen.png"))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("screenshot: target/screen.png");
		} finally {
			AppRun.stopServer();
		}
	}
}
