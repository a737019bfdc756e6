/*
 * Starts the entry activity on a 360x640dp xhdpi screen with native graphics and waits for it to
 * settle. It then draws the whole decor view into an ARGB bitmap, writes it as a PNG under target
 * and prints the absolute path.
 */
package com.fenvozo.www;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvozo.www.activity.EntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then the launcher activity; saves a screenshot.
 * Not part of the test run (its name doesn't end in Test): mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		EntryActivity a = Robolectric.setupActivity(EntryActivity.class);
		settle();
		View v = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it follows the configured
		// qualifiers: at xhdpi the 360x640dp screen gives 720x1280 pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + f);
	}
}
