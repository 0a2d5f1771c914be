/*
 * Robolectric tests of the settings activity, each building a fresh activity and reading its
 * views, toasts and started intents through Robolectric's shadows. They check that the launcher
 * intent resolves to the activity and that its window has no title bar, two AdView slots and four
 * labelled buttons. Each button's click is then checked for the intent it starts (chooser, store
 * page, share chooser, store search), for the toasts it shows, and for the store buttons' message
 * when no app can open the intent. A last test checks that back finishes the screen and keeps the
 * ad object built at creation.
 */
package com.fenvoria.maadurgalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;

import com.qvpgf.zgqkt161050.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingTest {

	/**
	 * setup() runs create, start, resume and makes the activity visible, so its views and click
	 * listeners exist before any test touches them.
	 */
	private static LiveWallpaperSetting open() {
		return Robolectric.buildActivity(LiveWallpaperSetting.class).setup().get();
	}

	/**
	 * Each call opens a new activity, so no intent left over from another click can be returned;
	 * getNextStartedActivity gives the first started intent not yet taken, or null if the click
	 * started none.
	 */
	private static Intent click(int button) {
		LiveWallpaperSetting activity = open();
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String label(LiveWallpaperSetting activity, int button) {
		return ((Button) activity.findViewById(button)).getText().toString();
	}

	@Test
	public void opensFromTheLauncherWithAdSlotsAndFourButtons() {
		// Restricting the intent to the app's own package makes the lookup depend only on this
		// app's MAIN/LAUNCHER filter.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		assertEquals(LiveWallpaperSetting.class.getName(), found.activityInfo.name);

		LiveWallpaperSetting activity = Robolectric
				.buildActivity(LiveWallpaperSetting.class, launcher).setup().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(activity.findViewById(R.id.myAdViewTop) instanceof AdView);
		assertTrue(activity.findViewById(R.id.myAdViewbottom) instanceof AdView);
		assertEquals("Set Wallpaper", label(activity, R.id.setWall));
		assertEquals("Rate", label(activity, R.id.rate));
		assertEquals("Share", label(activity, R.id.share));
		assertEquals("More Apps", label(activity, R.id.moreapps));
	}

	@Test
	public void setWallpaperOpensTheChooserAndShowsTheToast() {
		Intent started = click(R.id.setWall);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, started.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reflected_name),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStorePage() {
		Intent started = click(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=com.fenvoria.maadurgalivewallpaper"),
				started.getData());
	}

	@Test
	public void storeButtonsSaySoWhenNoStoreAppIsInstalled() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LiveWallpaperSetting activity = open();
		for (int button : new int[] {R.id.rate, R.id.moreapps}) {
			// Cleared for each button so that the second check cannot pass on the toast left by
			// the first button.
			ShadowToast.reset();
			activity.findViewById(button).performClick();
			assertEquals("No app store is installed", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shareOpensAChooserForTheMessage() {
		Intent started = click(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals("Share via", started.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The share chooser wraps the real message; it is unwrapped here to check the SEND action,
		// plain-text type, subject and the store link at the end of the text.
		Intent message = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, message.getAction());
		assertEquals("text/plain", message.getType());
		assertNotNull(message.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=com.fenvoria.maadurgalivewallpaper"));
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		Intent started = click(R.id.moreapps);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://search?q=Sample+Studio+Apps"), started.getData());
	}

	@Test
	public void backKeepsTheAdEntryAndClosesTheScreen() throws Exception {
		LiveWallpaperSetting activity = open();
		// prm is private, so it is read by reflection; the check is that onBackPressed finishes
		// the activity while the same object stays in the field.
		Field prm = LiveWallpaperSetting.class.getDeclaredField("prm");
		prm.setAccessible(true);
		Object built = prm.get(activity);
		assertNotNull(built);

		activity.onBackPressed();
		assertSame(built, prm.get(activity));
		assertTrue(activity.isFinishing());
	}
}
