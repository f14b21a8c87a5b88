/*
 * Robolectric tests of RefreshActivity that run each refresh on the main looper's fake clock. A
 * test sets shadow state for telephony, WiFi, connectivity or preferences, or queues an ad, then
 * builds the activity and taps a refresh button. It then steps the clock and checks the status
 * text, the buttons, WiFi state, notifications and the ad frame. Helpers turn a signal level into
 * a shadow reading and build expected status strings from resources. This lets assertions pin
 * timings, such as a stage at 4000 ms or success exactly at 24000 ms, rather than wording.
 */
package big.joker.networkrefresher;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import c.b.b.a.f.a.d3;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshActivityTest {

	/**
	 * The activity reads the shadow state put on these application services, and every assertion
	 * here relies on that.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	private final TelephonyManager telephonyManager = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);
	private final NotificationManager notificationManager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
	private ActivityController<RefreshActivity> controller;
	private RefreshActivity activity;

	@Before
	public void setUp() {
		// Every status that names the carrier expects this name, as in the setting and success
		// texts.
		shadowOf(telephonyManager).setNetworkOperatorName("TestTel");
	}

	private void start() {
		// setup runs create, start, post-create, resume and visible, so the screen is live before
		// any tap.
		controller = Robolectric.buildActivity(RefreshActivity.class).setup();
		activity = controller.get();
	}

	private void advance(long millis) {
		// Moves the paused looper's fake clock and runs every task due in that span, with no real
		// waiting. Pairs such as 6900 then 100 pin an event to its exact millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String status() {
		return ((TextView) activity.findViewById(R.id.progtext)).getText().toString();
	}

	/**
	 * Joins the parts with single spaces, so an empty name gives part1, two spaces, then part2, as
	 * the no-network test expects.
	 */
	private String text(int part1, String name, int part2) {
		return activity.getString(part1) + " " + name + " " + activity.getString(part2);
	}

	/**
	 * True only when both buttons are enabled, so assertFalse holds as soon as either one is
	 * disabled.
	 */
	private boolean buttonsEnabled() {
		return activity.findViewById(R.id.refresh_rel_wifirefresh).isEnabled()
				&& activity.findViewById(R.id.refresh_rel_mobiledatarefresh).isEnabled();
	}

	private void tapMobile() {
		activity.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();
	}

	private void signal(CellSignalStrength strength) {
		// The telephony shadow's signal strength then holds just this one cell reading.
		shadowOf(telephonyManager).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(List.of(strength)).build());
	}

	private void gsm(int asu) {
		// Maps an ASU level to RSSI in dBm as 2*asu - 113, so 20 gives -73, 5 gives -103 and 4
		// gives -105. The unknown level 99 becomes UNAVAILABLE.
		int rssi = asu == 99 ? CellInfo.UNAVAILABLE : 2 * asu - 113;
		signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).setBer(0).build());
	}

	private void cdma(int dbm, int ecio) {
		// The first two values are the CDMA dBm and Ec/Io under test. The EVDO dBm, Ec/Io and SNR
		// stay fixed at -60, -10 and 8.
		signal(new CellSignalStrengthCdma(dbm, ecio, -60, -10, 8));
	}

	private void wifiOn(String ssid) {
		// Enabled WiFi plus a connection info with this SSID is the state a WiFi refresh needs, so
		// call this before start.
		wifiManager.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifiManager).setConnectionInfo(info);
	}

	@Test
	public void opensScreenAndWorksWithoutAnAd() {
		start();
		assertTrue(activity.findViewById(R.id.refresh_rel_wifirefresh) instanceof LinearLayout);
		assertTrue(activity.findViewById(R.id.refresh_rel_mobiledatarefresh) instanceof LinearLayout);
		assertTrue(((ImageView) activity.findViewById(R.id.refresh_img_refresh)).getDrawable() != null);
		assertEquals(activity.getString(R.string.status_idle), status());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_frame)).getChildCount());
		// With nothing queued, c_2 reports no fill, which AdEventListener logs ending in error
		// code 3.
		assertTrue(ShadowLog.getLogsForTag("AdEventListener").get(0).msg.endsWith("error code 3"));
		assertTrue(buttonsEnabled());
	}

	@Test
	public void mobileRefreshShowsStagesThenSuccessAfterUsableReading() {
		start();
		long begin = System.nanoTime();
		tapMobile();
		// Measured in wall time, not on the fake clock: the tap must return within 2 s, so the
		// refresh's waits must be posted rather than slept on the main thread.
		assertTrue("the tap blocks the main thread", System.nanoTime() - begin < 2_000_000_000L);
		assertFalse(buttonsEnabled());
		assertTrue(activity.findViewById(R.id.refresh_img_refresh).getAnimation() != null);
		// Stages show at 200, 4000, 7000 and 17000 ms after the tap, and each advance is the gap
		// to the next one.
		advance(200);
		assertEquals(activity.getString(R.string.status_stopping), status());
		advance(3800);
		assertEquals(activity.getString(R.string.status_getting), status());
		advance(3000);
		assertEquals(activity.getString(R.string.status_finding), status());
		advance(10000);
		assertEquals(text(R.string.status_setting_part1, "TestTel", R.string.status_setting_part2), status());
		// asu 20 is -73 dBm, a usable reading delivered at 17000 ms. Success follows exactly 7000
		// ms later, at 24000 ms (17000 + 6900 is still pending, + 100 lands).
		gsm(20);
		advance(6900);
		assertFalse(buttonsEnabled());
		advance(100);
		assertEquals(text(R.string.status_success_part1, "TestTel", R.string.status_success_part2), status());
		assertTrue(buttonsEnabled());
		// The NOTIFICATION setting is unset here, so nothing is posted.
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void unusableGsmReadingsAreIgnoredAndRefreshFailsAt70Seconds() {
		start();
		tapMobile();
		// asu 4 (-105 dBm) and 99 (unavailable) are both ignored, so the refresh runs to its 70000
		// ms limit and fails exactly then.
		gsm(4);
		gsm(99);
		advance(69900);
		assertEquals(text(R.string.status_setting_part1, "TestTel", R.string.status_setting_part2), status());
		assertFalse(buttonsEnabled());
		advance(100);
		assertEquals(activity.getString(R.string.status_fail2), status());
		assertTrue(buttonsEnabled());
	}

	@Test
	public void usableReadingBeforeAnyStageReschedulesStagesAndSucceedsAfter25Seconds() {
		start();
		tapMobile();
		// asu 5 (-103 dBm) is usable and arrives at 0 ms. The setting stage shows by 5000 ms, and
		// success lands exactly at 25000 ms.
		gsm(5);
		advance(5000);
		assertEquals(text(R.string.status_setting_part1, "TestTel", R.string.status_setting_part2), status());
		advance(19900);
		assertFalse(buttonsEnabled());
		advance(100);
		assertEquals(text(R.string.status_success_part1, "TestTel", R.string.status_success_part2), status());
	}

	@Test
	public void cdmaReadingIsIgnoredOnlyWhenBothValuesAreWeak() {
		start();
		tapMobile();
		// Weak dBm and weak Ec/Io together make the reading ignored, so the normal getting stage
		// still shows at 4000 ms.
		cdma(-100, -140);
		advance(4000);
		assertEquals(activity.getString(R.string.status_getting), status());
		// An Ec/Io of -120 makes the reading usable at 4000 ms. The checks then see finding by
		// 8000 ms, setting by 9000 ms and success by 11000 ms.
		cdma(-100, -120);
		advance(4000);
		assertEquals(activity.getString(R.string.status_finding), status());
		advance(1000);
		assertEquals(text(R.string.status_setting_part1, "TestTel", R.string.status_setting_part2), status());
		advance(2000);
		assertEquals(text(R.string.status_success_part1, "TestTel", R.string.status_success_part2), status());
		assertTrue(buttonsEnabled());
	}

	@Test
	public void wifiRefreshTurnsWifiOffAndOnThenShowsWifiStages() {
		wifiOn("HomeNet");
		start();
		activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
		// WiFi is switched off by the tap itself, before any clock advance.
		assertFalse(wifiManager.isWifiEnabled());
		assertFalse(buttonsEnabled());
		advance(200);
		// These WiFi stage texts are compared as literals, so editing the strings breaks these
		// asserts.
		assertEquals("Stopping current connection...", status());
		advance(3800);
		assertEquals("Getting list of WiFi info...", status());
		advance(1000);
		// At 5000 ms WiFi is back on and the buttons return, while the stage texts run on to 17000
		// ms.
		assertTrue(wifiManager.isWifiEnabled());
		assertTrue(buttonsEnabled());
		advance(2000);
		assertEquals("Finding best WiFi Network...", status());
		advance(10000);
		// The network name shows in quotes, as the expected text spells it.
		assertEquals(text(R.string.status_setting_part1, "\"HomeNet\"", R.string.status_setting_part2), status());
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void ssidStageWithoutActiveNetworkShowsNoName() {
		wifiOn("HomeNet");
		start();
		activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
		// Cleared after the tap, so only the name read at the setting stage is affected.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		advance(17000);
		assertEquals(text(R.string.status_setting_part1, "", R.string.status_setting_part2), status());
	}

	@Test
	public void wifiRefreshWithWifiOffOnlyShowsToast() {
		wifiManager.setWifiEnabled(false);
		start();
		activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
		// With WiFi off the tap only shows a toast. 17000 ms later WiFi, the status and the
		// buttons are all unchanged.
		assertEquals("Please enable WiFi first...", ShadowToast.getTextOfLatestToast());
		advance(17000);
		assertFalse(wifiManager.isWifiEnabled());
		assertEquals(activity.getString(R.string.status_idle), status());
		assertTrue(buttonsEnabled());
	}

	@Test
	public void queuedAdIsShownAndDestroyedWithTheScreen() {
		ColorDrawable icon = new ColorDrawable(0xFF00FF00);
		d3 ad = new d3("Headline", "Body", "Install", icon, "Free", 4.5, "Store", "Advertiser");
		// Queued before start, so the loader serves it while the activity is being created.
		c.b.b.a.a.c_2.queue(ad);
		start();
		assertSame(ad, activity.nativeAd);
		View adView = ((ViewGroup) activity.findViewById(R.id.ad_frame)).getChildAt(0);
		assertTrue(adView instanceof UnifiedNativeAdView);
		assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
		assertEquals("Body", ((TextView) adView.findViewById(R.id.ad_body)).getText().toString());
		assertEquals("Install", ((Button) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
		assertEquals("Free", ((TextView) adView.findViewById(R.id.ad_price)).getText().toString());
		assertEquals("Store", ((TextView) adView.findViewById(R.id.ad_store)).getText().toString());
		assertEquals("Advertiser", ((TextView) adView.findViewById(R.id.ad_advertiser)).getText().toString());
		// The 4.5 double rating shows as the float 4.5 on the RatingBar.
		assertEquals(4.5f, ((RatingBar) adView.findViewById(R.id.ad_stars)).getRating(), 0f);
		assertSame(icon, ((ImageView) adView.findViewById(R.id.ad_app_icon)).getDrawable());
		// Destroying the screen must destroy the served ad, which d3 records in its engine flag.
		controller.pause().stop().destroy();
		assertTrue(ad.a_5.destroyed);
	}

	@Test
	public void missingAdAssetsAreHidden() {
		// Only the headline is set; every other asset is null.
		c.b.b.a.a.c_2.queue(new d3("Headline", null, null, null, null, null, null, null));
		start();
		View adView = ((ViewGroup) activity.findViewById(R.id.ad_frame)).getChildAt(0);
		for (int id : new int[] {R.id.ad_body, R.id.ad_call_to_action, R.id.ad_price, R.id.ad_store,
				R.id.ad_stars, R.id.ad_advertiser}) {
			// Text assets with no value are INVISIBLE and keep their space, while a missing icon
			// is GONE.
			assertEquals(View.INVISIBLE, adView.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, adView.findViewById(R.id.ad_app_icon).getVisibility());
	}

	@Test
	public void bothRefreshesNotifyWhenTheSettingIsOn() {
		// commit writes synchronously, so the activity sees the setting when it starts.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("NOTIFICATION", true).commit();
		wifiOn("HomeNet");
		start();
		// A mobile tap posts the notification at once, before any clock advance, with the app name
		// as its title.
		tapMobile();
		assertEquals(context.getString(R.string.app_name), shadowOf(notificationManager)
				.getAllNotifications().get(0).extras.getString("android.title"));
		// Clearing lets the count below show only the WiFi refresh's own notification, posted
		// within 5000 ms.
		notificationManager.cancelAll();
		activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
		advance(5000);
		assertEquals(1, shadowOf(notificationManager).size());
	}

	@Test
	public void backClosesTheScreen() {
		start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
