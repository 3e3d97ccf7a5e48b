/*
 * The host for starting the program: Robolectric stands in for an Android device. This starts the server
 * stand-in, launches the launcher activity (SplashActivity), lets the program's own timers and background
 * work run, and for each screen the program reaches prints the activity's name and visible texts and saves
 * a PNG of it under target/screens/. Run through the README's start command.
 */
package com.milalix.dev.myjob.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	private static final int QUIET_ROUNDS = 40;

	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		int screen = 1;
		show(current, screen);
		int quiet = 0;
		while (quiet < QUIET_ROUNDS) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
			if (next == null) {
				quiet++;
				continue;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, next).setup().get();
			show(current, ++screen);
			quiet = 0;
		}
		System.out.println("== The program waits for input on " + current.getClass().getSimpleName());
	}

	private static void show(Activity activity, int screen) throws Exception {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
		for (String text : texts) {
			System.out.println("   " + text);
		}
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (saved " + png.getPath() + ")");
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
