/*
 * Runs File Control's upload over a modem link, using FileControlTest's dialog helpers and its
 * reset. LINK_INFO is copied, switched to a modem kind, COM port and phone number, and put back in
 * finally, so later tests reach the system over the LAN again.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.components.AppTextBox;

import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File Control over a dialled modem link, driven as FileControlTest drives it over the LAN.
 */
public class FileControlModemTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	/** 512 bytes fill two modem chunks exactly, and the second must still be the last. */
	@Test
	public void uploadGoesOverTheModemLink() throws Exception {
		FileControlTest control = new FileControlTest();
		// The existing LAN session is closed before the link settings change.
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		Hashtable lan = new Hashtable(linkInfo);
		linkInfo.put("LINK_KIND", "MODEM");
		linkInfo.put("COM_PORT", "1");
		linkInfo.put("TEL_NUMBER", "0215550100");
		try {
			Fixture.edt(() -> AppComm.getInstance().connect());
			control.openDialog();
			control.pick(FileControlTest.programFile(), "CS_V103.PKG");
			control.refreshAfter(() -> control.click("Upload"));
			FileControlTest.answer("The file(s) is uploaded successfully.", "OK");
			control.refreshAfter(() -> FileControlTest.answer("Do you want to update INI info for uploaded file(s)?", "No"));
			assertEquals("Uploaded", ((AppTextBox) control.m_dialog.m_model2.getValueAt(0, 6)).getText());
			List<String> files = FileControlTest.lines("files.txt");
			// The stored entry is 512 bytes, the whole file, so both chunks arrived.
			assertTrue(files.get(files.size() - 1).startsWith("CS_V103.PKG\t33\t512\t"));
		} finally {
			control.closeDialog();
			AppComm.getInstance().disconnect();
			linkInfo.putAll(lan);
			// close restores the system process's files and FTP folder, then logs in again over
			// the restored settings.
			control.close();
		}
	}
}
