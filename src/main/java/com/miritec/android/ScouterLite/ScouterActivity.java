/*
 * Runs a camera "scan" screen that puts random power numbers over faces found in the preview. A
 * tap on the ring button starts the preview, sounds and autofocus. onFrame then gets a raw frame,
 * decodes it natively, crops it to the ring area and runs FaceDetector on the crop. It animates
 * overlay slots for up to three faces and draws the same marks into the frame bitmap, which the
 * save text can write out as a JPEG. The idle and ab_serchButton flags gate taps. onResume builds
 * the prefs, sounds and player that onPause releases, and onAnimationEnd finishes the save and
 * "unrecognized" flows.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ScouterActivity extends Activity implements OnClickListener,
		AnimationListener, FrameListener {

	// 戦闘力の設定最大値
	static final int LIMITMAX_POWER = 100000;
	/**
	 * Fallback for the Max_Power_Limit preference when it is missing. It is stored as a string, so
	 * randomPower turns it back into text for the default and then parses it.
	 */
	static final int MAX_POWER_DEFAULT = 22000;

	// プリファレンスファイル(設定)
	static final String PREFS_FILE_NAME = "Scouter";
	/**
	 * Set once in onCreate from the window manager and filled into metrics there.
	 */
	public static Display display = null;

	/**
	 * Assigned in onResume, so randomPower and trimingBitmap must not run before the first
	 * onResume.
	 */
	public static SharedPreferences prefs;
	/**
	 * Shared by the tvFrameText blink and the three triangles of every slot; it has no listener,
	 * so its end triggers nothing.
	 */
	private Animation alphaAnimation;
	private Animation saveButtonUpAnimation;
	/**
	 * Its end, seen in onAnimationEnd, hides the save text again and re-enables it.
	 */
	private Animation saveButtonDownAnimation;
	/**
	 * The show and hide animations are chained: onAnimationEnd starts the hide when the show ends,
	 * and the hide's end resets the screen.
	 */
	private Animation recognitionShowAnimation;
	private Animation recognitionHideAnimation;

	private Paint paint;
	private TextView saveText;
	private SoundPool soundPool;
	/**
	 * Keys 0 to 3 are filled in onResume. Key 3 plays on each acted-on tap, 0 with the scan start,
	 * 1 when a result is shown and 2 when detection finds no face.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Read from the "Detect" preference (default false) in onResume; onFrame uses it to choose
	 * between per-face results and one value for the whole ring.
	 */
	private boolean detectionEnabled;
	private ImageView pointView;
	/**
	 * Looping player created in onResume and released and nulled in onPause; onClick starts it and
	 * onFrame pauses it, both only when sound is on.
	 */
	MediaPlayer mp;
	public LayoutInflater inflater;
	public AdView adView;

	/**
	 * Builds a banner ad view, adds it to the ads_admob frame, requests an ad and only then
	 * attaches the listener. It is called last in onCreate, after setContentView has made the
	 * frame available.
	 */
	private void connectAdmob() {
		// Admob Setting
		this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		FrameLayout layout = (FrameLayout)findViewById (R.id.ads_admob);
		layout.addView ( this.adView );
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		 
		adView.setAdListener(new AdListenerImpl(this));
	}

    /**
     * Rebuilt on every frame, because a FaceDetector is fixed at construction to one bitmap width
     * and height and the crop size follows the ring view.
     */
    private FaceDetector faceDetector;
	/**
	 * Its length caps FaceDetector at 3 faces, which matches the 3 overlay slots in symboLayouts,
	 * tvPowers, ivTriangle and ivCircle. Changing one size means changing all of them.
	 */
	private FaceDetector.Face faces[] = new FaceDetector.Face[3];
	private Bitmap symbolBitmap;
	/**
	 * Holds the last decoded frame with the marks drawn on it; the save tap writes this bitmap.
	 * Every reset path sets it to null.
	 */
	private Bitmap pictureBitmap = null;

	// 結果表示部

	private RelativeLayout symboLayouts[] = new RelativeLayout[3];
	private LinearLayout llSerchValue;
	/**
	 * First index is the face slot; the second picks the left, right and bottom triangle views
	 * bound in onCreate.
	 */
	private ImageView[][] ivTriangle = new ImageView[3][3];
	private TextView[] tvPowers = new TextView[3];
	private ImageView[] ivCircle = new ImageView[3];
	private TextView tvSerchVal;

	private LinearLayout llSerchButton;
	private ImageButton lbSerchButton;
	private LinearLayout unrecognizedLayout;
	private TextView unrecognizedText;
	private ImageView ivFrameCircle;
	private TextView tvFrameText;

	/**
	 * These three are decoded in onResume only when lenz_color is 0; onFrame scales the right
	 * circle and ellipse onto every frame.
	 */
	private Bitmap bmpFrameObj;
	private Bitmap bmpFrameObjRightCircle;
	private Bitmap bmpFrameObjRightEllipse1;

	/**
	 * Static so the static and instance code share one button; it is bound in onCreate and routed
	 * to the settings screen in onClick.
	 */
	private static ImageButton settingsButton;

	/**
	 * True while no scan is running. A tap while true starts a scan; a tap while false resets the
	 * screen.
	 */
	private boolean idle = true;


	private Random rnd = new Random();
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * True from the start of a scan until onFrame finishes; while true, search-button taps are
	 * ignored.
	 */
	private Boolean ab_serchButton = false;
	/**
	 * Copied from the "Sound" preference (default true) in onResume; it gates every SoundPool and
	 * MediaPlayer call.
	 */
	private boolean sound = true;

	/**
	 * Picks a power in 0..max, skewed toward small values. With the default 22000 (not above
	 * LIMITMAX_POWER), iDevide 0-50 (51%) gives 0..22000, 51-80 (30%) gives 0..2200 and 81-99
	 * (19%) gives 0..220. With 500000, 0-30 (31%) gives 0..500000, 31-60 (30%) gives 0..5000 and
	 * the rest (39%) gives 0..500.
	 */
	private int randomPower() {
		int serch_val = 0;
		// nextInt(100) yields 0..99, so the three ranges below together cover every case.
		int iDevide = rnd.nextInt(100);
		// Integer.parseInt throws NumberFormatException if the stored text is not a decimal
		// number.
		int iMaxVal = Integer.parseInt((prefs.getString("Max_Power_Limit",
				Integer.toString(MAX_POWER_DEFAULT))));
		if (iMaxVal <= LIMITMAX_POWER) {
			if (0 <= iDevide && iDevide <= 50) {
				// The +1 makes the upper bound reachable, since nextInt(n) excludes n; it also
				// keeps the argument positive when the division gives 0.
				serch_val = rnd.nextInt(iMaxVal + 1);
			} else if (51 <= iDevide && iDevide <= 80) {
				serch_val = rnd.nextInt(iMaxVal / 10 + 1);
			} else {
				serch_val = rnd.nextInt(iMaxVal / 100 + 1);
			}
		} else {
			if (0 <= iDevide && iDevide <= 30) {
				serch_val = rnd.nextInt(iMaxVal + 1);
			} else if (31 <= iDevide && iDevide <= 60) {
				serch_val = rnd.nextInt(iMaxVal / 100 + 1);
			} else {
				serch_val = rnd.nextInt(iMaxVal / 1000 + 1);
			}
		}
		return serch_val;
	}

	// サイズ変更

	private Bitmap resize(float i_scalex, float i_scaley, Bitmap bmp_original) {
		// Stays null if scaling runs out of memory; finish() is called, but the null is still
		// returned to the caller.
		Bitmap resizedBitmap = null;
		try {
			// 変換行列
			Matrix matrix = new Matrix();
			matrix.postScale(i_scalex, i_scaley);// 画像をジャストにリサイズしたいので指定の縦横比率を設定
			// The output size is the source size times the scale factors, for example 100x50 at
			// 1.5 gives 150x75; filtering is on.
			resizedBitmap = Bitmap.createBitmap(bmp_original, 0, 0,
					bmp_original.getWidth(), bmp_original.getHeight(), matrix,
					true);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(this,
					"resize()" + " \n" + "OutOfMemoryError" + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}
		return resizedBitmap;
	}

	private Bitmap trimingBitmap(Bitmap bmp_original, int i_startX,
			int i_startY, int i_width, int i_height) {
		// Returns null whenever the sub-bitmap cannot be made; onFrame treats null as a preview
		// error and finishes.
		Bitmap trimmedBitmap = null;
		try {
			// Bitmap.createBitmap throws IllegalArgumentException when the region does not lie
			// fully inside the source, for example when the crop computed from the ring view is
			// larger than the frame.
			trimmedBitmap = Bitmap.createBitmap(bmp_original, i_startX, i_startY,
					i_width, i_height);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();

			Toast.makeText(
					this,
					"trimingBitmap()" + " \n" + "IllegalArgumentException"
							+ " :\n" + iae.getMessage(), Toast.LENGTH_LONG)
					.show();

			// A crop that does not fit is recorded as IsSupportedSizeError in the shared prefs
			// file and committed at once.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("IsSupportedSizeError", true);
			editor.commit();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			Toast.makeText(
					this,
					"trimingBitmap()" + " \n" + "OutOfMemoryError" + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(
					this,
					"trimingBitmap()" + " \n" + "Exception" + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();

		}
		return trimmedBitmap;
	}

	/**
	 * First hides and clears every overlay in all three slots. "STRT" then makes the power texts,
	 * triangles and circles visible again inside their still-hidden slot layouts, so one
	 * setVisibility on a slot shows it whole. Any other string, such as "EXIT" from onDestroy,
	 * leaves everything hidden.
	 */
	private void initState(String i_startUp) {
		// 初期配置

		for (int ikt = 0; ikt < 3; ++ikt) {
			symboLayouts[ikt].setVisibility(View.GONE);
			symboLayouts[ikt].clearAnimation();

			// The views that have no slot index are reset on every pass of the loop; setting GONE
			// more than once has no further effect.
			llSerchValue.setVisibility(View.GONE);
			tvPowers[ikt].setVisibility(View.GONE);
			tvSerchVal.setVisibility(View.GONE);

			ivTriangle[ikt][0].setVisibility(View.GONE);
			ivTriangle[ikt][0].clearAnimation();

			ivTriangle[ikt][1].setVisibility(View.GONE);
			ivTriangle[ikt][1].clearAnimation();

			ivTriangle[ikt][2].setVisibility(View.GONE);
			ivTriangle[ikt][2].clearAnimation();

			ivCircle[ikt].setVisibility(View.GONE);

			unrecognizedLayout.setVisibility(View.GONE);

			saveText.clearAnimation();
			saveText.setVisibility(View.GONE);
		}
		if (i_startUp.equals("STRT") == true) {

			for (int ikt = 0; ikt < 3; ++ikt) {
				symboLayouts[ikt].setVisibility(View.GONE);
				llSerchValue.setVisibility(View.GONE);
				tvPowers[ikt].setVisibility(View.VISIBLE);
				tvSerchVal.setVisibility(View.VISIBLE);
				ivTriangle[ikt][0].setVisibility(View.VISIBLE);
				ivTriangle[ikt][1].setVisibility(View.VISIBLE);
				ivTriangle[ikt][2].setVisibility(View.VISIBLE);
				ivCircle[ikt].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Walks a view tree depth-first and drops image and background drawables, so the views stop
	 * referring to their bitmaps after onDestroy.
	 */
	static public final void cleanupView(View view) {

		if (view instanceof ImageButton) {
			((ImageButton) view).setImageDrawable(null);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		view.setBackgroundDrawable(null);
		// Children are visited after the parent's own drawables are cleared; the recursion ends at
		// views that are not ViewGroups.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	// プレビュー

	@Override
	public final void onFrame(byte[] data, int width, int height) {
		// Builds a bitmap of the frame size; the native decode fills one int per pixel from the
		// raw frame bytes, and setPixels copies them in row by row with the stride equal to width.
		try {
			// Needs width*height ints; a large frame can raise OutOfMemoryError here, which the
			// catch below turns into a toast and finish.
			int [] pixels = new int[width * height];
			pictureBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);

			decode (pixels, data, width, height);
			pictureBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			Toast.makeText(
					this,
					"\u3010Scouter Lite\u3011" + "  Error"  + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();

			// return is needed after finish() because finish does not stop this method and
			// pictureBitmap may be unusable.
			finish();
			return;
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(
					this,
					"\u3010Scouter Lite\u3011" + "  Error"  + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();

			finish();
			return;
		}

		// Converts view pixels to frame pixels using heights, for example a 480-row frame and an
		// 800-pixel ring view give 0.6.
		float imgScale = (float) pictureBitmap.getHeight() /
			(float)ivFrameCircle.getHeight();

		// The crop starts 50 scaled pixels from the left, for example 75 at scaledDensity 1.5.
		// Vertically it starts at the ring view's top plus 50 scaled pixels. It is as wide as the
		// view and 80 scaled pixels shorter than it. All four are converted by imgScale.
		int i_startX = (int) (imgScale * 50.0f * metrics.scaledDensity);
		int i_startY = (int) (imgScale *
			((float)ivFrameCircle.getTop() + (50.0f * metrics.scaledDensity)));
		// With imgScale 0.6 and a 400-pixel-wide ring view, the crop is 240 frame pixels wide.
		int i_width = (int) (imgScale * ivFrameCircle.getWidth());
		int i_height = (int) (imgScale *
			((float)ivFrameCircle.getHeight() - (80.0f * metrics.scaledDensity)));

		// 切り抜き
		Bitmap bmp_serchBitmap = trimingBitmap(pictureBitmap, i_startX,
				i_startY, i_width, i_height);

		// Null means the crop failed, which falls to the preview-error toast and finish in the
		// else branch.
		if (bmp_serchBitmap != null) {
			try {
				// faces.length is passed as the maximum, so findFaces can report at most three
				// faces and numFaces never exceeds the overlay slots.
				faceDetector = new FaceDetector(bmp_serchBitmap.getWidth(),
						bmp_serchBitmap.getHeight(), faces.length);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(this, "\u3010Scouter Lite\u3011 \nOutOfMemoryError" + " :\n",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Fills faces[0..numFaces-1]; later entries may still hold data from an earlier frame
			// and are not read.
			int numFaces = faceDetector.findFaces(bmp_serchBitmap, faces);

			// サーチボタンの大きさ合わせ
			float f_zoomRatio = (float) lbSerchButton.getBottom()
					/ (float) bmpFrameObjRightCircle.getHeight();
			// f_zoomRatio scales the right circle to the search button's bottom edge;
			// f_highZoomRatio also stretches the ellipse by the ring's aspect over the ellipse's
			// aspect. For a 300-pixel bottom and a 150-pixel circle, f_zoomRatio is 2.0. With a
			// ring of 400x800 and an ellipse of 100x100, the ellipse's horizontal factor is
			// 0.5/1.0*2.0 = 1.0.
			float f_highZoomRatio = (((float) ivFrameCircle.getWidth() / (float) ivFrameCircle
					.getHeight()) / ((float) bmpFrameObjRightEllipse1
					.getWidth() / (float) bmpFrameObjRightEllipse1.getHeight()))
					* f_zoomRatio;

			Bitmap bmp_frameRightCircle = resize(f_zoomRatio, f_zoomRatio,
					bmpFrameObjRightCircle);
			Bitmap bmp_frameRightEllipse = resize(f_highZoomRatio, f_zoomRatio,
					bmpFrameObjRightEllipse1);

			// Drawing goes into pictureBitmap itself, so the saved JPEG carries the frame art and
			// marks. The crop was taken before this, so detection sees the unmarked frame.
			Canvas canvas = new Canvas(pictureBitmap);

			// The circle is right-aligned to the search layout's width at the top edge, and the
			// ellipse is placed just left of it.
			canvas.drawBitmap(bmp_frameRightCircle, llSerchButton.getWidth()
					- bmp_frameRightCircle.getWidth(), 0, null);
			canvas.drawBitmap(bmp_frameRightEllipse,
					llSerchButton.getWidth() - bmp_frameRightCircle.getWidth()
							- bmp_frameRightEllipse.getWidth(), 0, null);

			// Sums each face's scale so the bounce of pointView can use the average.
			float f_distTotal = 0.0f;

			// Three outcomes: detection on with faces, detection off (one value for the whole
			// ring), or detection on with no face found, which plays the unrecognized sound and
			// text.
			if (detectionEnabled && 0 < numFaces) {
				for (int ikt = 0; ikt < numFaces; ++ikt) {
					int serch_val = randomPower();
					tvPowers[ikt].setText(String.valueOf(serch_val));

					PointF midPoint = new PointF(0.0f, 0.0f);
					faces[ikt].getMidPoint(midPoint);
					// The midpoint is relative to the crop, so the crop offset is added to return
					// to full-frame coordinates.
					midPoint.x += i_startX;
					midPoint.y += i_startY;

					float eyesDistance = faces[ikt].eyesDistance();

					AnimationSet set = new AnimationSet(false);

					// Scale is the eye distance over 30 scaled pixels, for example 45 pixels at
					// density 1.5 gives 1.0.
					float resizeSimbol = (eyesDistance / (30.0f * metrics.scaledDensity));
					f_distTotal += resizeSimbol;

					ScaleAnimation scale = new ScaleAnimation(
							resizeSimbol, resizeSimbol, resizeSimbol,
							resizeSimbol);

					// From and to are equal, so the slot stays fixed; infinite repeat keeps it
					// there. It centres a 155x137 scaled-pixel box on the face, for example
					// midpoint (200,300) at density 1 and scale 1 gives (122.5,231.5).
					TranslateAnimation translate = new TranslateAnimation(
							midPoint.x - (155.0f * metrics.scaledDensity * resizeSimbol) / 2,
							midPoint.x - (155.0f * metrics.scaledDensity * resizeSimbol) / 2,
							midPoint.y - (137.0f * metrics.scaledDensity * resizeSimbol) / 2, 
							midPoint.y - (137.0f * metrics.scaledDensity * resizeSimbol) / 2);
					translate.setRepeatCount(Animation.INFINITE);
					translate.setRepeatMode(Animation.RESTART);
					set.addAnimation(scale);
					set.addAnimation(translate);

					symboLayouts[ikt].setVisibility(View.VISIBLE);
					symboLayouts[ikt].startAnimation(set);

					ivTriangle[ikt][0].startAnimation(alphaAnimation);
					ivTriangle[ikt][1].startAnimation(alphaAnimation);
					ivTriangle[ikt][2].startAnimation(alphaAnimation);

					resize(
							metrics.scaledDensity,
							metrics.scaledDensity,
							symbolBitmap);

					// The symbol bitmap is scaled per face, so nearer faces with wider eyes get
					// larger marks on the saved image.
					Bitmap bmp_resizeTriangle = resize(resizeSimbol,
							resizeSimbol, symbolBitmap);

					// The triangle is centred horizontally on the face, with its centre 30*scale
					// pixels below the midpoint.
					canvas
							.drawBitmap(
									bmp_resizeTriangle,
									midPoint.x - (bmp_resizeTriangle.getWidth() / 2),
									midPoint.y + (30 * resizeSimbol)
											- (bmp_resizeTriangle.getHeight() / 2), null);

					// The paint is center-aligned, so the x passed to drawText is the middle of
					// the number.
					paint.setTextSize(30 * resizeSimbol);

					canvas
							.drawText(
									String.valueOf(serch_val),
									midPoint.x,
									midPoint.y + (30 * resizeSimbol)
											- (bmp_resizeTriangle
													.getHeight() / 2),
									paint);
				}

				// pointView drops by (1.15 - average scale)*100 scaled pixels, for example average
				// 0.65 at density 2 gives 100 pixels. An average above 1.15 moves it up instead.
				float f_rat = f_distTotal / (float) numFaces;
				TranslateAnimation t = new TranslateAnimation(0.0f, 0.0f,
						0.0f, (1.15f - f_rat) * 100
								* (metrics.scaledDensity));
				t.setRepeatMode(Animation.RESTART);
				t.setDuration(500);
				// fillAfter keeps pointView at the bounced position after the 500 ms run instead
				// of snapping back.
				t.setFillAfter(true);

				t.setInterpolator(new BounceInterpolator());
				pointView.startAnimation(t);

				// 写メ

				saveText.setVisibility(View.VISIBLE);
				// saveButtonUpAnimation has no listener; the save text stays until it is tapped or
				// a reset hides it.
				saveText.startAnimation(saveButtonUpAnimation);
				// 音
				if (sound == true) {
					float volume = 1.0f;// 最大音量
					// Plays at full volume with priority 4, no loop and normal rate; priority 4
					// outranks the 0 and 1 used by the tap sounds when SoundPool must drop a
					// stream.
					soundPool.play(
							soundPoolMap.get(1),
							volume, volume, 4, 0, 1);
				}
			} else if (!detectionEnabled) {
				// Without detection, one value is shown in the ring's value view and drawn at the
				// ring's horizontal centre, 70 scaled pixels from the top of the frame.
				int serch_val = randomPower();
				tvSerchVal.setText(String.valueOf(serch_val));
				llSerchValue.setVisibility(View.VISIBLE);
				llSerchValue.startAnimation(new TranslateAnimation(0.0f, 0.0f,
						0.0f, 0.0f));
				// 50 is in raw pixels, not scaled by density, unlike the offsets around it.
				paint.setTextSize(50);
				canvas
						.drawText(
								String.valueOf(serch_val),
								ivFrameCircle.getLeft() + (ivFrameCircle.getWidth() / 2),
								70 * metrics.scaledDensity, paint);

				saveText.setVisibility(View.VISIBLE);
				saveText.startAnimation(saveButtonUpAnimation);
				// 音
				if (sound == true) {
					// 音量
					float volume = 1.0f;// 最大音量

					soundPool.play(
							soundPoolMap.get(1),
							volume, volume, 4, 0, 1);
				}
			} else {
				// Plays sound 2, then shows the unrecognized text; the show and hide chain in
				// onAnimationEnd later stops the preview and resets the screen.
				if (sound == true) {
					float volume = 1.0f;// 最大音量

					soundPool.play(
							soundPoolMap.get(2),
							volume, volume, 4, 0, 1);
				}
				unrecognizedLayout.setVisibility(View.VISIBLE);

				unrecognizedText.startAnimation(recognitionShowAnimation);
			}

			// Ends the scanning text and looped sound started by the tap; mp is only paused when
			// sound is on, matching where onClick started it.
			tvFrameText.clearAnimation();
			tvFrameText.setVisibility(View.GONE);
			if (sound == true) {
				mp.pause();
			}
			// Unlocks the search button; idle stays false, so the next tap resets the screen
			// rather than starting a new scan.
			ab_serchButton = false;
		} else {
			Toast.makeText(this, getString(R.string.preview_error),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}


	/**
	 * Implemented in the "decode" native library, which onCreate loads; it must be loaded before
	 * the first frame arrives.
	 */
	public native void decode (int[] rgb,  byte[] fg, int width, int height);


	/**
	 * Dispatches by identity on the three animations that have this listener; alphaAnimation and
	 * saveButtonUpAnimation never reach it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation == saveButtonDownAnimation) {

			saveText.clearAnimation();
			saveText.setVisibility(View.GONE);
			// Re-enables the save text that the save tap disabled, so repeated taps cannot overlap
			// the save animation.
			saveText.setEnabled(true);
		} else if (animation == recognitionShowAnimation) {
			unrecognizedText.startAnimation(recognitionHideAnimation);
		} else if (animation == recognitionHideAnimation) {
			unrecognizedText.clearAnimation();
			unrecognizedLayout.setVisibility(View.GONE);
			// Same reset as the second tap in onClick: stop the preview, mark idle, restore the
			// start layout and drop the frame.
			CameraManager.stopPreview();
			idle = true;
			initState("STRT");
			pictureBitmap = null;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// 撮影

	@Override
	public void onClick(View v) {
		try {
			// With idle and not busy, a tap starts a scan; with a scan running but unlocked, it
			// resets; while ab_serchButton is true, the tap does nothing.
			if (v == lbSerchButton) {
				if (idle == true && ab_serchButton == false) {
					ab_serchButton = true;
					if (sound == true) {
						// 音量
						float volume = 1.0f;
						// Switch sound at priority 0 and the scan-start sound at priority 1 start
						// together; the looping player follows.
						soundPool.play(
								soundPoolMap.get(3),
								volume, volume, 0, 0, 1);
						soundPool.play(
								soundPoolMap.get(0),
								volume, volume, 1, 0, 1);

						mp.start();
					}
					// 文字表示

					tvFrameText.startAnimation(alphaAnimation);
					tvFrameText.setVisibility(View.VISIBLE);
					// The preview is restarted before autoFocus, which is given this activity as
					// the FrameListener.
					CameraManager.restartPreview();
					CameraManager.autoFocus(this);
					// Cleared only after all of the start steps succeed; an exception jumps to the
					// catch, which releases the camera and finishes.
					idle = false;
				} else if (ab_serchButton == false) {
					// 音量
					if (sound == true) {
						float volume = 1.0f;// 最大音量
						soundPool.play(
								soundPoolMap.get(3),
								volume, volume, 0, 0, 1);
					}
					CameraManager.stopPreview();
					idle = true;
					initState("STRT");
					pictureBitmap = null;
				}
			} else if (v == saveText) {
				// Disabled until saveButtonDownAnimation ends, so a second tap cannot start
				// another save meanwhile.
				saveText.setEnabled(false);
				saveText.startAnimation(saveButtonDownAnimation);

				// 写メ
				// 空き容量取得

				String sdCardPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				StatFs statFs = new StatFs(sdCardPath);

				long blockSize = statFs.getBlockSize();

				// Free space in KB, for example 4096-byte blocks with 1000 free give 4000; at
				// least 500 is needed to save.
				long availability = statFs.getFreeBlocks() * blockSize / 1024;

				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);

				if (sdCardExist == true) {
					if (availability >= 500) {
						ContentResolver mContentResolver = getContentResolver();
						Bitmap mBitmap = pictureBitmap;
						Context mContext = getApplicationContext(); // コンテキスト
						long currentTime = System.currentTimeMillis();// 現在日時で

						Calendar mCalendar = Calendar.getInstance();// Calendar
						// 準備

						mCalendar.setTimeInMillis(currentTime);

						// The title is built from the current time fields, none zero-padded; the
						// month gets +1 because Calendar months start at 0.
						String i_title = "SerchDate" + "_"
								+ mCalendar.get(Calendar.YEAR) + "_"
								+ (1 + mCalendar.get(Calendar.MONTH)) + "_"
								+ mCalendar.get(Calendar.DATE) + "_"
								+ mCalendar.get(Calendar.HOUR_OF_DAY) + "_"
								+ mCalendar.get(Calendar.MINUTE) + "_"
								+ mCalendar.get(Calendar.SECOND) + "_"
								+ mCalendar.get(Calendar.MILLISECOND);

						String fileNameJpg = i_title + ".jpg";

						File folder = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/Scouter");

						// Bitmapを書き込むFileを作成
						folder.mkdirs();
						// mkdirs above makes the Scouter folder if needed; the JPEG goes inside it
						// under the timed name.
						File savePath = new File(folder, fileNameJpg);
						ContentValues values = new ContentValues();
						// ファイル名．
						values.put(Images.Media.TITLE, i_title);
						values.put(Images.Media.DISPLAY_NAME, fileNameJpg);

						values.put(Images.Media.MIME_TYPE, "image/jpeg");
						long systemtime = System.currentTimeMillis();
						values.put(Images.Media.DATE_TAKEN, systemtime);
						// "_data" and "_size" are the MediaStore columns for the file path and
						// byte size, so the inserted row points at the written file.
						values.put("_data", savePath.getPath());

						try {
							FileOutputStream fileOutputStream;
							fileOutputStream = new FileOutputStream(savePath);

							// Bitmap を JPEG ファイルとして保存
							mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

							fileOutputStream.close();

							// The size is read after close, so it counts all of the written bytes.
							values.put("_size", savePath.length());
							mContentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI,
									values);

							// Asks the media scanner to index the file as well as the row inserted
							// above; no completion callback is used.
							MediaScannerConnection.scanFile(mContext,
									new String[] { savePath.getPath() },
									new String[] { "image/jpeg" }, null); // リスナーはNULL

							Toast.makeText(this, "Image Stored!!", Toast.LENGTH_SHORT)
									.show();
						} catch (IOException ioException) {
							ioException.printStackTrace();
							Toast.makeText(this,
									"onclick()" + " \n" + "IOException" + " :\n"
											+ ioException.getMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, getString(R.string.No_Sdcard),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, getString(R.string.No_Mount_Sdcard),
							Toast.LENGTH_SHORT).show();
				}

				// The frame is dropped after each save attempt, whether or not it was written.
				pictureBitmap = null;
			} else if (v == settingsButton) {
				Intent intent = new Intent(this, SettinigActivity.class);
				startActivity(intent);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(this,
					"onclick()" + " \n" + "RuntimeException" + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();
			CameraManager.releaseCamera();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,
					"onclick()" + " \n" + "Exception" + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();
			CameraManager.releaseCamera();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// requestWindowFeature must come before setContentView, or the platform rejects it.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main);
			display = getWindowManager().getDefaultDisplay();
			metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// Must load before any onFrame call, since decode is native.
			System.loadLibrary("decode");

			symbolBitmap = BitmapFactory.decodeResource(getResources(),// 記号
					R.drawable.sinbol_set);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常にスクリーンを点灯

			symboLayouts[0] = (RelativeLayout) findViewById(R.id.sinbol_set1);
			symboLayouts[1] = (RelativeLayout) findViewById(R.id.sinbol_set2);
			symboLayouts[2] = (RelativeLayout) findViewById(R.id.sinbol_set3);

			llSerchValue = (LinearLayout) findViewById(R.id.ll_serch_value);
			tvPowers[0] = (TextView) findViewById(R.id.fighting_power1);
			tvPowers[1] = (TextView) findViewById(R.id.fighting_power2);
			tvPowers[2] = (TextView) findViewById(R.id.fighting_power3);
			tvSerchVal = (TextView) findViewById(R.id.tv_search_value);

			ivTriangle[0][0] = (ImageView) findViewById(R.id.triangle_left1);
			ivTriangle[0][1] = (ImageView) findViewById(R.id.triangle_right1);
			ivTriangle[0][2] = (ImageView) findViewById(R.id.triangle_bottom1);
			ivTriangle[1][0] = (ImageView) findViewById(R.id.triangle_left2);
			ivTriangle[1][1] = (ImageView) findViewById(R.id.triangle_right2);
			ivTriangle[1][2] = (ImageView) findViewById(R.id.triangle_bottom2);
			ivTriangle[2][0] = (ImageView) findViewById(R.id.triangle_left3);
			ivTriangle[2][1] = (ImageView) findViewById(R.id.triangle_right3);
			ivTriangle[2][2] = (ImageView) findViewById(R.id.triangle_bottom3);

			ivCircle[0] = (ImageView) findViewById(R.id.circle1);
			ivCircle[1] = (ImageView) findViewById(R.id.circle2);
			ivCircle[2] = (ImageView) findViewById(R.id.circle3);

			// イメージボタン

			llSerchButton = (LinearLayout) findViewById(R.id.frame_layout);
			// リングの土台
			ivFrameCircle = (ImageView) findViewById(R.id.frame_view1);
			tvFrameText = (TextView) findViewById(R.id.frame_text);
			lbSerchButton = (ImageButton) findViewById(R.id.frame_view2);

			// The search, save and settings views all send clicks to this activity, and onClick
			// tells them apart by identity.
			lbSerchButton.setOnClickListener(this);

			pointView = (ImageView) findViewById(R.id.iv_point);

			unrecognizedLayout = (LinearLayout) findViewById(R.id.text_layout);
			unrecognizedText = (TextView) findViewById(R.id.text);

			alphaAnimation = AnimationUtils.loadAnimation(this,
					R.anim.alpha_tgl);
			saveButtonUpAnimation = AnimationUtils.loadAnimation(this,
					R.anim.save_button_up);
			saveButtonDownAnimation = AnimationUtils.loadAnimation(this,
					R.anim.save_button_down);

			// Only the save-down and both recognition animations get this listener, which is what
			// drives onAnimationEnd.
			saveButtonDownAnimation.setAnimationListener(this);// 写メアニメーション

			recognitionShowAnimation = AnimationUtils.loadAnimation(this,
					R.anim.ninsikihunou_disp);
			recognitionShowAnimation.setAnimationListener(this);

			recognitionHideAnimation = AnimationUtils.loadAnimation(this,
					R.anim.ninsikihunou_no_disp);

			recognitionHideAnimation.setAnimationListener(this);

			saveText = (TextView) findViewById(R.id.save);// 写メテキスト
			saveText.setOnClickListener(this);

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			paint = new Paint();// 描写をpaint単位にする

			paint.setColor(Color.YELLOW);
			paint.setTextSize(20);
			paint.setTextAlign(Align.CENTER);

			// Starts with every slot hidden but its parts set visible, ready for onFrame to show
			// one slot at a time.
			initState("STRT");

			settingsButton = (ImageButton) findViewById(R.id.ib_setting);// 設定ボタン
			settingsButton.setOnClickListener(this);

			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			connectAdmob();
			
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(
					this,
					"ScouterActivity \nMemory low error"  + " :\n"
							+ e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	// オプションメニューアイテム追加用のメソッド
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// addメニューアイテム(グループごとに分けるID指定, MenuItemの固有ID, 表示順序, 表示タイトル)
		menu.add(0, Menu.FIRST + 1, Menu.NONE, getString(R.string.menu_title1))
				.setIcon(android.R.drawable.ic_menu_preferences);
		// Item ids are Menu.FIRST+1 to +4, and onOptionsItemSelected matches on these same values.
		menu.add(0, Menu.FIRST + 2, Menu.NONE, getString(R.string.menu_title2))
				.setIcon(android.R.drawable.ic_menu_search);
		menu.add(0, Menu.FIRST + 3, Menu.NONE, getString(R.string.menu_title3))
				.setIcon(android.R.drawable.ic_menu_gallery);
		menu.add(0, Menu.FIRST + 4, Menu.NONE, getString(R.string.menu_title4))
				.setIcon(android.R.drawable.ic_menu_help);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// "EXIT" hides every overlay without re-showing any part before the caches are dropped.
		initState("EXIT");
		symboLayouts[0].destroyDrawingCache();
		ivTriangle[0][0].destroyDrawingCache();
		ivTriangle[0][1].destroyDrawingCache();
		ivTriangle[0][2].destroyDrawingCache();
		tvPowers[0].destroyDrawingCache();

		symboLayouts[1].destroyDrawingCache();
		ivTriangle[1][0].destroyDrawingCache();
		ivTriangle[1][1].destroyDrawingCache();
		ivTriangle[1][2].destroyDrawingCache();
		tvPowers[1].destroyDrawingCache();

		symboLayouts[2].destroyDrawingCache();
		ivTriangle[2][0].destroyDrawingCache();
		ivTriangle[2][1].destroyDrawingCache();
		ivTriangle[2][2].destroyDrawingCache();
		tvPowers[2].destroyDrawingCache();

		lbSerchButton.destroyDrawingCache();// 撮影ボタン
		settingsButton.destroyDrawingCache();

		for (int ikt = 0; ikt < 3; ++ikt) {
			ivCircle[ikt].destroyDrawingCache();
		}

		unrecognizedLayout.destroyDrawingCache();// 認識不能レイアウト

		unrecognizedText.destroyDrawingCache();// 認識不能テキスト

		ivFrameCircle.destroyDrawingCache();// リングの土台

		tvFrameText.destroyDrawingCache();// リング

		llSerchButton.destroyDrawingCache();
		saveText.destroyDrawingCache();// 写メテキスト

		((ImageView) findViewById(R.id.iv_point)).destroyDrawingCache();

		// Clears drawables through the whole preview layout tree, then frees the camera.
		cleanupView(findViewById(R.id.preview_layout));
		CameraManager.releaseCamera();
		ab_serchButton = false;
	}

	// MenuItemが選択された時呼ばれる
	// 引数itemで、選択されたMenuItemを取得できる。
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		switch (item.getItemId()) {
		case Menu.FIRST + 2:// 2番目のアイテムを選択した場合
		{
			try {
				// A missing store app raises ActivityNotFoundException, which is caught and shown
				// as a toast.
				Uri uri = Uri.parse("market://details?id=com.miritec.android.Scouter");
				Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(marketintent);
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "Error.Market App Not Found",
						Toast.LENGTH_LONG).show();
			}
		}
			break;
		case Menu.FIRST + 1:// 最初のアイテムを選択した場合
		{
			Intent intent = new Intent(ScouterActivity.this,
					SettinigActivity.class);
			startActivity(intent);
		}
			break;
		case Menu.FIRST + 3:// 3番目のアイデムを選択した場合
		{
			Intent intent = null;
			// b_running stays true while no gallery has opened yet; each later try runs only if
			// the one before failed. The first try catches any Exception, the next two only
			// ActivityNotFoundException, and the last fallback has no catch of its own.
			boolean b_running = true;
			try {
				intent = new Intent();
				intent.setClassName("com.android.gallery3d",
						"com.android.gallery3d.app.Gallery");
				startActivity(intent);
				b_running = false;
			} catch (Exception e) {
				b_running = true;
			}
			try {
				if (b_running == true) {
					intent = new Intent();
					intent.setClassName("com.cooliris.media",
							"com.cooliris.media.Gallery");
					startActivity(intent);
					b_running = false;
				}
			} catch (ActivityNotFoundException e) {
				b_running = true;
			}
			try {
				if (b_running == true) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("content://media/external/images/media"));
					startActivity(intent);
					b_running = false;
				}
			} catch (ActivityNotFoundException e) {
				intent = new Intent();
				intent.setClassName("com.htc.album", "com.htc.album.AlbumTabSwitchActivity");
				startActivity(intent);

			}

		}
			break;
		case Menu.FIRST + 4:// 4番目のアイデムを選択した場合
		{
			Intent intent = new Intent(ScouterActivity.this, HelpActivity.class);
			startActivity(intent);
		}
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}

		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Releases the camera, sound pool and player, which onResume creates again; mp is null
		// between the two calls.
		CameraManager.releaseCamera();
		soundPool.release();// サウンドプールのキャンセル

		if (mp.isPlaying() == true) {
			mp.stop();
		}
		mp.release();
		mp = null;
		tvFrameText.clearAnimation();// いちおうクリアー
		tvFrameText.setVisibility(View.GONE);

		// Resets both flags and the layout, so coming back always starts idle with no stale frame.
		idle = true;
		ab_serchButton = false;
		initState("STRT");
		pictureBitmap = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// prefs is assigned here, before any frame or tap can need it.
		prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		int i_buttonColer = prefs.getInt("lenz_color", 0);
		sound = prefs.getBoolean("Sound", true);
		detectionEnabled = prefs.getBoolean("Detect", false);
		TextView tvDectionText = (TextView) findViewById(R.id.tv_detection_mode);
		if (detectionEnabled) {
			tvDectionText.setText(getString(R.string.detection_mode) + "ON");
		} else {
			tvDectionText.setText(getString(R.string.detection_mode) + "OFF");
		}

		// At most 3 sounds play at once; load returns an ID at once while decoding continues in
		// the background.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(0, soundPool.load(this, R.raw.sokutei_chu_start, 1));
		soundPoolMap.put(1, soundPool.load(this, R.raw.sokutei_kanryo, 1));// 測定完了
		soundPoolMap.put(2, soundPool.load(this, R.raw.ninsiki_hunou, 1));// 認識不能
		soundPoolMap.put(3, soundPool.load(this, R.raw.switch_on, 1));// スイッチ
		mp = MediaPlayer.create(this, R.raw.sokutei_chu);
		mp.setLooping(true);// 繰り返し

		// Only value 0 is handled here; for other values the frame bitmaps and button background
		// are left as they were.
		if (i_buttonColer == 0) {// 緑ボタン
			try {
				bmpFrameObj = BitmapFactory.decodeResource(getResources(),
						R.drawable.frame_green);
				bmpFrameObjRightCircle = BitmapFactory.decodeResource(
						getResources(), R.drawable.frame2_green);
				bmpFrameObjRightEllipse1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.frame1_green);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(this, "ScouterActivity \nOutOfMemoryError"
						+ "  :\n" + e.getMessage(),
						Toast.LENGTH_LONG).show();
				finish();
			}
			lbSerchButton.setBackgroundResource(R.drawable.frame2_green);
		}
		// The preview stays stopped until the user taps the search button.
		CameraManager.stopPreview();
		float v = prefs.getFloat("version", 0.0F);
		// Exact float compare against the stored value; the first run reads the 0.0 default, so
		// the dialog shows and 1.90 is written, and it does not show again until that value
		// changes.
		if (v != 1.90F)// バージョンアップ時
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(ScouterActivity.this);
			builder.setMessage(getString(R.string.dialog_message));
			builder.setPositiveButton("CLOSE", new DialogClickListener(ScouterActivity.this));

			builder.setCancelable(true);

			builder.create().show();
			// save
			SharedPreferences.Editor e = prefs.edit();
			e.putFloat("version", 1.90F);
			e.commit();

		}
	}
}
