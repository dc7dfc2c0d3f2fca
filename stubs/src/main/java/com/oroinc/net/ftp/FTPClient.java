/*
 * Stand-in for the FTP client of the outside network library (com.oroinc.net.ftp), which no
 * registry serves: the members the program calls, handed on to the Apache Commons Net client.
 */
package com.oroinc.net.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each instance owns one Commons Net client, so connection, reply code, reply string and transfer
 * modes carry over between calls on the same object; the two constants take Commons Net's values,
 * and listFiles wraps each returned entry in a new FTPFile.
 */
public class FTPClient {
	public static final int BINARY_FILE_TYPE = org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE;
	public static final int STREAM_TRANSFER_MODE = org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE;

	private org.apache.commons.net.ftp.FTPClient m_client = new org.apache.commons.net.ftp.FTPClient();

	public boolean isConnected() {
		return m_client.isConnected();
	}

	public void connect(String host, int port) throws IOException {
		m_client.connect(host, port);
	}

	public int getReplyCode() {
		return m_client.getReplyCode();
	}

	public String getReplyString() {
		return m_client.getReplyString();
	}

	public boolean login(String user, String password) throws IOException {
		return m_client.login(user, password);
	}

	public int sendCommand(String command) throws IOException {
		return m_client.sendCommand(command);
	}

	public void enterLocalActiveMode() {
		m_client.enterLocalActiveMode();
	}

	public void enterLocalPassiveMode() {
		m_client.enterLocalPassiveMode();
	}

	/**
	 * The entries of a directory; null when the server gives no listing.
	 */
	public FTPFile[] listFiles(String path) throws IOException {
		org.apache.commons.net.ftp.FTPFile[] files = m_client.listFiles(path);
		if (files == null)
			return null;
		FTPFile[] result = new FTPFile[files.length];
		for (int i = 0; i < files.length; i++)
			result[i] = new FTPFile(files[i]);
		return result;
	}

	public boolean retrieveFile(String remote, OutputStream local) throws IOException {
		return m_client.retrieveFile(remote, local);
	}

	public InputStream retrieveFileStream(String remote) throws IOException {
		return m_client.retrieveFileStream(remote);
	}

	public boolean completePendingCommand() throws IOException {
		return m_client.completePendingCommand();
	}

	public boolean storeFile(String remote, InputStream local) throws IOException {
		return m_client.storeFile(remote, local);
	}

	public boolean setFileType(int type) throws IOException {
		return m_client.setFileType(type);
	}

	public boolean setFileTransferMode(int mode) throws IOException {
		return m_client.setFileTransferMode(mode);
	}

	public boolean makeDirectory(String path) throws IOException {
		return m_client.makeDirectory(path);
	}

	public boolean changeWorkingDirectory(String path) throws IOException {
		return m_client.changeWorkingDirectory(path);
	}

	public boolean removeDirectory(String path) throws IOException {
		return m_client.removeDirectory(path);
	}

	public boolean deleteFile(String path) throws IOException {
		return m_client.deleteFile(path);
	}

	public boolean logout() throws IOException {
		return m_client.logout();
	}

	public void disconnect() throws IOException {
		m_client.disconnect();
	}
}
