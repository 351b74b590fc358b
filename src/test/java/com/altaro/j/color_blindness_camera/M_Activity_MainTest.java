/*
 * Checks the main camera activity under Robolectric by firing the SurfaceView holder's callbacks
 * by hand and pushing single-colour NV21 frames through the shadow camera's preview callback. It
 * then reads the centre pixel of the activity's private previewBitmap by reflection. Each test
 * gets a fresh activity from launch, and tests that need the camera fire the surface callbacks
 * first. Clicks on menu, mode and shoot views change state that the next frame then shows. Stored
 * preferences and content-resolver inserts are checked through Robolectric shadows.
 */
package com.altaro.j.color_blindness_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs M_Activity_Main under Robolectric, doing only the host's part: the surface callbacks
 * through the SurfaceView's holder, and NV21 frames of a known colour from the shadow camera.
 */
@RunWith(RobolectricTestRunner.class)
public class M_Activity_MainTest {
	/**
	 * Frame size that the tests expect the activity to choose as its preview size; frame() builds
	 * buffers of exactly this size.
	 */
	private static final int WIDTH = 320;
	private static final int HEIGHT = 240;

	private ActivityController<M_Activity_Main> controller;
	private M_Activity_Main activity;
	/**
	 * Cast to the fake holder so its registered callbacks can be listed and called directly.
	 */
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(M_Activity_Main.class).setup();
		activity = controller.get();
		holder = (ShadowSurfaceView.FakeSurfaceHolder) ((SurfaceView) activity
				.findViewById(R.id.surface_view)).getHolder();
	}

	/**
	 * Sends created and then changed to every registered callback with an 800x480 surface, in the
	 * order a host would use.
	 */
	private void surfaceCreatedAndChanged() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		}
	}

	private void surfaceDestroyed() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	/** A 320x240 NV21 frame of one colour, in BT.601 video range. */
	private static byte[] frame(int r, int g, int b) {
		// NV21 is a full Y plane plus interleaved V/U at quarter resolution, so 320*240*3/2 =
		// 115200 bytes.
		byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
		// Integer BT.601 coefficients; for pure red, y = 16 + 16830/256 = 81, u = 128 - 9690/256 =
		// 91 (division truncates toward zero), v = 128 + 28560/256 = 239.
		int y = 16 + (66 * r + 129 * g + 25 * b) / 256;
		int u = 128 + (-38 * r - 74 * g + 112 * b) / 256;
		int v = 128 + (112 * r - 94 * g - 18 * b) / 256;
		for (int i = 0; i < WIDTH * HEIGHT; i++) {
			// The byte cast keeps the low 8 bits, so values above 127 are stored as negative bytes
			// with the same bit pattern.
			data[i] = (byte) y;
		}
		for (int i = WIDTH * HEIGHT; i < data.length; i += 2) {
			// V comes before U in each pair, which is NV21 order; swapping them would swap the
			// decoded red and blue tints.
			data[i] = (byte) v;
			data[i + 1] = (byte) u;
		}
		return data;
	}

	/** Sends one frame through the camera and returns a pixel of the recoloured preview. */
	private int preview(byte[] frame) throws Exception {
		// Delivers the frame to the preview callback the activity registered on the camera.
		shadowOf(activity.camera).invokePreviewCallback(frame);
		Field field = M_Activity_Main.class.getDeclaredField("previewBitmap");
		field.setAccessible(true);
		// Reads pixel (160, 120); the frame is one colour, so this pixel stands for the whole
		// image.
		return ((Bitmap) field.get(activity)).getPixel(WIDTH / 2, HEIGHT / 2);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void assertAllPanelsGone() {
		for (int id : new int[] { R.id.Layout_Menu_Main, R.id.Layout_Menu_Sub, R.id.Layout_AD,
				R.id.Layout_conversion, R.id.Layout_simulator }) {
			assertEquals(View.GONE, visibility(id));
		}
	}

	@Test
	public void startShowsTheLayoutWithMenusHiddenAndBarsFull() {
		assertEquals(View.VISIBLE, visibility(R.id.Layout_RGB));
		assertEquals(View.VISIBLE, visibility(R.id.toggle_Menu));
		assertAllPanelsGone();
		assertEquals(100, activity.redSeekBar.getProgress());
		assertEquals(100, activity.greenSeekBar.getProgress());
		assertEquals(100, activity.blueSeekBar.getProgress());
		assertFalse(activity.preferences.contains("Progress_Red"));
	}

	@Test
	public void livePreviewOpensTheCameraAndShowsItsColours() throws Exception {
		surfaceCreatedAndChanged();
		assertNotNull(activity.camera);
		assertTrue(shadowOf(activity.camera).isPreviewing());
		Camera.Size size = activity.camera.getParameters().getPreviewSize();
		assertEquals(WIDTH, size.width);
		assertEquals(HEIGHT, size.height);
		// 800/320 is 2.5 and 480/240 is 2.0, so the expected scale is the smaller of the two
		// ratios.
		assertEquals(2.0f, activity.previewScale, 0f);

		// The thresholds allow for rounding in the YUV round trip, which keeps red near 255 but
		// not exact.
		int pixel = preview(frame(255, 0, 0));
		assertTrue(Color.red(pixel) > 240);
		assertTrue(Color.green(pixel) < 10);
		assertTrue(Color.blue(pixel) < 10);
	}

	@Test
	public void protanopiaConversionRecoloursRed() throws Exception {
		surfaceCreatedAndChanged();
		click(R.id.radio_Protanopia_Conversion);
		int pixel = preview(frame(255, 0, 0));
		assertTrue(Color.red(pixel) > 100);
		// After protanopia conversion red and green come out equal, so the colour no longer
		// depends on telling them apart.
		assertEquals(Color.red(pixel), Color.green(pixel));
	}

	@Test
	public void simulatorMergesTheChannelsThatThePersonConfuses() throws Exception {
		surfaceCreatedAndChanged();
		// Channels are spaced 100 and 50 apart, checked below, so each channel merge gives a value
		// that can be told apart.
		byte[] orange = frame(200, 100, 50);
		int plain = preview(orange);
		assertTrue(Color.red(plain) > Color.green(plain) + 50);
		assertTrue(Color.green(plain) > Color.blue(plain) + 30);

		click(R.id.radio_Protanopia);
		int protanopia = preview(orange);
		// Protanopia puts the unmodified green value into red as well as green.
		assertEquals(Color.green(plain), Color.red(protanopia));
		assertEquals(Color.green(plain), Color.green(protanopia));

		click(R.id.radio_Deuteranopia);
		int deuteranopia = preview(orange);
		// Deuteranopia puts the unmodified red value into green as well as red.
		assertEquals(Color.red(plain), Color.red(deuteranopia));
		assertEquals(Color.red(plain), Color.green(deuteranopia));

		click(R.id.radio_Tritanopia);
		int tritanopia = preview(orange);
		// Tritanopia keeps red and puts the unmodified green value into blue.
		assertEquals(Color.red(plain), Color.red(tritanopia));
		assertEquals(Color.green(plain), Color.blue(tritanopia));
	}

	@Test
	public void seekBarsAreStoredWhenReleasedAndReadBack() {
		SeekBar[] bars = { activity.redSeekBar, activity.greenSeekBar, activity.blueSeekBar };
		for (int i = 0; i < bars.length; i++) {
			bars[i].setProgress(10 * (i + 1));
			// Progress is stored only on release, so the listener's onStopTrackingTouch is called
			// directly after each setProgress.
			shadowOf(bars[i]).getOnSeekBarChangeListener().onStopTrackingTouch(bars[i]);
		}
		// Values are stored as strings, so "10" rather than 10 is expected.
		assertEquals("10", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("Progress_Red", null));

		// A second activity reads the same default preferences, which shows the values 10, 20 and
		// 30 were stored and loaded back.
		M_Activity_Main next = Robolectric.buildActivity(M_Activity_Main.class).setup().get();
		assertEquals(10, next.redSeekBar.getProgress());
		assertEquals(20, next.greenSeekBar.getProgress());
		assertEquals(30, next.blueSeekBar.getProgress());
	}

	@Test
	public void menuShowsItsPanelsOneModeAtATime() {
		click(R.id.toggle_Menu);
		assertEquals(View.VISIBLE, visibility(R.id.Layout_Menu_Main));
		assertEquals(View.VISIBLE, visibility(R.id.Layout_Menu_Sub));
		assertEquals(View.VISIBLE, visibility(R.id.Layout_AD));

		click(R.id.menu_conversion);
		assertEquals(View.VISIBLE, visibility(R.id.Layout_conversion));
		assertEquals(View.GONE, visibility(R.id.Layout_simulator));

		click(R.id.menu_simulator);
		assertEquals(View.GONE, visibility(R.id.Layout_conversion));
		assertEquals(View.VISIBLE, visibility(R.id.Layout_simulator));
		// Choosing the simulator turns the conversion toggle off, so only one mode can be checked
		// at a time.
		assertFalse(activity.conversionToggle.isChecked());

		click(R.id.toggle_Menu);
		assertAllPanelsGone();
		assertFalse(activity.simulatorToggle.isChecked());
		assertFalse(((CompoundButton) activity.findViewById(R.id.toggle_Menu)).isChecked());
	}

	@Test
	public void shootSavesTwoImagesFromTheNextFrameOnly() throws Exception {
		surfaceCreatedAndChanged();
		click(R.id.toggle_Menu);
		click(R.id.menu_shoot);
		// One frame after shoot must give one image save with two inserts, no deletes and the
		// shoot toast.
		preview(frame(255, 0, 0));

		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
		assertEquals(2, inserts.size());
		assertTrue(resolver.getDeletedUris().isEmpty());
		for (ShadowContentResolver.InsertStatement insert : inserts) {
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		}
		assertEquals(activity.getString(R.string.shoot_toast), ShadowToast.getTextOfLatestToast());

		// A further frame adds no inserts, so shoot only acts on the frame that follows it.
		preview(frame(255, 0, 0));
		assertEquals(2, resolver.getInsertStatements().size());
	}

	@Test
	public void autoFocusButtonAndTapAskTheCameraToFocus() {
		// A tap before any surface exists has no camera to focus and must not throw.
		click(R.id.surface_view);

		surfaceCreatedAndChanged();
		click(R.id.surface_view);
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());

		surfaceDestroyed();
		surfaceCreatedAndChanged();
		// The reopened camera has no focus request yet, so the next true can only come from the
		// menu button.
		assertFalse(shadowOf(activity.camera).hasRequestedAutoFocus());
		click(R.id.toggle_Menu);
		click(R.id.menu_AutoFocus);
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());
	}

	@Test
	public void seekBarsScaleTheirChannelWhenNoModeIsSet() throws Exception {
		surfaceCreatedAndChanged();
		byte[] white = frame(255, 255, 255);
		int full = preview(white);
		assertTrue(Color.red(full) > 240);
		assertEquals(Color.red(full), Color.green(full));
		assertEquals(Color.red(full), Color.blue(full));

		// No release is sent, yet the next frame already uses the new progress; 50 halves red, and
		// the expected value uses the same integer division.
		activity.redSeekBar.setProgress(50);
		int halfRed = preview(white);
		assertEquals(Color.red(full) / 2, Color.red(halfRed));
		assertEquals(Color.green(full), Color.green(halfRed));
		assertEquals(Color.blue(full), Color.blue(halfRed));
	}

	@Test
	public void comingBackReopensTheCameraAndDrawsAgain() throws Exception {
		surfaceCreatedAndChanged();
		Camera first = activity.camera;
		preview(frame(255, 255, 255));
		surfaceDestroyed();
		// Destroying the surface releases the camera that was opened for it.
		assertTrue(shadowOf(first).isReleased());

		surfaceCreatedAndChanged();
		// Low green on a red frame shows frames from the new camera still reach the activity's
		// decoding and drawing.
		assertTrue(Color.green(preview(frame(255, 0, 0))) < 10);
	}

	@Test
	public void backFinishesAndReleasesTheCamera() {
		surfaceCreatedAndChanged();
		Camera camera = activity.camera;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		// Teardown follows a host's order, with pause and stop before surface destruction and then
		// destroy; by the end the camera must be released.
		controller.pause().stop();
		surfaceDestroyed();
		controller.destroy();
		assertTrue(shadowOf(camera).isReleased());
	}
}
