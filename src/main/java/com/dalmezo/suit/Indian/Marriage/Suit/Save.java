/*
 * Shows the captured photo with a frame over it, and offers a popup menu that saves, sets as
 * wallpaper, opens the image folder or shares what the child_rel container draws. Each image
 * action first recaptures child_rel's drawing cache into the shared cpture_bmp field, then uses
 * that bitmap. Saving writes a JPEG under the external DCIM/Camera folder and asks the media
 * scanner to index it, while sharing inserts the bitmap into MediaStore and passes the returned
 * Uri to a chooser. Interstitial ads are requested on every menu action, on back and on restart,
 * so onCreate must create mInterstitial before any of these run.
 */
package com.dalmezo.suit.Indian.Marriage.Suit;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.popupmenu.ActionItem;
import com.popupmenu.Global;
import com.popupmenu.QuickAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Save extends Activity {

	RelativeLayout child;
	ImageView picher_img;
	ImageView frame_img;
	Button share_but;
	ImageView btn_options;
	
	/**
	 * Refilled by every capture; it holds the view's drawing cache bitmap.
	 */
	Bitmap cpture_bmp;
	/**
	 * Set to a new random UUID just before SaveImage, which reads this field rather than its
	 * fileName argument.
	 */
	String fieName;
	int quality = 100;
	
	
	/**
	 * Menu action ids: they are given to each ActionItem and compared with actionId in the click
	 * listener, so they must stay distinct.
	 */
	private static final int Img_save = 1;
	private static final int Img_setaswallpaper = 2;
	private static final int Img_folder = 3;
	private static final int share = 4;
	
	
	Uri uri;
	File isfile;
	
	
	/**
	 * The fileName, quality and cpture_bmp2 arguments are not read; the name comes from the
	 * fieName field, so callers must set fieName first, and the bitmap is recaptured from
	 * child_rel. Returns whether the file was written.
	 */
	private boolean SaveImage(String fileName, int quality, Bitmap cpture_bmp2) {
		String folderPath;
		// For example, the file ends up at external
		// storage/DCIM/Camera/<Global.Foldername>/<fieName>.jpg.
		folderPath = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/Camera/" + Global.Foldername
				+ "/";
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.child_rel);
		ll.setDrawingCacheEnabled(true);
		cpture_bmp = ll.getDrawingCache();
		try {
			File folder = new File(folderPath);
			// The mkdirs result is not checked; if the folder cannot be made, createNewFile throws
			// IOException and the method returns false.
			if (!folder.exists()) {
				folder.mkdirs();
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Scan request for the new file, so that gallery apps can list it; it is sent only
			// after the bytes are written.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File isfile = new File(folderPath, fieName + ".jpg");
			Uri pathImage = Uri.fromFile(isfile);
			intent.setData(pathImage);
			isfile.createNewFile();
			// Opened in append mode, but the UUID name makes the file new and empty, so the JPEG
			// bytes are its whole content.
			FileOutputStream outStream = new FileOutputStream(isfile,
					true);
			// Always writes JPEG at quality 40, whatever the quality argument.
			cpture_bmp.compress(Bitmap.CompressFormat.JPEG, 40, stream);
			// The JPEG is built fully in memory, then written in one call.
			byte[] byteArray = stream.toByteArray();
			outStream.write(byteArray);
			outStream.close();
			this.sendBroadcast(intent);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an exception was printed; the caller then shows "Image not saved".
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);

		
		

		// The banner is built in code and added to mainLayout at full width, so the layout needs
		// no ad view of its own.
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.banner));
		mAdView.setAdSize(AdSize.BANNER);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout1.addView(mAdView, params1);

		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Banner Ads
		mAdView.loadAd(adRequest);

		

		// Must be created before the first getAds call just below, which dereferences
		// mInterstitial.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.inter));
		getAds();
		
		
		
		child = (RelativeLayout) findViewById(R.id.child_rel);

		picher_img = (ImageView) findViewById(R.id.picher_img);
		// Both bitmaps come from static fields of CameraPreviewActivity, the only input this
		// screen receives from the previous one.
		picher_img.setImageBitmap(CameraPreviewActivity.photo_bmp);

		frame_img = (ImageView) findViewById(R.id.frame_img);
		frame_img.setImageBitmap(CameraPreviewActivity.frame_bmp);

		
		
		
		// create the action items with icons
				ActionItem action1 = new ActionItem(Img_save, "Save Image", getResources().getDrawable(
						R.drawable.save));
				ActionItem action2 = new ActionItem(Img_setaswallpaper, "Set As", getResources()
						.getDrawable(R.drawable.setwallpaper));

				ActionItem action3 = new ActionItem(Img_folder, "Image Folder", getResources()
						.getDrawable(R.drawable.folder));

				ActionItem action4 = new ActionItem(share, "Share Image", getResources()

						.getDrawable(R.drawable.shareimage));

				
				// create QuickAction
				final QuickAction quickAction = new QuickAction(this,
						LinearLayout.VERTICAL);
				// add action items into QuickAction
				quickAction.addActionItem(action1);
				quickAction.addActionItem(action2);
				quickAction.addActionItem(action3);
				quickAction.addActionItem(action4);
				// Set listener for action item clicked
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						
						// Separate ifs, but the ids are distinct, so at most one branch runs per
						// click.
						if (actionId == Img_save) {
							getAds();
							RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.child_rel);
							localRelativeLayout.setDrawingCacheEnabled(true);
							cpture_bmp = localRelativeLayout.getDrawingCache();
							

							// A fresh UUID per save, so every save makes a new file and never
							// overwrites an earlier one.
							fieName = UUID.randomUUID().toString(); // save
							// random
							// image
							// name
							boolean saved = SaveImage(fieName, 50, cpture_bmp);

							Toast.makeText(getApplicationContext(), saved ? "Image saved" : "Image not saved",
									Toast.LENGTH_SHORT).show();
						}
						if (actionId == Img_setaswallpaper) {// for set as image
							getAds();
							RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.child_rel);
							localRelativeLayout.setDrawingCacheEnabled(true);
							cpture_bmp = localRelativeLayout.getDrawingCache();
							// An IOException here is only printed, and no toast appears.
							WallpaperManager wm = WallpaperManager.getInstance(Save.this);
							try {
								wm.setBitmap(cpture_bmp);
								Toast.makeText(Save.this, "Set as Wallpaper", Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// open image folder
						if (actionId == Img_folder) {
							getAds();
							Intent i = new Intent(Save.this, FolderActivity.class);
							startActivity(i);
						}
						// for share image
						if (actionId == share) {
							getAds();
							RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.child_rel);
							localRelativeLayout.setDrawingCacheEnabled(true);
							cpture_bmp = localRelativeLayout.getDrawingCache();
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							// Each share adds a new MediaStore entry; a null Uri means the insert
							// failed, so the chooser is not opened.
							Uri image = getImageUri(getApplicationContext(), cpture_bmp);
							if (image == null) {
								Toast.makeText(Save.this, "Image not shared", Toast.LENGTH_SHORT).show();
								return;
							}
							share.putExtra(Intent.EXTRA_STREAM, image);
							startActivity(Intent.createChooser(share, "Share image using"));
						}
					}
				});

				btn_options = (ImageView) findViewById(R.id.btn_options);
				btn_options.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quickAction.show(v);
						quickAction.setAnimStyle(4);
						
					}
				});
		
	}
	
	/**
	 * Starts a new ad request, then shows the interstitial only if an ad is already loaded at that
	 * moment; it does not wait for the request just made.
	 */
	private void getAds() {
		mInterstitial.loadAd(new AdRequest.Builder().build());
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}
	
	/**
	 * Inserts the bitmap into the MediaStore images collection under the title "Title" and parses
	 * the returned string into a content Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		// insertImage gives null when the insert fails, and that null is passed back to the share
		// branch.
		return path == null ? null : Uri.parse(path);
	}

	

	/**
	 * Declared here but used throughout; it is assigned in onCreate.
	 */
	InterstitialAd mInterstitial;


	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// CameraPreviewActivity to the front and closes the activities above it, this one
		// included.
		getAds();
		Intent intent = new Intent(Save.this, CameraPreviewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the screen returns after being stopped, for example back from FolderActivity
		// or the share chooser, so another interstitial may show.
		getAds();
	}
	
}
