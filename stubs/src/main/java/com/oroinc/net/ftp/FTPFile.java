/*
 * Stand-in for the file entry of the outside network library (com.oroinc.net.ftp), which no
 * registry serves: the members the program calls, read from an Apache Commons Net entry.
 */
package com.oroinc.net.ftp;

import java.util.Calendar;

public class FTPFile {
	private org.apache.commons.net.ftp.FTPFile m_file;

	FTPFile(org.apache.commons.net.ftp.FTPFile file) {
		m_file = file;
	}

	public boolean isFile() {
		return m_file.isFile();
	}

	public boolean isDirectory() {
		return m_file.isDirectory();
	}

	public String getName() {
		return m_file.getName();
	}

	public long getSize() {
		return m_file.getSize();
	}

	public Calendar getTimestamp() {
		return m_file.getTimestamp();
	}
}
