/*
 * Checks the lookups of AppDevices: a device code gives its name, and code 4 gives null. Name to
 * code is case-sensitive, so a miscased name gives DEV_NONE. The phone list holds 34 names and
 * leaves out SLI.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.pages.utils.AppDevices;

import java.util.ArrayList;

import org.junit.Test;

public class DevicesTest {
	@Test
	public void namesCodesAndPhoneDevices() {
		assertEquals("SLI(no MW)", AppDevices.getDeviceName(AppDevices.DEV_SLTMW));
		assertNull(AppDevices.getDeviceName(4));
		assertEquals(AppDevices.DEV_MOBEXSTN, AppDevices.getDeviceId("MOBEX STN"));
		assertEquals(AppDevices.DEV_NONE, AppDevices.getDeviceId("mobex stn"));
		ArrayList phones = AppDevices.getPhoneDeviceList();
		assertEquals(34, phones.size());
		assertTrue(phones.contains("DS-5000L"));
		assertTrue(phones.contains("32B AOM"));
		assertFalse(phones.contains("SLI"));
	}
}
