package com.Qualatix.weartogether;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: the name does not end in Test, so the normal run skips it):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches the app through the manifest's launcher intent, waits for the
 * home tab's replies, prints the texts on the window and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on port " + StandIn.start().port());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("launcher: " + launcher.getName());
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The banner hides the loading overlay, the recommended goods fill the first name, the new
		// goods fill the sideways grid.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.rl_loadingHome).getVisibility() == View.GONE
						&& ((TextView) activity.findViewById(R.id.tv_recommendName6)).length() > 0
						&& ((GridView) activity.findViewById(R.id.grid_New)).getAdapter() != null;
			}
		});
		View decor = StandIn.layOut(activity);
		System.out.println("texts on the window:");
		printShown(decor);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start-screenshot.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** Prints the texts of the views that are on the 720x1280 screen. */
	private static void printShown(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printShown(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
