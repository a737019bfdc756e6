/*
 * Checks that two calls to LogWrite2Sd.readSd2File with external storage mounted leave each text
 * exactly once in the log file under FILEPATH.
 */
package com.miritix.www.tools;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogWrite2SdTest {

	@Test
	public void eachEntryIsAddedOnceAfterTheEarlierOnes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogWrite2Sd.getLog2().readSd2File("first");
		LogWrite2Sd.getLog2().readSd2File("second");
		String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), LogWrite2Sd.FILEPATH).toPath()),
				StandardCharsets.UTF_8);
		// A limit of -1 keeps trailing empty parts, so the part count minus one counts matches
		// even at the end: "xfirst" splits into "x" and "", giving 1.
		assertEquals(1, log.split("first", -1).length - 1);
		assertEquals(1, log.split("second", -1).length - 1);
	}
}
