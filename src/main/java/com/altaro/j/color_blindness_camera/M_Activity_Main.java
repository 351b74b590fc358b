/*
 * Shows a live camera preview that is recolored in software, frame by frame. surfaceCreated opens
 * the camera and sends its preview to an off-screen SurfaceTexture. surfaceChanged then picks a
 * preview size, allocates pixelBuffer and previewBitmap, registers this activity as the preview
 * callback and starts the preview, so it must run after surfaceCreated. Each onPreviewFrame
 * converts the NV21 frame through convertYuvFrame into previewBitmap and draws it scaled onto the
 * SurfaceView. The mode flags set by the radio listeners, the seek-bar percentages stored in
 * preferences and the shootRequested flag set from the menu all steer that per-frame path.
 */
package com.altaro.j.color_blindness_camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class M_Activity_Main extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {

	/**
	 * Holds the seek-bar percentages as decimal strings under Progress_Red, Progress_Green and
	 * Progress_Blue.
	 */
	SharedPreferences preferences;

	private SurfaceHolder surfaceHolder = null;
	/**
	 * The camera draws its preview into this texture, which is not on screen, so the picture
	 * reaches the screen only through the canvas drawing in onPreviewFrame.
	 */
	private SurfaceTexture surfaceTexture = null;

	/**
	 * Package-visible so AutoFocusClickListener can reach it; it is null whenever no camera is
	 * open.
	 */
	Camera camera = null;

	private Bitmap previewBitmap = null;
	/**
	 * One packed ARGB int per preview pixel, in row-major order; it is sized in surfaceChanged to
	 * previewWidth * previewHeight.
	 */
	private int[] pixelBuffer = null;

	/**
	 * Ratio of the surface height to the chosen preview height, applied to the canvas so the
	 * bitmap fills the surface vertically.
	 */
	float previewScale;
	private int previewWidth;
	private int previewHeight;

	RelativeLayout mainMenuLayout;
	RelativeLayout subMenuLayout;
	RelativeLayout adLayout;
	RelativeLayout conversionLayout;
	RelativeLayout simulatorLayout;
	RelativeLayout rgbLayout;
	ToggleButton conversionToggle;
	ToggleButton simulatorToggle;

	SeekBar redSeekBar;
	SeekBar greenSeekBar;
	SeekBar blueSeekBar;
	/**
	 * Percentages from 0 to 100 that scale each channel in convertYuvFrame when no simulation or
	 * conversion flag is set.
	 */
	int redProgress;
	int greenProgress;
	int blueProgress;

	/**
	 * convertYuvFrame compares each pixel's saturation and value against these two thresholds to
	 * decide whether to treat it as gray or black.
	 */
	double saturationThreshold;
	double valueThreshold;
	/**
	 * Weighted running average of hue over bright pixels; it is carried from pixel to pixel and
	 * from frame to frame.
	 */
	double hueAverage;

	/**
	 * Set by the shoot button and cleared by the next onPreviewFrame once that frame has been
	 * saved.
	 */
	boolean shootRequested = false;

	boolean protanopiaConversion = false;
	boolean deuteranopiaConversion = false;
	boolean tritanopiaConversion = false;
	boolean protanopiaSimulation = false;
	boolean deuteranopiaSimulation = false;
	boolean tritanopiaSimulation = false;

	/**
	 * The radio listeners clear every mode flag and then set at most one, so convertYuvFrame sees
	 * a single active mode.
	 */
	private RadioGroup.OnCheckedChangeListener conversionRadioListener = new ProtanopiaConversionListener(
			this);

	private RadioGroup.OnCheckedChangeListener simulatorRadioListener = new SimulatorRadioListener(
			this);

	private View.OnClickListener clickListener = new AutoFocusClickListener(
			this);

	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.d("camera", "onCreate");

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		SurfaceView cameraView = (SurfaceView) findViewById(R.id.surface_view);

		cameraView.setOnClickListener(clickListener);

		surfaceHolder = cameraView.getHolder();
		// addCallback(this) makes the surface lifecycle drive the camera: surfaceCreated opens it,
		// surfaceChanged configures it and surfaceDestroyed releases it.
		surfaceHolder
				.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	
			rgbLayout = (RelativeLayout) findViewById(R.id.Layout_RGB);
			TextView Red = (TextView) findViewById(R.id.textView_Red);
			TextView Green = (TextView) findViewById(R.id.textView_Green);
			TextView Blue = (TextView) findViewById(R.id.textView_Blue);

			ToggleButton menuToggle = (ToggleButton) findViewById(R.id.toggle_Menu);
			menuToggle.setChecked(false);
			menuToggle.setOnCheckedChangeListener(this);
			mainMenuLayout = (RelativeLayout) findViewById(R.id.Layout_Menu_Main);
			subMenuLayout = (RelativeLayout) findViewById(R.id.Layout_Menu_Sub);
			adLayout = (RelativeLayout) findViewById(R.id.Layout_AD);

			Button shootButton = (Button) findViewById(R.id.menu_shoot);
			shootButton.setOnClickListener(this);

			Button AFButton = (Button) findViewById(R.id.menu_AutoFocus);
			AFButton.setOnClickListener(this);

			conversionToggle = (ToggleButton) findViewById(R.id.menu_conversion);
			conversionToggle.setChecked(false);
			conversionToggle.setOnCheckedChangeListener(this);
			conversionLayout = (RelativeLayout) findViewById(R.id.Layout_conversion);
			RadioGroup conversionRadioGroup = (RadioGroup) findViewById(R.id.radio_ColorConversion);

			conversionRadioGroup.setOnCheckedChangeListener(conversionRadioListener);

			simulatorToggle = (ToggleButton) findViewById(R.id.menu_simulator);
			simulatorToggle.setChecked(false);
			simulatorToggle.setOnCheckedChangeListener(this);
			simulatorLayout = (RelativeLayout) findViewById(R.id.Layout_simulator);
			RadioGroup simulatorRadioGroup = (RadioGroup) findViewById(R.id.radio_ColorBlindness);

			simulatorRadioGroup.setOnCheckedChangeListener(simulatorRadioListener);

			redSeekBar = (SeekBar) findViewById(R.id.seekBar_Red);
			// A maximum of 100 makes progress a percentage. The stored string defaults to "100",
			// so each channel starts at full strength, and a stored value that is not a number
			// makes parseInt throw NumberFormatException.
			redSeekBar.setMax(100);
			redProgress = Integer.parseInt(preferences.getString(
					"Progress_Red", "100"));
			redSeekBar.setProgress(redProgress);
			// The listener is attached after setProgress, and redProgress has already been set
			// directly, so the initial value does not depend on onProgressChanged.
			redSeekBar.setOnSeekBarChangeListener(this);

			greenSeekBar = (SeekBar) findViewById(R.id.seekBar_Green);
			greenSeekBar.setMax(100);
			greenProgress = Integer.parseInt(preferences.getString(
					"Progress_Green", "100"));
			greenSeekBar.setProgress(greenProgress);
			greenSeekBar.setOnSeekBarChangeListener(this);

			blueSeekBar = (SeekBar) findViewById(R.id.seekBar_Blue);
			blueSeekBar.setMax(100);
			blueProgress = Integer.parseInt(preferences.getString(
					"Progress_Blue", "100"));
			blueSeekBar.setProgress(blueProgress);
			blueSeekBar.setOnSeekBarChangeListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The preview callback is removed before release so no further frame reaches
		// onPreviewFrame. The null check covers the case where surfaceDestroyed has already
		// released the camera.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
		}

		camera = null;

		surfaceTexture = null;
		surfaceHolder = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Because false is returned for every key, the framework's
		// default key handling still applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// プレビュー画像をYUVからRGBに変換
		byte[] originalData = new byte[(int) (previewWidth * previewHeight * 1.5)];
		for (int i = 0; i < data.length; i++) {
			originalData[i] = data[i];
		}

		convertYuvFrame(pixelBuffer, originalData, previewWidth, previewHeight);
		previewBitmap.setPixels(pixelBuffer, 0, previewWidth, 0, 0,
				previewWidth, previewHeight);

		// A shot saves two images: the unmodified frame, compressed to JPEG at quality 80 and
		// decoded as RGB_565, and the recolored previewBitmap.
		if (shootRequested) {
			YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21,
					previewWidth, previewHeight, null);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			yuvImage.compressToJpeg(new Rect(0, 0, previewWidth,
					previewHeight), 80, outputStream);
			byte[] jpegBytes = outputStream.toByteArray();

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;

			Bitmap shootBmap = BitmapFactory.decodeByteArray(jpegBytes, 0,
					jpegBytes.length, opt);
			MediaStore.Images.Media.insertImage(getContentResolver(),
					shootBmap, "", null);
			MediaStore.Images.Media.insertImage(getContentResolver(),
					previewBitmap, "", null);
			shootRequested = false;
			Toast.makeText(this, getString(R.string.shoot_toast),
					Toast.LENGTH_LONG).show();
		}

		// lockCanvas returns null when the surface is not ready, and in that case the frame is
		// simply not drawn.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			canvas.translate(0, 0);
			// With a 480-pixel-high preview on a 720-pixel surface, the scale is 1.5 in both
			// directions, so the width grows by the same factor.
			canvas.scale(previewScale, previewScale);
			canvas.drawBitmap(previewBitmap, 0, 0, null);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Turns one NV21 frame into opaque ARGB ints in rgbBuffer through several steps: fixed-point
	 * YUV to RGB, RGB to HSV, gray-level handling, an optional protanopia hue remap, HSV back to
	 * RGB, and then the per-mode channel rewrite. rgbBuffer must hold width * height ints and
	 * yuvData must hold width * height * 3 / 2 bytes.
	 */
	public void convertYuvFrame(int[] rgbBuffer, byte[] yuvData, int width, int height) {
		// 色相は画素をまたいで引き継がれる
		double hue = 0.0, sat, val;
		double max, min;
		double tmp;
		double redNorm, greenNorm, blueNorm;

		int y, u, v;
		int r, g, b;
		int uvPos;
		int posY;

		posY = 0;
		// The chroma plane starts right after the width * height luma bytes.
		uvPos = width * height;

		for (int line = 0; line < height; line++) {
			int uPos = line >> 1;
			uPos = uPos * width;

			// Because px starts at 0, which is even, u and v are always read before they are first
			// used in a row.
			u = 0;
			v = 0;

			uPos += uvPos;

			for (int px = 0; px < width; px++, posY++) {
				// The mask makes the byte unsigned. Subtracting 16 removes the video-range black
				// level, and negative results are clamped to 0.
				y = yuvData[posY] & 0xff;
				y -= 16;
				if (y < 0) {
					y = 0;
				}

				// NV21 stores V before U for each 2x2 block. Even columns read a new pair, and odd
				// columns reuse it.
				if ((px & 0x1) == 0) {
					v = yuvData[uPos++] & 0xff;
					v -= 128;

					u = yuvData[uPos++] & 0xff;
					u -= 128;
				}

				// These are BT.601 coefficients scaled by 1024 (1.164, 1.596, 0.813, 0.391 and
				// 2.018), so the channels come out in an 18-bit range that is clamped to
				// 0..262143.
				r = y * 1192;
				r += (v * 1634);

				g = y * 1192;
				g -= (v * 833);
				g -= (u * 400);

				b = y * 1192;
				b += (u * 2066);

				if (r < 0) {
					r = 0;
				} else {
					if (r > 262143) {
						r = 262143;
					}
				}
				if (g < 0) {
					g = 0;
				} else {
					if (g > 262143) {
						g = 262143;
					}
				}
				if (b < 0) {
					b = 0;
				} else {
					if (b > 262143) {
						b = 262143;
					}
				}

				// r, g, bの値を0～1の間で正規化
				redNorm = r / 262143.0;
				greenNorm = g / 262143.0;
				blueNorm = b / 262143.0;

				// RGBからHSVに変換
				// r, g, bの最小値、最大値を見つける
				max = redNorm >= greenNorm ? redNorm : greenNorm;
				max = max >= blueNorm ? max : blueNorm;

				min = redNorm <= greenNorm ? redNorm : greenNorm;
				min = min <= blueNorm ? min : blueNorm;

				// tmp is the chroma range. It is nonzero whenever sat is nonzero, so the hue
				// divisions below cannot divide by zero.
				tmp = max - min;

				// HSVの「明度」を求める
				val = max;

				// HSVの「彩度」を求める
				sat = (max == 0.0) ? 0 : (tmp / max);

				// HSVの「色相」を求める
				if (sat != 0) {
					if (redNorm == max) {
						hue = 60.0 * ((greenNorm - blueNorm) / tmp);
					} else if (greenNorm == max) {
						hue = 60.0 * (2.0 + ((blueNorm - redNorm) / tmp));
					} else if (blueNorm == max) {
						hue = 60.0 * (4.0 + ((redNorm - greenNorm) / tmp));
					}

					if (hue < 0) {
						hue += 360.0;
					}
				}

				// 彩度が低い場合は、濃淡情報と見なす
				if (sat < saturationThreshold) {
					if (val < valueThreshold){
						// 黒
						hue = sat = val = 0;
					} else {
						sat = saturationThreshold;
						if (val < 1.0) {
							val = hue = 0;
						}
					}
				}

				final double brightThreshold = 0.65;
				// Only pixels brighter than 0.65 update the average, and each new hue gets 30%
				// weight: an average of 100 and a hue of 200 give 130.
				if (val > brightThreshold) {
					hueAverage = (3.0 * hue + 7.0 * hueAverage) / 10.0;
				}

				// The nine ranges together cover 0 to 360, so every hue maps to one fixed value.
				// For example, 30 becomes 60, 330 becomes 20 and 355 becomes 40.
				if (protanopiaConversion) {
					// 1型2色覚変換
					if (hue < 7.0 || hue >= 350.0) {
						hue = 40.0;
					} else if (hue >= 7.0 && hue < 40.0) {
						hue = 60.0;
					} else if (hue >= 40.0 && hue < 70.0) {
						hue = 160.0;
					} else if (hue >= 70.0 && hue < 120.0) {
						hue = 180.0;
					} else if (hue >= 120.0 && hue < 150.0) {
						hue = 200.0;
					} else if (hue >= 150.0 && hue < 210.0) {
						hue = 220.0;
					} else if (hue >= 210.0 && hue < 241.0) {
						hue = 240.0;
					} else if (hue >= 241.0 && hue < 299.0) {
						hue = 340.0;
					} else if (hue >= 299.0 && hue < 350.0) {
						hue = 20.0;
					}

					// 明度を少し持ち上げる
					if ((val > 0.0) && (val <= 0.035)) {
					} else if (val > 0.035 && val < 1) {
						val += ((1.0 - val) * 0.16f);
					}
				}

				// HSVからRGBに変換
				// 「色相」から変換後の円周上の位置を求める
				double f = hue / 60.0;
				int hi = (int) Math.floor(f);
				if (hi < 0) {
					hi *= -1;
				}
				f = f - hi;
				if (hi == 2) {
					f = 1.0 - f;
				}

				double p = val * (1.0 - sat) * 255.0;
				double q = val * (1.0 - sat * f) * 255.0;
				double t = val * (1.0 - sat * (1.0 - f)) * 255.0;
				val *= 255.0;
				switch (hi) {
				case 0:
					r = (int) val;
					g = (int) t;
					b = (int) p;
					break;
				case 1:
					r = (int) q;
					g = (int) val;
					b = (int) p;
					break;
				case 2:
					r = (int) p;
					g = (int) val;
					b = (int) q;
					break;
				case 3:
					r = (int) p;
					g = (int) q;
					b = (int) val;
					break;
				case 4:
					r = (int) t;
					g = (int) p;
					b = (int) val;
					break;
				case 5:
					r = (int) val;
					g = (int) p;
					b = (int) q;
					break;
				default:
					break;
				}

				// Copying green into red removes the red-green difference. The deuteranopia branch
				// sets both channels to the larger one, and tritanopia replaces blue with green.
				// With no mode set, the seek bars scale each channel by their percentage.
				if (protanopiaConversion) {
					r = g;
				} else {
					if (protanopiaSimulation) {
						r = g;
					} else if (deuteranopiaSimulation) {
						if (r >= g) {
							g = r;
						} else {
							r = g;
						}
					} else if (tritanopiaSimulation) {
						b = g;
					} else {
						// Integer math truncates: a red value of 200 at 50% becomes 100, and 199
						// at 50% becomes 99.
						r = (r * redProgress / 100);
						g = (g * greenProgress / 100);
						b = (b * blueProgress / 100);
					}
				}

				// The mask keeps each channel within one byte so the shifts below cannot spill
				// into a neighboring channel.
				r &= 0xff;
				g &= 0xff;
				b &= 0xff;

				// Sets alpha to opaque and packs the channels as ARGB, so r=255, g=128, b=0
				// becomes 0xFFFF8000.
				rgbBuffer[posY] = (0xff000000 | (r << 16) | (g << 8) | b);
			}
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.d("SurfaceHolder.Callback", "surfaceChanged" + "width=" + width
				+ "          height=" + height);

		// This relies on surfaceCreated having already opened the camera.
		camera.stopPreview();

		Camera.Parameters parameters = camera.getParameters();

		float display_Height = height;
		int prevWidth = 0;
		int prevHeight = height;

		// Keeps the widest supported size that fits the surface width, the current height and a
		// 480-pixel cap. Because width and prevHeight shrink to each pick, a later size must also
		// fit inside it. With a 1280x720 surface and sizes 640x480, 1280x720 and 320x240, the
		// result is 640x480. If no size fits, the surface's own size is used.
		for (Camera.Size currSize : parameters.getSupportedPreviewSizes()) {
			Log.d("Surface", "currSize.height" + currSize.height
					+ "           currSize.width" + currSize.width);

			if (width >= currSize.width && prevHeight >= currSize.height
					&& 480 >= currSize.height && prevWidth < currSize.width) {
				prevWidth = currSize.width;
				width = currSize.width;
				prevHeight = currSize.height;
			}
		}
		Log.d("Surface", "height" + height + "           display_Height="
				+ display_Height + "          prevHeight=" + prevHeight);
		// display_Height is a float, so this is a float division: 720 / 480 gives 1.5.
		previewScale = display_Height / prevHeight;

		previewWidth = width;
		previewHeight = prevHeight;

		parameters.setPreviewSize(previewWidth, previewHeight);
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(parameters);
		// The buffers are reallocated for the chosen size every time, so they always match the
		// frames that onPreviewFrame receives.
		pixelBuffer = new int[previewWidth * previewHeight];

		previewBitmap = Bitmap.createBitmap(previewWidth, previewHeight,
				Bitmap.Config.ARGB_8888);

		// The callback is registered before startPreview so the first frame is already routed to
		// onPreviewFrame.
		camera.setPreviewCallback(this);

		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("SurfaceHolder.Callback", "surfaceCreated");
		surfaceHolder = holder;

		camera = Camera.open();

		try {
			// The preview goes to this off-screen texture. An IOException is only logged, and the
			// method goes on with the camera still open.
			surfaceTexture = new SurfaceTexture(0);
			camera.setPreviewTexture(surfaceTexture);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("SurfaceHolder.Callback", "surfaceDestroyed");

		if (camera != null) {
			camera.stopPreview();
			// The callback is cleared before release because onPreviewFrame uses surfaceHolder,
			// which is set to null below.
			camera.setPreviewCallback(null);
			camera.release();
		}
		camera = null;
		surfaceTexture = null;
		surfaceHolder = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("OnCheckedChangeListener", "onCheckedChanged_CompoundButton");
		// Both option panels are hidden first, and at most one is shown again below.
		simulatorLayout.setVisibility(View.GONE);
		conversionLayout.setVisibility(View.GONE);
		switch (buttonView.getId()) {
		case R.id.menu_conversion:
			// setChecked notifies this listener when the state changes. If the simulator toggle
			// was on, unchecking it re-enters this method and unchecks the conversion toggle. The
			// setChecked(true) that follows restores the toggle and re-enters this method again to
			// show the panel.
			simulatorToggle.setChecked(false);
			simulatorLayout.setVisibility(View.GONE);
			if (isChecked) {
				conversionToggle.setChecked(true);
				conversionLayout.setVisibility(View.VISIBLE);
			} else {
				conversionLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.menu_simulator:
			conversionToggle.setChecked(false);
			conversionLayout.setVisibility(View.GONE);
			if (isChecked) {
				simulatorToggle.setChecked(true);
				simulatorLayout.setVisibility(View.VISIBLE);
			} else {
				simulatorLayout.setVisibility(View.GONE);
			}
			break;

		// Hiding the menu also unchecks both option toggles, and those calls re-enter this method
		// to hide their panels.
		case R.id.toggle_Menu:
			if (isChecked) {
				mainMenuLayout.setVisibility(View.VISIBLE);
				subMenuLayout.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.VISIBLE);
			} else {
				mainMenuLayout.setVisibility(View.GONE);
				subMenuLayout.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
				conversionToggle.setChecked(false);
				simulatorToggle.setChecked(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d("OnSeekBarChangeListener", "onProgressChanged" + seekBar.getId());
		switch (seekBar.getId()) {
		case R.id.seekBar_Red:
			// Only the in-memory percentage changes here, and the next converted frame uses it.
			// The value is persisted once the drag ends.
			redProgress = progress;
			break;

		case R.id.seekBar_Green:
			greenProgress = progress;
			break;

		case R.id.seekBar_Blue:
			blueProgress = progress;
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d("OnSeekBarChangeListener",
				"onStartTrackingTouch" + seekBar.getId());
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d("OnSeekBarChangeListener",
				"onStopTrackingTouch" + seekBar.getId());
		switch (seekBar.getId()) {
		case R.id.seekBar_Red:
			// The value is stored as a string to match the parseInt read in onCreate. commit
			// writes it synchronously.
			preferences.edit()
					.putString("Progress_Red", Integer.toString(redProgress))
					.commit();
			break;

		case R.id.seekBar_Green:
			preferences
					.edit()
					.putString("Progress_Green", Integer.toString(greenProgress))
					.commit();
			break;

		case R.id.seekBar_Blue:
			preferences.edit()
					.putString("Progress_Blue", Integer.toString(blueProgress))
					.commit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_shoot:
			// The request is handled and cleared by the next preview frame, so a click with no
			// running preview saves nothing.
			shootRequested = true;
			break;

		case R.id.menu_AutoFocus:
			if (camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
			break;

		}
	}
}
