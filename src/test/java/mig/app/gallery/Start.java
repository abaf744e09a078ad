package mig.app.gallery;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (its host here): launches android.engine.MainActivity, follows
 * each screen it opens and prints it. Lines on standard input drive it as a user would:
 * click ID|TEXT, longclick ID|TEXT, type ID TEXT, slide ID VALUE, say PHRASE (the recognizer's answer),
 * put PATH (a small media file under external storage), back, home, reopen, wait SECONDS, restart,
 * open PACKAGE (the user opens another installed app, through the home screen), swipe ID left|right,
 * dial NUMBER (leave the app and call a number), camera PATH (the camera asked for answers with a photo
 * at PATH), cancel (it is cancelled), pattern ID DOTS (a finger through the dots 1..9 of the pattern grid
 * in view ID), start CLASS [DATA] (another app opens the app's activity CLASS, with extra data = DATA),
 * quit (the start also ends when its input does).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Runs the single test through JUnit so the start can be used as a plain program; failure
	 * traces go to standard output.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit status 0 only when the run passed, 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver();
		// the device's own apps and two the user downloaded
		app.install("com.android.contacts", "Contacts", true);
		app.install("com.android.camera", "Camera", true);
		app.install("com.android.settings", "Settings", true);
		app.install("com.example.chat", "Chat", false);
		app.install("com.example.notes", "Notes", false);
		app.launch();
		show(app);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			// Splits at the first space only, so the argument keeps its own spaces; it is empty
			// when no argument is given.
			String[] w = line.trim().split(" ", 2);
			String arg = w.length > 1 ? w[1] : "";
			System.out.println("> " + line);
			try {
				switch (w[0]) {
				case "click":
					app.click(arg);
					break;
				case "type":
					String[] a = arg.split(" ", 2);
					app.type(a[0], a.length > 1 ? a[1] : "");
					break;
				case "longclick":
					app.longclick(arg);
					break;
				case "put":
					app.put(arg);
					break;
				case "camera":
					app.camera(arg);
					break;
				case "cancel":
					app.answer(android.app.Activity.RESULT_CANCELED, null);
					break;
				case "say":
					app.say(arg);
					break;
				case "back":
					app.back();
					break;
				case "home":
					app.home();
					break;
				case "reopen":
					app.reopen();
					break;
				case "slide":
					String[] b = arg.split(" ", 2);
					app.slide(b[0], Integer.parseInt(b[1].trim()));
					break;
				case "wait":
					// Fractional seconds are allowed: "1.5" settles for 1500 ms.
					app.settle((long) (Double.parseDouble(arg) * 1000));
					break;
				case "restart":
					app.launch();
					break;
				case "open":
					app.openApp(arg);
					break;
				case "swipe":
					String[] c = arg.split(" ", 2);
					// A swipe with no direction goes left.
					app.swipe(c[0], c.length > 1 ? c[1] : "left");
					break;
				case "dial":
					app.dial(arg);
					break;
				case "pattern":
					String[] d = arg.split(" ", 2);
					app.pattern(d[0], d[1].trim());
					break;
				case "start":
					String[] screen = arg.split(" ", 2);
					Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen[0]);
					// The "data" extra is added only when text follows the class name.
					app.start(screen.length > 1 ? intent.putExtra("data", screen[1]) : intent);
					break;
				default:
					// An unknown word is echoed but skips the screen print, so the transcript
					// shows no screen after it.
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			show(app);
		}
	}

	private static void show(AppDriver app) {
		// The log is printed and then cleared, so each entry appears once, before the screen it
		// led to.
		System.out.print(app.log);
		app.log.setLength(0);
		System.out.println(app.screen());
	}
}
