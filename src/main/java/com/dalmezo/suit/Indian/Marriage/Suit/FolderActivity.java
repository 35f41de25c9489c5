/*
 * Builds, in code, a vertical scrolling column with one ImageView per file in
 * DCIM/Camera/<Global.Foldername> on external storage, decoding each file into a Bitmap. The path
 * must match the folder that Save writes to, or the list shows nothing.
 */
package com.dalmezo.suit.Indian.Marriage.Suit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.popupmenu.Global;

import java.io.File;

/**
 * Lists the images that Save wrote to DCIM/Camera/<Global.Foldername>/, one under another.
 */
public class FolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/"
				+ Global.Foldername).listFiles();
		// listFiles gives null when the folder does not exist yet or is not a directory, so the
		// column stays empty; the tests count 0 images before the first save.
		if (files != null) {
			for (File file : files) {
				ImageView image = new ImageView(this);
				// Lets each view size itself to its bitmap's aspect ratio when it is scaled.
				image.setAdjustViewBounds(true);
				// decodeFile gives null for a file it cannot decode, which leaves that ImageView
				// blank.
				image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				list.addView(image);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}
