/*
 * Launches whichever activity the manifest marks as the launcher and runs the tasks queued on the
 * main looper. It then draws the window's decor view into a bitmap and saves that bitmap as a PNG.
 */
package com.veltatro.naturewallpaperpuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the host: launches the manifest's launcher activity and writes
 * a picture of its window to target/start.png. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// The launcher class is looked up by name from the resolved intent, so the test follows
		// the manifest rather than naming an activity.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
				launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks queued on the main looper before the window is drawn.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// This is a relative path, so the target directory must already exist under the working
		// directory or the stream fails to open.
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + launcher.getSimpleName() + ", window written to target/start.png");
	}
}
