/*
 * Runs one component of the app inside a single Robolectric test, steered by system properties,
 * and prints what results. start() presets preferences, builds the intent from the broadcast
 * action, a class name or the launcher, then adds data and extras. It dispatches by the target's
 * type, then reports the latest showing dialog and any activity or service start not yet consumed.
 * show() and printTexts() write a view tree's texts to standard output and its image to a PNG
 * file.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Robolectric has created MyApplication (the manifest's application class); this
 * starts one component of the program, prints what its screen shows and writes a screenshot.
 * mvn -q test -Dtest=Start                      the manifest's launcher activity
 * mvn -q test -Dtest=Start -Dstart=ToolBar      an activity, service or receiver by class name
 * mvn -q test -Dtest=Start -Dbroadcast=ACTION   a broadcast to the app's receivers
 * -Ddata=URI sets the intent's data; -Dpref.KEY=i:8 | b:true | text presets a default preference;
 * -Dextra.KEY=i:3 | b:true | text puts an extra into the intent; -Dforeground=PKG puts that app in front.
 * An activity that finishes at once and starts another hands on to it, as Android would.
 * Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (!key.startsWith("pref.")) continue;
			String value = System.getProperty(key);
			// substring(5) drops "pref.", so -Dpref.count=i:8 stores the int 8 under count; a
			// value without i: or b: is stored whole as a string.
			if (value.startsWith("i:")) prefs.putInt(key.substring(5), Integer.parseInt(value.substring(2)));
			else if (value.startsWith("b:")) prefs.putBoolean(key.substring(5), Boolean.parseBoolean(value.substring(2)));
			else prefs.putString(key.substring(5), value);
		}
		// commit writes the presets before any component starts.
		prefs.commit();
		String front = System.getProperty("foreground", "");
		if (front.length() > 0) BackgroundJobsTest.foreground((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE), front);
		String name = System.getProperty("start", "");
		String action = System.getProperty("broadcast", "");
		Intent intent;
		if (action.length() > 0) {
			intent = new Intent(action);
		} else if (name.length() > 0) {
			// A broadcast action, checked first, wins over start; a bare simple name is resolved
			// in this test's package, so ToolBar becomes gpc.myweb.hinet.net.TaskManager.ToolBar,
			// while a name with a dot is used as given.
			intent = new Intent(app, Class.forName(name.contains(".") ? name : getClass().getPackage().getName() + "." + name));
		} else {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (intent == null) throw new IllegalStateException("the manifest has no launcher activity yet");
		}
		String data = System.getProperty("data", "");
		if (data.length() > 0) intent.setData(Uri.parse(data));
		for (String key : System.getProperties().stringPropertyNames()) {
			if (!key.startsWith("extra.")) continue;
			String value = System.getProperty(key);
			// substring(6) drops "extra."; an i: value that is not a number throws
			// NumberFormatException and ends the run.
			if (value.startsWith("i:")) intent.putExtra(key.substring(6), Integer.parseInt(value.substring(2)));
			else if (value.startsWith("b:")) intent.putExtra(key.substring(6), Boolean.parseBoolean(value.substring(2)));
			else intent.putExtra(key.substring(6), value);
		}

		// Only an explicit component gives a target; an action-only intent has none and is
		// broadcast. A class that is none of the three types below is loaded but not run.
		Class<?> target = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
		if (target == null) {
			app.sendBroadcast(intent);
			System.out.println("broadcast: " + action);
		} else if (Activity.class.isAssignableFrom(target)) {
			// At most five hops, so activities that keep finishing and starting one another cannot
			// loop forever.
			for (int hop = 0; hop < 5; hop++) {
				Activity activity = Robolectric.buildActivity(target.asSubclass(Activity.class), intent).setup().get();
				ShadowLooper.idleMainLooper();
				System.out.println("activity: " + target.getName() + (activity.isFinishing() ? " (finishing)" : ""));
				show(activity.getWindow().getDecorView(), target.getSimpleName());
				// peek leaves the start queued, so when the chain breaks it is still there for the
				// report at the end; only a real hand-on consumes it.
				Intent next = shadowOf(app).peekNextStartedActivity();
				// The chain goes on only if the activity finished and started another activity in
				// this app's own package.
				if (!activity.isFinishing() || next == null || next.getComponent() == null
						|| !next.getComponent().getPackageName().equals(app.getPackageName())) break;
				intent = shadowOf(app).getNextStartedActivity();
				System.out.println("hands on to: " + intent);
				target = Class.forName(intent.getComponent().getClassName());
			}
		} else if (Service.class.isAssignableFrom(target)) {
			// onCreate, then onStartCommand with flags 0 and start id 1.
			Robolectric.buildService(target.asSubclass(Service.class), intent).create().startCommand(0, 1);
			System.out.println("service: " + target.getName());
		} else if (BroadcastReceiver.class.isAssignableFrom(target)) {
			// The receiver needs a no-argument constructor and receives the application as its
			// context.
			target.asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance().onReceive(app, intent);
			System.out.println("receiver: " + target.getName());
		}
		if (front.length() > 0) Thread.sleep(1000); // the program's pollers see the app in front
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			show(dialog.getWindow().getDecorView(), (target == null ? "broadcast" : target.getSimpleName()) + "-dialog");
		}
		// Reports one queued activity start that the hop loop did not consume.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) System.out.println("started activity: " + next + " " + next.getExtras());
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) System.out.println("started service: " + service);
	}

	private static void show(View root, String name) throws Exception {
		printTexts(root, "  ");
		// A view never laid out has zero size; 480 by 800 is used then so the bitmap can still be
		// created.
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens on the first run.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// TextView includes subclasses such as Button and EditText, so their labels print too;
		// every depth uses the same indent.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
