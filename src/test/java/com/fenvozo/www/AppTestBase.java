/*
 * Base class for the app's Robolectric tests. Before each test it takes a machine-wide file lock
 * on the server's fixed port, starts and resets StandInServer, clears the saved login, and sends
 * AsyncTask background work to a real thread pool that counts the tasks in flight. Tests drive
 * screens and then call settle, which alternates idling the main looper with short sleeps until
 * that count is zero and the looper is idle. After each test the same wait runs before windows are
 * closed, so no reply lands in the next test's application. The helpers login, next and saved wrap
 * the steps most tests repeat.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.miritix.www.activity.LoginActivity;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.SharedPreUtil;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** Starts the stand-in server with its seed data; the app's requests run for real on background threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * A cached pool starts a thread for each task when none is idle, so one request blocked on the
	 * network never holds back another.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	/**
	 * Counts tasks handed to POOL that have not yet returned. It is raised before submission, so
	 * settle cannot see zero in the gap between hand-off and start.
	 */
	private static final AtomicInteger RUNNING = new AtomicInteger();
	/**
	 * Static and taken once, so every test class in the same JVM shares it; locking the same file
	 * twice from one JVM would throw OverlappingFileLockException.
	 */
	private static FileLock portLock;
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Synchronised on the class so two test threads in one JVM cannot both find portLock null
		// and open the lock twice.
		synchronized (AppTestBase.class) {
			if (portLock == null) {
				// One test run at a time on this machine may hold the server's fixed port.
				portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "standin-" + StandInServer.PORT + ".lock"),
						StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
			}
		}
		server = StandInServer.start();
		// Reset after start, so each test begins from the server's seed data.
		server.reset();
		// The app keeps its SharedPreferences in a static singleton, which outlives each test's application.
		SharedPreUtil prefs = SharedPreUtil.newInstance(RuntimeEnvironment.getApplication());
		prefs.deleteInfo("info_user");
		prefs.deleteInfo("info_login");
		// Replaces Robolectric's paused executor, so doInBackground really runs on POOL. The
		// decrement sits in finally, so a task that throws still counts as done and settle does
		// not spin until it fails.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			RUNNING.incrementAndGet();
			POOL.execute(() -> {
				try {
					r.run();
				} finally {
					RUNNING.decrementAndGet();
				}
			});
		});
	}

	/**
	 * A request still under way would answer into the next test's application, and a window left open
	 * would lay out again when a running countdown (TimerUtils) sets its button's text.
	 */
	@After
	public void finishRequests() {
		// Waits for replies first; closing windows before that would let a late onPostExecute
		// touch a view that is gone.
		settle();
		// Passing nulls closes every window left in the process, not one token's windows.
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		// Runs the callbacks that closing the windows posted, so they do not leak into the next
		// test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until every request the app sent has been answered and handled. */
	protected static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Up to 1000 rounds with 10 ms sleeps, so roughly ten seconds of waiting before the test
		// fails.
		for (int i = 0; i < 1000; i++) {
			main.idle();
			// Both checks are needed. A task that has just finished posts onPostExecute, leaving
			// the looper busy, and that handler may itself start another request that raises
			// RUNNING again.
			if (RUNNING.get() == 0 && main.isIdle()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("the app's requests did not finish");
	}

	/** Runs the screens' delayed reloads (posted 1 s ahead) and their requests. */
	protected static void later() {
		// 1100 ms passes the 1 s delay with a margin, so the posted reload has already fired
		// before settle waits on the request it sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		settle();
	}

	/** The activity a started next, checked to be expected. */
	protected static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call
		// checks the activity started after it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The user the app saved at login (null when nobody is logged in). */
	protected static PermanentSavedObject saved() {
		// The same SharedPreUtil key that startServer deletes, so a test that never logs in reads
		// null here.
		return (PermanentSavedObject) SharedPreUtil.newInstance(RuntimeEnvironment.getApplication()).getInfo("info_user");
	}

	/** Logs in through LoginActivity, as the app does. */
	protected static void login(String user, String password) {
		// setup runs create, start and resume, so the form's views exist before they are filled
		// in.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username)).setText(user);
		((EditText) a.findViewById(R.id.psw)).setText(password);
		a.findViewById(R.id.tv_login).performClick();
		settle();
		// LoginActivity only finishes after a successful login (LoginTest shows a wrong password
		// leaves it open), so isFinishing is the success check.
		assertTrue("login as " + user, a.isFinishing());
	}
}
