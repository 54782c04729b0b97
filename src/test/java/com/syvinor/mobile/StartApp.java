package com.syvinor.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host under Robolectric, run by ./start: launches the launcher activity as Android
 * does and prints its entries; with -Dtool=N -Dinput=TEXT it taps that tool, types the input,
 * presses Search, waits for the task and prints the screen that opens, or the alert shown.
 * Its static methods are the user's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Activity home = launch();
		System.out.println("Launcher: " + rows(home));
		String tool = System.getProperty("tool");
		if (tool == null) return;
		Activity input = open(tap(home, Integer.parseInt(tool)));
		System.out.println(rows(input));
		if (System.getProperty("input") == null) return;
		Object result = search(input, System.getProperty("input"));
		System.out.println(seen(result));
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		if (result instanceof Activity && open != null && open.isShowing() && !(open instanceof ProgressDialog))
			System.out.println(alertText(open));
	}

	/**
	 * Gives the device a connected Wi-Fi network named "WIFI", as a phone's platform names it
	 * (Robolectric's default has no type name and has no setter for it), then starts the activity
	 * that the manifest names MAIN/LAUNCHER.
	 */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		return open(main.setClassName(context, info.activityInfo.name));
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the launcher entry of the tool and gives the intent it starts. */
	public static Intent tap(Activity home, int tool) {
		ListView list = (ListView) home.findViewById(R.id.mainListView);
		String name = com.syvinor.mobile.utils.Util.getToolName(tool);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return shadowOf(home).getNextStartedActivity();
			}
		}
		throw new IllegalArgumentException("The launcher does not list tool " + tool);
	}

	/** Types the input, presses Search and waits for the screen or alert that follows. */
	public static Object search(Activity input, String text) throws Exception {
		((EditText) input.findViewById(R.id.searchText)).setText(text);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		input.findViewById(R.id.search_button).performClick();
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(input).getNextStartedActivity();
			if (next != null) return open(next);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			if (alert != null && alert != before && !(alert instanceof ProgressDialog) && alert.isShowing()) return alert;
			Thread.sleep(50);
		}
		throw new AssertionError("No screen or alert after " + text);
	}

	/** Taps the entry with this text in the latest list dialog (a picker). */
	public static void pick(String item) {
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new IllegalArgumentException("The list dialog has no entry " + item);
	}

	/** What the user sees after a search: the alert's text or the screen's rows. */
	public static String seen(Object result) {
		return result instanceof AlertDialog ? alertText((AlertDialog) result) : rows((Activity) result);
	}

	public static String alertText(AlertDialog alert) {
		return "Alert " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage();
	}

	/** The texts of the screen, a list's rows through its adapter, one line each. */
	public static String rows(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return activity.getClass().getSimpleName() + "\n  " + String.join("\n  ", out);
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				collect(adapter.getView(i, null, (ViewGroup) view), row);
				out.add(String.join(" | ", row));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !(view instanceof EditText)) {
			out.add(((TextView) view).getText().toString());
		}
	}
}
