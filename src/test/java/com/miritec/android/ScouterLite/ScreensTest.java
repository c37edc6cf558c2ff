/*
 * Checks the screens reached from the main screen: settings through its button or the menu, the
 * market, gallery and help through menu items, and the ranking screen on its own. menu and open
 * work as a pair. menu selects an item and returns the intent the main screen started. open checks
 * that this intent names the expected class and builds that activity from it. FaceShadow lets the
 * settings test run a scan with detection on.
 */
package com.miritec.android.ScouterLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceShadow.class)
public class ScreensTest {

	private ActivityController<ScouterActivity> controller;

	@After
	public void close() {
		Host.close(controller);
	}

	private ScouterActivity main() {
		controller = Host.start();
		return controller.get();
	}

	private Intent menu(ScouterActivity activity, int item) {
		// Items are numbered from Menu.FIRST; getNextStartedActivity gives null when nothing was
		// started.
		activity.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + item));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void settingsShowStoreAndReachMainScreen() {
		ScouterActivity activity = main();
		activity.findViewById(R.id.ib_setting).performClick();
		SettinigActivity settings =
				open(SettinigActivity.class, shadowOf(activity).getNextStartedActivity());
		// With nothing stored, detection is off, sound is on, the first lens colour is chosen and
		// the power is 22000.
		assertEquals(R.id.rbtn_detect_off,
				((RadioGroup) settings.findViewById(R.id.rg_detect_mode)).getCheckedRadioButtonId());
		assertEquals(R.id.rbtn_on,
				((RadioGroup) settings.findViewById(R.id.rg_sound)).getCheckedRadioButtonId());
		assertEquals(0, ((Spinner) settings.findViewById(R.id.sp_lenzColor)).getSelectedItemPosition());
		EditText power = settings.findViewById(R.id.et_power_max_value);
		assertEquals("22000", power.getText().toString());

		// OK stores the choices and the max power, and closes.
		((RadioGroup) settings.findViewById(R.id.rg_detect_mode)).check(R.id.rbtn_detect_on);
		((RadioGroup) settings.findViewById(R.id.rg_sound)).check(R.id.rbtn_off);
		// Zero is accepted as a power limit, unlike the empty text in the next test.
		power.setText("0");
		settings.findViewById(R.id.btn_ok).performClick();
		assertTrue(settings.isFinishing());
		SharedPreferences prefs = activity.getSharedPreferences("Scouter", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("Detect", false));
		assertFalse(prefs.getBoolean("Sound", true));
		// The limit is stored as a string, not a number.
		assertEquals("0", prefs.getString("Max_Power_Limit", null));

		// Back on the main screen: the label and the next scan use them.
		controller.pause().resume();
		Host.surfaceShown(activity);
		assertEquals(activity.getString(R.string.detection_mode) + "ON",
				((TextView) activity.findViewById(R.id.tv_detection_mode)).getText().toString());
		FaceShadow.faces = 1;
		Host.scan(activity);
		// With a 0 limit, the only power one face can get is 0.
		assertEquals("0", ((TextView) activity.findViewById(R.id.fighting_power1)).getText().toString());
	}

	@Test
	public void settingsEmptyPowerStaysAndCancelDiscards() {
		ScouterActivity activity = main();
		SettinigActivity settings = open(SettinigActivity.class, menu(activity, 1));
		((RadioGroup) settings.findViewById(R.id.rg_detect_mode)).check(R.id.rbtn_detect_on);
		((EditText) settings.findViewById(R.id.et_power_max_value)).setText("");
		settings.findViewById(R.id.btn_ok).performClick();
		assertEquals(settings.getString(R.string.No_input), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		settings.findViewById(R.id.btn_cancel).performClick();
		assertTrue(settings.isFinishing());
		SharedPreferences prefs = activity.getSharedPreferences("Scouter", Context.MODE_PRIVATE);
		// Cancel after a refused OK leaves nothing stored, not even the detection switch checked
		// earlier.
		assertFalse(prefs.contains("Detect"));
		assertFalse(prefs.contains("Max_Power_Limit"));
	}

	@Test
	public void menuOpensMarketGalleryAndHelp() {
		ScouterActivity activity = main();
		// Item 2 opens the market page, item 3 the gallery and item 4 the help screen.
		assertEquals("market://details?id=com.miritec.android.Scouter",
				menu(activity, 2).getData().toString());
		assertEquals("com.android.gallery3d.app.Gallery",
				menu(activity, 3).getComponent().getClassName());

		HelpActivity help = open(HelpActivity.class, menu(activity, 4));
		assertTrue((help.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = help.findViewById(android.R.id.content);
		assertEquals(help.getString(R.string.help_text),
				((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

		// With checkActivities on, starting an activity that nothing resolves throws
		// ActivityNotFoundException, which the app is expected to turn into a toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		menu(activity, 2);
		assertEquals("Error.Market App Not Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rankingBackButtonTakesClicks() {
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		// performClick returns true only when a click listener ran; the back button is still not
		// expected to finish the screen.
		assertTrue(ranking.findViewById(R.id.btn_back).performClick());
		assertFalse(ranking.isFinishing());
	}
}
