/*
 * Drives the whole app under Robolectric. start hands the launcher a camera result, openSave
 * follows the started intent into Save, and tap opens Save's options popup and clicks one item by
 * index. The tests check what Save shows, where Back leads, the files, toasts and broadcast that
 * saving produces, the wallpaper, the folder listing and the share chooser. They read most results
 * from the intents, toasts, popups and broadcasts that the shadows record.
 */
package com.dalmezo.suit.Indian.Marriage.Suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;
import com.popupmenu.Global;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * A 40×30 bitmap stands in for the camera's thumbnail; later checks use assertSame, so Save
	 * must show this exact object.
	 */
	private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

	/** Starts the launcher activity and gives it the camera's answer. */
	private CameraPreviewActivity start(int result, Intent data) {
		CameraPreviewActivity start = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
		// The shadow records the camera intent instead of resolving it, and receiveResult then
		// delivers result and data to onActivityResult.
		Intent camera = shadowOf(start).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(start).receiveResult(camera, result, data);
		return start;
	}

	private Save openSave() {
		Intent next = shadowOf(start(Activity.RESULT_OK, new Intent().putExtra("data", photo)))
				.getNextStartedActivity();
		assertEquals(Save.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Save.class, next).setup().get();
	}

	/** Opens the options popup and taps its item at pos: Save Image, Set As, Image Folder, Share Image. */
	private void tap(Save save, int pos) {
		save.findViewById(R.id.btn_options).performClick();
		// The popup QuickAction just showed; its content view is the item LinearLayout, so child
		// pos is the item added at that index.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(pos).performClick();
		assertFalse(popup.isShowing());
	}

	private Bitmap shown(Save save, int id) {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable makes this cast throw.
		return ((BitmapDrawable) ((ImageView) save.findViewById(id)).getDrawable()).getBitmap();
	}

	private int imagesInFolder(Save save) {
		tap(save, 2);
		Intent intent = shadowOf(save).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), intent.getComponent().getClassName());
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(FolderActivity.class, intent).setup()
				.get().findViewById(android.R.id.content);
		// The content frame's first child is FolderActivity's ScrollView, whose only child holds
		// one ImageView per file.
		return ((ViewGroup) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getChildCount();
	}

	@Test
	public void startWithPhotoShowsItUnderTheFrameOnSave() {
		Save save = openSave();
		assertSame(photo, shown(save, R.id.picher_img));
		assertSame(CameraPreviewActivity.frame_bmp, shown(save, R.id.frame_img));
		// Together with the assertSame above, this rules out both values being null.
		assertNotNull(CameraPreviewActivity.frame_bmp);
		ViewGroup main = (ViewGroup) save.findViewById(R.id.mainLayout);
		// The ad banner must be the last child of mainLayout.
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void cancelledCameraFinishesWithoutSave() {
		CameraPreviewActivity start = start(Activity.RESULT_CANCELED, null);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void backReturnsToTheStart() {
		Save save = openSave();
		save.onBackPressed();
		Intent intent = shadowOf(save).getNextStartedActivity();
		assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
		// assertEquals on the whole flags value means CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
	}

	@Test
	public void saveImageWritesANewFileEachTime() throws Exception {
		Save save = openSave();
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + Global.Foldername);
		// A plain file at the folder's path makes the first save fail. After it is deleted, saving
		// succeeds, so Save must create the directory itself, and two saves must give two
		// different file names.
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		tap(save, 0);
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		folder.delete();
		tap(save, 0);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		tap(save, 0);
		File[] files = folder.listFiles();
		assertEquals(2, files.length);
		assertTrue(files[0].length() > 0);
		// The first broadcast recorded is the media scan for a file inside the folder.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(folder, new File(scan.getData().getPath()).getParentFile());
	}

	@Test
	public void setAsSetsTheSnapshotAsWallpaper() {
		Save save = openSave();
		tap(save, 1);
		// The shadow keeps the bitmap set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(save)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Set as Wallpaper", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageFolderShowsTheSavedImages() {
		Save save = openSave();
		// The folder does not exist yet, so FolderActivity's null listFiles case applies.
		assertEquals(0, imagesInFolder(save));
		tap(save, 0);
		tap(save, 0);
		assertEquals(2, imagesInFolder(save));
	}

	@Test
	public void shareImageOffersTheInsertedImage() {
		Save save = openSave();
		// The test relies on Save's first MediaStore insert getting the URI ending in 1. Writing
		// to that URI throws, so the first share fails with a toast, and the second share, with a
		// new URI, reaches the chooser.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
					throw new SecurityException();
				});
		tap(save, 3);
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
		tap(save, 3);
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is shared through a content URI, not a file path.
		assertEquals("content", stream.getScheme());
	}
}
