/*
 * Opens the camera as soon as it is created and, when a photo comes back, stores it and the
 * decoded frame drawable in public static fields and starts Save. A cancelled or failed capture
 * only finishes this activity.
 */
package com.dalmezo.suit.Indian.Marriage.Suit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The start: asks the device's camera for a photo, then shows it under the frame on Save.
 */
public class CameraPreviewActivity extends Activity {

	public static Bitmap photo_bmp;
	public static Bitmap frame_bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request code 1 is never checked in onActivityResult, so any result that arrives here
		// is handled as the camera's answer.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		// With no output URI given, the camera returns its photo as a small Bitmap in the "data"
		// extra.
		photo_bmp = (Bitmap) data.getExtras().get("data");
		frame_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.frame);
		startActivity(new Intent(this, Save.class));
	}
}
