package com.ixvenia.tamilpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tamilpadws.TamilPadWS;

/**
 * Starts the web service replacement for each test, points the app's made-up hosts at it through
 * the JVM's proxy setting, and runs the app's AsyncTasks on a paused executor.
 */
public abstract class AppTestBase {

	TamilPadWS ws;
	PausedExecutorService background;

	@Before
	public void startService() throws Exception {
		ws = TamilPadWS.start(0, TamilPadWS.DATA);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ws.port()));
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopService() {
		ws.stop();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the started tasks to their end, and what they post to the main thread. */
	void settle() {
		for (int i = 0; i < 4; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/** The number of rows the list's adapter holds. */
	static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.listIdeas)).getAdapter().getCount();
	}

	/** The text of a view in the given row of a list, as its adapter draws it. */
	static String rowText(Activity activity, int row, int id) {
		ListView list = (ListView) activity.findViewById(R.id.listIdeas);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	static void clickRow(Activity activity, int row) {
		((ListView) activity.findViewById(R.id.listIdeas)).performItemClick(null, row, row);
	}

	/** Takes the network away, and hands back what brings it again. */
	static NetworkInfo goOffline() {
		NetworkInfo active = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		return active;
	}

	static void goOnline(NetworkInfo active) {
		shadowOf(connectivity()).setActiveNetworkInfo(active);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}
