/*
 * Renders the home screen with real graphics against the local service, prints each category label
 * and the announcement, and writes a PNG of the whole window. It asserts nothing, so it passes
 * whenever the screen starts, every label is found and the file can be written.
 */
package com.ixvenia.tamilpad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=Launch): the home screen against the web service
 * replacement, printed, and saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

	@Test
	public void home() throws Exception {
		MainActivity home = start(MainActivity.class, new Intent());
		// View id names that are looked up at run time so one loop can print them all. Each name
		// must match a view in the layout, or findViewById gets no view.
		String labels = "storylink poetrylink articlelink reviewlink novellink jokelink storyGrouplink bigStorylink "
				+ "historyNovellink literature spiritual drama children business sports ladies astrology cinema "
				+ "politics science education medical others";
		for (String name : labels.split(" ")) {
			int id = home.getResources().getIdentifier(name, "id", home.getPackageName());
			System.out.println(((TextView) home.findViewById(id)).getText());
		}
		System.out.println("Announcement: " + ((TextView) home.findViewById(R.id.TextView03)).getText());
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the size the decor view was laid out at during setup. The quality value
		// of 100 does not matter for PNG, which is lossless.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist under the working directory. The stream is
		// closed even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
