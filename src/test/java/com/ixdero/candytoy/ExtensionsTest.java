/*
 * Robolectric tests that start the game through Host and check what its extensions did. They read
 * log lines under the tag Stub, the saved state string in shared preferences, the recorded
 * analytics events, the database properties file, and the shadowed alarm and notification
 * managers. System properties set before a start steer ad fill, rewards, consent status and remote
 * values. A property therefore takes effect only on starts made after it is set.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import breadcrumbs.BreadcrumbEventHandler;
import breadcrumbs.RegistrationFailure;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The extensions as the game joins them: ads and consent, Firebase, reminders, the app bridge and
 * the breadcrumbs handler.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtensionsTest {
	/**
	 * A fresh folder for each test; settings points firebase.db.dir at it, so database counts
	 * never carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void settings() {
		// Clears the properties that other tests set, so each test begins with the behaviour the
		// game shows when they are absent.
		for (String key : new String[] { "ads.fill", "ads.reward", "consent.status", "remoteconfig.greeting" }) {
			System.clearProperty(key);
		}
		System.setProperty("firebase.db.dir", tmp.getRoot().getPath());
	}

	/**
	 * Starts the game as in a new process: the statics of the extensions and of the consent
	 * stand-in are back at their first values.
	 */
	private Host start() throws Exception {
		set(AdManager.class, "rewardAdFailed", false);
		set(AdManager.class, "fullAdFailed", false);
		set(AdManager.class, "consentTimeMillis", 0L);
		set(ConsentInformation.class, "statusRead", false);
		// Clearing the analytics list and the log before Host runs makes every count below begin
		// with this start.
		FirebaseAnalytics.loggedEvents.clear();
		ShadowLog.clear();
		Host host = new Host();
		// 100 ms of frames lets the start-up callbacks run before the test reads their effects.
		host.frames(100);
		return host;
	}

	/**
	 * Writes a static field by reflection, private ones included; null is passed as the receiver
	 * because the field is static.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The stand-ins' log lines that contain the text, oldest first. */
	private static List<String> stub(String text) {
		List<String> lines = new ArrayList<>();
		// Matching is by substring, so a short text such as " reward 3" can match lines of several
		// kinds.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stub")) {
			if (item.msg.contains(text)) {
				lines.add(item.msg);
			}
		}
		return lines;
	}

	private static String saved() {
		// The whole saved state is one newline-separated string under the key state; it reads as
		// empty when nothing is saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cerberus", 0).getString("state", "");
	}

	private static int todayHours() {
		// Hours since the epoch at today's UTC midnight, the unit the game keeps consent time in;
		// for example, one day after the epoch gives 24.
		return (int) (LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() / 3600000);
	}

	private static void newToy(Host host) {
		// Shows toy 3 as new with coinMode 1; 100 ms of frames let the toy view take over.
		Game.showToy(3);
		Game.coinMode = 1;
		Game.goToyView();
		host.frames(100);
	}

	// ---- ads and consent ----

	@Test
	public void adsStartOnceAndARequiredConsentIsAskedUntilObtained() throws Exception {
		// Status 2 makes the form appear: it is loaded twice but shown once, after which the
		// status reads 3 and the consent time is today, saved with a trailing newline.
		System.setProperty("consent.status", "2");
		Host host = start();
		assertEquals(1, stub("ads: initialised").size());
		assertEquals(1, stub("consent: form shown").size());
		assertEquals(2, stub("consent: form loaded").size());
		assertEquals(3, UserMessagingPlatform.getConsentInformation(host.activity).getConsentStatus());
		assertEquals(todayHours(), Game.consentHours);
		assertTrue(saved().contains("consent=" + todayHours() + "\n"));
		// A second init must not initialise ads again, and the consent age must stay at today's
		// hours.
		Game.ads.init(false, 1, 2, 0, 10, 10);
		host.frames(50);
		assertEquals(1, stub("ads: initialised").size());
		assertEquals(todayHours(), Game.ads.getConsentAgeHours());
	}

	@Test
	public void theSavedConsentTimeIsKeptForAYearThenRenewed() throws Exception {
		int today = todayHours();
		// consent status, saved consent hours, the hours saved again, whether consent is reset
		Object[][] cases = { { "1", 0, 0, 0 }, { "0", 0, 0, 0 }, { "3", today - 400 * 24, today, 1 },
				{ "3", today - 10 * 24, today - 10 * 24, 0 } };
		// Each case restarts with its own status and saved hours. Statuses 1 and 0 save 0, a
		// 400-day-old time is renewed to today with one reset, and a 10-day-old one is kept; the
		// form never shows.
		for (Object[] c : cases) {
			System.setProperty("consent.status", (String) c[0]);
			Host.savedState("consent=" + c[1]);
			start();
			String label = Arrays.toString(c);
			assertEquals(label, c[2], Game.consentHours);
			assertEquals(label, c[2], Game.ads.getConsentAgeHours());
			assertTrue(label, saved().contains("consent=" + c[2] + "\n"));
			assertEquals(label, c[3], stub("consent: reset").size());
			assertEquals(label, 0, stub("consent: form shown").size());
		}
	}

	@Test
	public void theBannerMovesTheMainViewOnlyWhenTallerThanItsMargin() throws Exception {
		Host host = start();
		ViewGroup layout = host.activity.findViewById(R.id.bannerLayout);
		View main = host.activity.findViewById(R.id.mainView);
		assertTrue(Game.ads.isBannerLoaded());
		// The default screen gets a 480x72 banner from unit 10, the first unit tried, and its
		// height is under the margin, so the main view is neither scaled nor moved.
		assertEquals(Arrays.asList("ads: banner YOUR_BANNER_AD_UNIT_ID_10 loaded (480x72)"), stub("ads: banner"));
		assertEquals(2, layout.getChildCount());
		// 72 px is below the margin 480 / 6.4 = 75
		assertEquals(1f, main.getScaleY(), 0f);
		assertEquals(0f, main.getY(), 0f);

		// A 300x800 dp mdpi screen gets a 300x50 banner; its margin is 300 / 6.4 = 46.875, cut to
		// 46.
		RuntimeEnvironment.setQualifiers("w300dp-h800dp-mdpi");
		host = start();
		main = host.activity.findViewById(R.id.mainView);
		assertEquals(1, stub("loaded (300x50)").size());
		// 50 px over the margin 46 takes 5 px of the 800 px screen given to init; a bottom banner
		// moves the view up
		assertEquals(795f / 800f, main.getScaleY(), 1e-6f);
		assertEquals(-(5f + 2.5f * 795f / 800f), main.getY(), 1e-4f);
	}

	@Test
	public void eachNewToyKeepsAnInterstitialThatShowsOnLeavingTheMinigame() throws Exception {
		Host host = start();
		// An interstitial is loaded at start and stays loaded through a new toy. Going back from
		// the minigame shows it, and the next new toy loads another, two loads in all.
		assertTrue(Game.ads.isFullAdLoaded());
		newToy(host);
		assertTrue(Game.ads.isFullAdLoaded());
		host.tap(245, 555);
		assertEquals(7, GameScreen.state);
		host.back();
		assertEquals(Game.MACHINE, GameScreen.state);
		assertEquals(1, stub("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID_10 shown").size());
		assertFalse(Game.ads.isFullAdLoaded());
		newToy(host);
		assertTrue(Game.ads.isFullAdLoaded());
		assertEquals(2, stub("interstitial YOUR_INTERSTITIAL_AD_UNIT_ID_10 loaded").size());
	}

	@Test
	public void theWatchAdButtonGivesTheRewardOnce() throws Exception {
		// ads.reward 3 sets the reward. (435, 130) opens the shop and (340, 430) watches the ad,
		// taking coins from 5 to 8; the frames after it must not add the reward again.
		System.setProperty("ads.reward", "3");
		Host host = start();
		host.tap(435, 130);
		assertTrue(Game.shop.visible);
		host.tap(340, 430);
		assertEquals(8, Game.coins);
		host.frames(100);
		assertEquals(8, Game.coins);
		assertEquals(1, stub(" reward 3").size());
		assertTrue(saved().contains("coins=8\n"));
		// The offer stays available after use, and (240, 525) closes the shop.
		assertTrue(Game.rewardOffer.isAvailable());
		host.tap(240, 525);
		assertFalse(Game.shop.visible);
	}

	@Test
	public void loadsStepDownToTheUnitThatFillsAndABannerIsRetriedWhenNothingDoes() throws Exception {
		// When only unit 3 fills, the interstitial steps down from unit 10, logging each refusal,
		// and stops at 3.
		System.setProperty("ads.fill", "YOUR_INTERSTITIAL_AD_UNIT_ID_3");
		start();
		List<String> full = new ArrayList<>();
		for (int i = 10; i > 3; i--) {
			full.add("ads: interstitial YOUR_INTERSTITIAL_AD_UNIT_ID_" + i + " refused");
		}
		full.add("ads: interstitial YOUR_INTERSTITIAL_AD_UNIT_ID_3 loaded");
		assertEquals(full, stub("ads: interstitial"));
		assertTrue(Game.ads.isFullAdLoaded());
		// The reward ad fails under this fill, so its offer is unavailable. The banner makes
		// eleven attempts, the last on the DEFAULT unit, and is not marked for retry.
		assertTrue(Game.ads.isRewardAdFailed());
		assertFalse(Game.rewardOffer.isAvailable());
		List<String> banner = stub("ads: banner");
		assertEquals(11, banner.size());
		assertEquals("ads: banner YOUR_BANNER_AD_UNIT_ID_DEFAULT refused", banner.get(10));
		assertFalse(Game.ads.isBannerLoaded());
		assertFalse(Game.ads.shouldRetryBanner());

		// When no unit fills, the full ad fails and the banner is marked for retry. Once every
		// unit fills, opening the gallery and going back is enough to load the banner and make the
		// offer available.
		System.setProperty("ads.fill", "none");
		Host host = start();
		assertTrue(Game.ads.isFullAdFailed());
		assertTrue(Game.ads.shouldRetryBanner());
		System.setProperty("ads.fill", "*");
		host.tap(120, 45);
		assertEquals(Game.GALLERY, GameScreen.state);
		host.back();
		host.frames(50);
		assertTrue(Game.ads.isBannerLoaded());
		assertTrue(Game.rewardOffer.isAvailable());
		assertFalse(Game.ads.shouldRetryBanner());
	}

	// ---- Firebase ----

	private Properties database() throws Exception {
		// Reads the counts that the database writes as a properties file in the test's temporary
		// folder.
		Properties data = new Properties();
		try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "firebase-database.properties"))) {
			data.load(in);
		}
		return data;
	}

	@Test
	public void eachInstallIsCountedOnceUnderToday() throws Exception {
		// Install counts are keyed by the local date in yyyy-MM-dd form.
		String key = "Install/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		start();
		assertTrue(Game.firebase.isReady());
		assertEquals("1", database().getProperty(key));
		assertTrue(saved().contains("installed=true"));
		// A second start with installed=true saved leaves the count at 1; clearing the saved state
		// makes the next start count the device again, giving 2.
		start();
		assertEquals("1", database().getProperty(key));
		Host.savedState("");
		start();
		assertEquals("2", database().getProperty(key));
	}

	@Test
	public void remoteStringsComeFromRemoteConfig() throws Exception {
		System.setProperty("remoteconfig.greeting", "hello");
		start();
		// A new FirebaseHelper returns an empty string, so only the game's started instance gives
		// the property's value; a missing key also reads as empty.
		assertEquals("", new FirebaseHelper().getRemoteString("greeting"));
		assertEquals("hello", Game.firebase.getRemoteString("greeting"));
		assertEquals("", Game.firebase.getRemoteString("missing"));
	}

	@Test
	public void screenNamesAndEventsReachAnalytics() throws Exception {
		Host host = start();
		// The start logs exactly one event, a screen_view.
		assertEquals(Arrays.asList("screen_view"), FirebaseAnalytics.loggedEvents);
		newToy(host);
		host.tap(245, 555);
		// Setting phase 3 directly must make the driving game log its ACTION event with label 0
		// within the next 50 ms.
		DrivingCarScreen.phase = 3;
		host.frames(50);
		for (String name : new String[] { "Machine", "Viewing", "Driving Car" }) {
			// Each screen on the way is named exactly once: the machine, the toy view, then the
			// minigame.
			assertEquals(name, 1, stub("analytics: screen_view {screen_name=" + name + "}").size());
		}
		assertEquals(1, stub("analytics: ACTION {action=Driving Car, label=0}").size());
		assertTrue(FirebaseAnalytics.loggedEvents.contains("ACTION"));
	}

	// ---- reminders ----

	private static Notification lastNotification(Context context) {
		// Takes the last notification in the list the shadow returns; with none posted, get(-1)
		// throws.
		List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
		return all.get(all.size() - 1);
	}

	@Test
	public void aReminderSetInTheBackgroundPostsANotificationThatOpensTheGame() throws Exception {
		Host host = start();
		ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(AlarmManager.class));
		// Pausing and stopping the activity must schedule one RTC wake-up alarm 24 h ahead, give
		// or take 5 s.
		host.controller.pause().stop();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(System.currentTimeMillis() + 24 * 3600000L, alarm.triggerAtTime, 5000);
		alarms.fireAlarm(alarm);
		// Firing the alarm delivers its broadcast; idling the main looper lets the receiver post
		// the notification.
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = lastNotification(host.activity);
		assertEquals("reminder", shown.getChannelId());
		assertNotNull(host.activity.getSystemService(NotificationManager.class).getNotificationChannel("reminder"));
		assertEquals("Candy Toy", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your toys are waiting for you!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent must start CerberusGame.
		assertTrue(shadowOf(shown.contentIntent).isActivity());
		assertEquals(CerberusGame.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aStartCancelsTheReminderAndTheBackgroundKeepsOne() throws Exception {
		AlarmManager manager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		// Going to the background leaves one alarm and a new start cancels it. After a restart,
		// the next background again leaves exactly one, not two.
		start().controller.pause().stop();
		assertEquals(1, shadowOf(manager).getScheduledAlarms().size());
		Host host = start();
		assertEquals(0, shadowOf(manager).getScheduledAlarms().size());
		host.controller.pause().stop();
		host.controller.restart().resume();
		host.controller.pause().stop();
		assertEquals(1, shadowOf(manager).getScheduledAlarms().size());
	}

	@Test
	public void theReceiverTakesMissingKeysAsEmptyStrings() {
		Context app = RuntimeEnvironment.getApplication();
		// Only the title is given, so the missing text and channel id come back as empty strings.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("NotificationTitle", "Hi"));
		Notification shown = lastNotification(app);
		assertEquals("Hi", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("", shown.getChannelId());
	}

	// ---- app bridge and breadcrumbs ----

	@Test
	public void thePrivacyButtonOfTheSettingsOpensThePrivacyPage() throws Exception {
		Host host = start();
		// (45, 45) opens settings and (240, 400) is the privacy button, which must start a VIEW
		// intent for the policy page.
		host.tap(45, 45);
		assertTrue(Game.settings.visible);
		host.tap(240, 400);
		Intent view = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://developer.example/privacy-policy.html", view.getDataString());
	}

	@Test
	public void theBridgeQuitsTellsTimeAndParsesLeadingNumbers() throws Exception {
		Host host = start();
		AppBridge bridge = Game.appBridge;
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		// The time is read between two clock readings, so a minute that turns over mid-test still
		// passes.
		String before = clock.format(new Date());
		String time = bridge.getTimeText();
		assertTrue(time.equals(before) || time.equals(clock.format(new Date())));
		assertEquals("com.ixdero.candytoy", bridge.getPackageName());
		int first = bridge.getElapsedMillis();
		// A 200 ms sleep must show as at least 200 and under 1000 ms of elapsed time.
		Thread.sleep(200);
		int passed = bridge.getElapsedMillis() - first;
		assertTrue(String.valueOf(passed), passed >= 200 && passed < 1000);
		// Leading digits with an optional minus sign are parsed; empty or non-digit text gives 0.
		String[] texts = { "12ab", "-7x", "", "x" };
		int[] numbers = { 12, -7, 0, 0 };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], numbers[i], bridge.parseLeadingInt(texts[i]));
		}
		// quit must call System.exit(0) and finish the activity; exitStatus keeps the exit from
		// ending the JVM.
		assertEquals(0, Host.exitStatus(bridge::quit));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void aFailedBreadcrumbsRegistrationIsLogged() {
		// One registration failure must write exactly one line under the Breadcrumbs tag.
		new BreadcrumbEventHandler().onRegistrationFailed(new RegistrationFailure());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Breadcrumbs");
		assertEquals(1, logs.size());
		assertEquals("Could not register handler for breadcrumbs events.", logs.get(0).msg);
	}
}
