/*
 * Renders StartScreen's whole window into a bitmap of the window's size, writes it out as a PNG
 * for viewing, and prints the labels of the three mode buttons. It asserts nothing, so it fails
 * only if the screen cannot start or the file cannot be written.
 */
package com.selnedex.photosketchmask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start: Robolectric, the app's host here, creates ExampleApplication from the manifest and
 * starts StartScreen on a 720x1280 screen; what the window shows goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	@Test
	public void start() throws Exception {
		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
		View window = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Modes: " + screen.sketchMaskButton.getText() + " | "
				+ screen.sketchEffectButton.getText() + " | " + screen.customMaskButton.getText());
	}
}
