package com.sec.osdm.main.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client of the system's file server, where File Control finds the OSDM files (.JAR, .JNLP,
 * .EXE). Every step that the server refuses throws an IOException.
 */
public class SunFtpWrapper_dm {
	private RawFtpClient m_ftp = new RawFtpClient();

	/** An FTP client that hands on the LIST output as the server sends it. */
	private static class RawFtpClient extends FTPClient {
		byte[] rawList() throws IOException {
			Socket data = _openDataConnection_(FTPCmd.LIST, null);
			if (data == null)
				throw new IOException(getReplyString());
			ByteArrayOutputStream list = new ByteArrayOutputStream();
			InputStream in = data.getInputStream();
			try {
				in.transferTo(list);
			} finally {
				in.close();
			}
			data.close();
			if (!completePendingCommand())
				throw new IOException(getReplyString());
			return list.toByteArray();
		}
	}

	public void openServer(String host, int port) throws IOException {
		m_ftp.connect(host, port);
		check(FTPReply.isPositiveCompletion(m_ftp.getReplyCode()));
		m_ftp.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException {
		check(m_ftp.login(user, password));
	}

	public void binary() throws IOException {
		check(m_ftp.setFileType(FTP.BINARY_FILE_TYPE));
	}

	public void cd(String remoteDir) throws IOException {
		check(m_ftp.changeWorkingDirectory(remoteDir));
	}

	/** The LIST output of the working folder */
	public byte[] getLs() throws IOException {
		return m_ftp.rawList();
	}

	/** The lines of a LIST output, ended by "\n" */
	public String convStr(byte[] ls) {
		return new String(ls, StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	/** Sends a command as it is; true when the server carried it out */
	public boolean issueRawCommand(String command) throws IOException {
		return FTPReply.isPositiveCompletion(m_ftp.sendCommand(command));
	}

	/** Stores the local file at remotePath; name is the file's name there. */
	public void uploadFile(String localPath, String remotePath, String name) throws IOException {
		InputStream in = new FileInputStream(localPath);
		try {
			check(m_ftp.storeFile(remotePath, in));
		} finally {
			in.close();
		}
	}

	public void closeServer() throws IOException {
		if (m_ftp.isConnected()) {
			try {
				m_ftp.logout();
			} finally {
				m_ftp.disconnect();
			}
		}
	}

	private void check(boolean done) throws IOException {
		if (!done)
			throw new IOException(m_ftp.getReplyString());
	}
}
