/*
 * Checks that MLog's per-level switches decide what reaches the Android log and are passed on to
 * the native side through JNIProxy.
 */
package cn.ralnevan.g13000264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevan.android.JNIProxy;
import com.ralnevan.android.utils.MLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

	@Test
	public void switchedLevelsStopLoggingAndTellTheNativeSide() {
		MLog.setDebugLogEnabled(false);
		MLog.setVerboseLogEnabled(true);
		MLog.d("MLogTest", "hidden");
		MLog.v("MLogTest", "shown");
		MLog.i("MLogTest", "shown");
		// Only v and i are logged, so there are two entries under the tag; d is dropped while
		// debug logging is off.
		assertEquals(2, ShadowLog.getLogsForTag("MLogTest").size());
		assertFalse(JNIProxy.isEnabled(JNIProxy.NativeFunctions.SET_DEBUG_LOG_ENABLED));
		assertTrue(JNIProxy.isEnabled(JNIProxy.NativeFunctions.SET_VERBOSE_LOG_ENABLED));
		// Turned back on so later tests start with debug logging enabled.
		MLog.setDebugLogEnabled(true);
	}
}
