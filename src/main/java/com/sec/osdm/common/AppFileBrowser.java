package com.sec.osdm.common;

import com.sec.osdm.io.AppIOConst;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The open and save choosers (starting in USER_DIR), and the database file (.odm): table id ->
 * bytes. "0000" holds the link data, "0001" the database password in its first 50 bytes, and each
 * menu id the reply packet of its download: the 18-byte header (record size at 6), the field-info
 * record of the record size, then the records.
 *
 * The file holds the tables one after another, each as its 4-character id in ASCII, its length
 * (4 bytes, big-endian) and its bytes.
 */
public class AppFileBrowser {
	private JFileChooser m_chooser = new JFileChooser((String) AppProperty.m_properties.get("USER_DIR"));
	private String m_filePath = null;
	private Hashtable m_database = null;

	public AppFileBrowser() {
		m_chooser.setName("FILE_BROWSER");
	}

	public void setFileFilter(String description, String extension) {
		m_chooser.setFileFilter(new FileNameExtensionFilter(description, new String[] {extension}));
	}

	public void setFileFilter(String description, String extension1, String extension2) {
		m_chooser.setFileFilter(new FileNameExtensionFilter(description, new String[] {extension1, extension2}));
	}

	public boolean openBrowser() {
		return choose(m_chooser.showOpenDialog(AppGlobal.g_frmMain));
	}

	/**
	 * A save chooser; a chosen name without the extension gets it.
	 */
	public boolean saveBrowserWithExtender(String ext) {
		if (!choose(m_chooser.showSaveDialog(AppGlobal.g_frmMain)))
			return false;
		if (!m_filePath.toLowerCase().endsWith("." + ext.toLowerCase()))
			m_filePath += "." + ext;
		return true;
	}

	private boolean choose(int result) {
		if (result != JFileChooser.APPROVE_OPTION)
			return false;
		m_filePath = m_chooser.getSelectedFile().getPath();
		return true;
	}

	public String getFilePath() {
		return m_filePath;
	}

	/**
	 * Reads the chosen file as a database. A file that is not one is refused with a message: an id
	 * that is not four hex digits, a length past the end, no link data or password, or a menu
	 * shorter than its header and field-info record.
	 */
	@SuppressWarnings("unchecked")
	public boolean checkDatabaseFile() {
		Hashtable database = new Hashtable();
		try {
			FileInputStream in = new FileInputStream(m_filePath);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1)
					bytes.write(buffer, 0, count);
			} finally {
				in.close();
			}
			byte[] data = bytes.toByteArray();
			for (int pos = 0; pos < data.length; ) {
				String id = new String(data, pos, Math.min(4, data.length - pos), StandardCharsets.US_ASCII);
				int length = (pos + 8 <= data.length) ? AppFunctions.byte2int(data, pos + 4) : -1;
				if (!id.matches("[0-9A-F]{4}") || length < 0 || length > data.length - pos - 8)
					return refuse();
				byte[] table = Arrays.copyOfRange(data, pos + 8, pos + 8 + length);
				if (!id.equals("0000") && !id.equals("0001") && (length < AppIOConst.OFF_MSG_DATA || length < AppIOConst.OFF_MSG_DATA + AppFunctions.byte2short(table, AppIOConst.OFF_MSG_RECORD_SIZE)))
					return refuse();
				database.put(id, table);
				pos += 8 + length;
			}
		} catch (IOException e) {
			return refuse();
		}
		if (!database.containsKey("0000") || !database.containsKey("0001"))
			return refuse();
		m_database = database;
		return true;
	}

	private boolean refuse() {
		AppGlobal.showErrorMessage("", AppLang.getText("This is not a database file.") + " " + m_filePath);
		return false;
	}

	public Hashtable getDatabase() {
		return m_database;
	}

	/**
	 * Writes the database to the chosen file, the tables in id order.
	 */
	@SuppressWarnings("unchecked")
	public boolean writeDatabase(Hashtable database) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(m_filePath));
			try {
				Iterator it = new TreeSet(database.keySet()).iterator();
				while (it.hasNext()) {
					Object id = it.next();
					byte[] table = (byte[]) database.get(id);
					out.write(((String) id).getBytes(StandardCharsets.US_ASCII));
					out.writeInt(table.length);
					out.write(table);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			AppGlobal.showErrorMessage("", AppLang.getText("Failed to save the file.") + " " + m_filePath);
			return false;
		}
	}
}
