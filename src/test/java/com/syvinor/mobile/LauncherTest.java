/*
 * Checks that the launcher shows only part of Util's tool table and that tapping rows starts the
 * right screens. Most tools share one input activity, which learns the tool from the
 * "selected_tool" extra, while connection speed and About start their own activities.
 */
package com.syvinor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.activities.CollectInputForToolActivity;
import com.syvinor.mobile.activities.ConnectionSpeedTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void listsTheServedToolsAndStartsEach() throws Exception {
		Activity home = StartApp.launch();
		String screen = StartApp.rows(home);
		assertTrue(screen, screen.contains("DNS LOOKUP") && screen.contains("RBL LOOKUP") && screen.contains("ABOUT"));
		// These names are in Util's table but must not appear on the launcher.
		assertFalse(screen, screen.contains("TRACE ROUTE") || screen.contains("PORT SCANNER") || screen.contains("DEVICE INFO"));

		Intent tool = StartApp.tap(home, AppConstants.DNS_LOOKUP);
		assertEquals(CollectInputForToolActivity.class.getName(), tool.getComponent().getClassName());
		// -1 is the default, so a missing extra fails the comparison.
		assertEquals(AppConstants.DNS_LOOKUP, tool.getIntExtra("selected_tool", -1));
		assertEquals(ConnectionSpeedTestActivity.class.getName(),
				StartApp.tap(home, AppConstants.CONNECTION_SPEED).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheContact() throws Exception {
		Intent about = StartApp.tap(StartApp.launch(), AppConstants.ABOUT);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The About screen's rows must include the support contact.
		assertTrue(StartApp.rows(StartApp.open(about)).contains("support@company.example"));
	}
}
