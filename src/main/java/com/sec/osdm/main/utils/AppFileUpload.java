/*
 * Uploads the rows of the uploader's second table to the device on a worker thread, then refreshes
 * the file list and may start an INI update. run walks the visible rows in order and sends each
 * file by one of two paths. Names ending in .JAR, .JNLP or .EXE go by FTP. Every other file goes
 * through the message protocol: a 48-byte request, then the file data, then polling for the count
 * written. The row being sent has its status box held in m_compText, which the upload methods and
 * dispError all write to. Names of written program files are gathered in m_fileList for the INI
 * step.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.pages.utils.components.AppTextBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * 파일 업로드를 수행하는 쓰레드
 */
public class AppFileUpload extends Thread {
	/**
	 * Shared control whose models, comm object, m_recvData buffer and m_iniChange flag this thread
	 * reads and overwrites.
	 */
	private AppFileControl m_uploader;
	/**
	 * Filled only by uploadProgramFile after a completed write, so files sent by FTP never reach
	 * the INI step.
	 */
	private ArrayList m_fileList;
	/**
	 * Status cell of the current row, set by run before either upload method is called.
	 */
	private AppTextBox m_compText;
	/**
	 * Read once at construction; its LINK_KIND decides whether program data is sent in chunks.
	 */
	private Hashtable m_linkInfo;
	
	public AppFileUpload(AppFileControl uploader) {
		m_uploader = null;
		m_fileList = new ArrayList();
		m_compText = null;
		m_linkInfo = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
		m_uploader = uploader;
	}

	public void run() {
		int cnt = 0;
		String file = "";
		m_fileList.clear();
		// Cleared so each run decides the INI question afresh from its own rows.
		m_uploader.m_iniChange = false;
		// Hidden rows are skipped, but the cancel check below still runs for them.
		for (int i=0; i<m_uploader.m_model2.getRowHdrRowCount(); i++) {
			if (!m_uploader.m_model2.isRowHidden(i)) {
				// Column 6 is the status box and column 0 the file name, upper-cased so the suffix
				// and prefix tests ignore case.
				m_compText = (AppTextBox)m_uploader.m_model2.getValueAt(i, 6);
				file = ((AppTextBox)m_uploader.m_model2.getValueAt(i, 0)).getText().toUpperCase();

				// INI 변경 여부
				if (m_uploader.getNewFileSystemMode()) {
					if (!m_uploader.m_iniChange) {
						if (file.endsWith(".PKM") || file.endsWith(".PGM")) {
							if (file.startsWith("MCP") || file.startsWith("OS1") ||
								file.startsWith("MPP") || file.startsWith("MPE") ||
								file.startsWith("MP") || file.startsWith("STA") ||
								file.startsWith("CS") || file.startsWith("MS") ||
								file.startsWith("RD") || file.startsWith("AP") ||
								file.startsWith("DR") || file.startsWith("WS") ||
								file.startsWith("RT")) { 
								m_uploader.m_iniChange = true;
							}
						}
					}
				}
				else {
					if (!m_uploader.m_iniChange) {
						if (file.endsWith(".PKG") || file.endsWith(".PGM")) {
							if (file.startsWith("MCP") || file.startsWith("OS1") ||
								file.startsWith("MPP") || file.startsWith("MPE") ||
								file.startsWith("MP") || file.startsWith("STA") ||
								file.startsWith("CS") || file.startsWith("MS") ||
								file.startsWith("RD") || file.startsWith("AP") ||
								file.startsWith("DR") || file.startsWith("WS") ||
								file.startsWith("RT")) { 
								m_uploader.m_iniChange = true;
							}
						}
					}
				}
				
				// 파일 전송 호출
				if (file.endsWith(".JAR") || file.endsWith(".JNLP") || file.endsWith(".EXE")) {
					// A failure stops the loop; rows already done keep "Uploaded" and cnt counts
					// only those.
					if (!uploadDMFile((ArrayList)m_uploader.m_upList.get(i))) break;
				}
				else {
					if (!uploadProgramFile((ArrayList)m_uploader.m_upList.get(i))) break;
				}
				
				// 성공으로 마킹.
				m_compText.setText(AppLang.getText("Uploaded"));
				m_uploader.m_table2.repaint();
				cnt++;
			}
			
			if (AppGlobal.g_bIsCancel) {
				AppGlobal.showInfoMessage("Canceled", "Program upload is canceled.");
				break;
			}
		}

		// 진행 상태 메시지 삭제.
		AppGlobal.hideProgress();
		
		// Nothing after the loop runs unless at least one file finished.
		if (cnt > 0) {
			// 프로그램 파일 목록 갱신.
			try {sleep(500);} catch (InterruptedException e) {}
			m_uploader.requestFileControl("Refresh");
			
			m_uploader.m_tabMain.setSelectedIndex(0);
			try {sleep(500);} catch (InterruptedException e) {}
			
			// 업로드 완료 메시지 표시.
			AppGlobal.showInfoMessage("", "The file(s) is uploaded successfully.");
			
			// INI 변경 되었다면 INI 정보 변경 다이얼로그 실행.
			if (m_uploader.m_iniChange) {
				// INI 정보 변경 여부.
				if (AppGlobal.showConfirmMessage("INI Change", "Do you want to update INI info for uploaded file(s)?") == JOptionPane.YES_OPTION) {
					String fileName = "";
					// Each written name is matched against column 0 of m_model1, trimmed and
					// case-insensitive, and that row's radio button in column 3 is clicked.
					// "Change" is then requested.
					for (int i=0; i<m_fileList.size(); i++) {
						fileName = ((String)m_fileList.get(i)).toUpperCase();
						for (int j=0; j<m_uploader.m_model1.getRowHdrRowCount(); j++) {
							if (((AppTextBox)m_uploader.m_model1.getValueAt(j, 0)).getText().trim().toUpperCase().equals(fileName)) {
								try {((JRadioButton)m_uploader.m_model1.getValueAt(j, 3)).doClick();}
								catch (Exception e) {}
								break;
							}
						}
					}
					m_uploader.requestFileControl("Change");					
				}
				else
					m_uploader.requestFileControl("Refresh");
			}
			else
				m_uploader.requestFileControl("Refresh");
			
			m_uploader.m_tabMain.setSelectedIndex(0);
		}
	}

	/**
	 * 기기 펌웨어 파일을 업로드한다.
	 * @param upload	업로드 파일 정보 배열 
	 * @return			파일 업로드 성공 여부							
	 */
	private boolean uploadProgramFile(ArrayList upload) {
		byte[] reqData = new byte[48];		// 메시지 헤더[8] + 파일 정보[40]
		byte[] fileInfo = new byte[40];		// 파일 정보[40]
		byte[] header = new byte[8];		// 메시지 헤더[8]
		
		// Entries used: 0 name, 3 data bytes, 5 and 6 ten-byte strings, 7 size, 8 and 9 a Byte or
		// "".
		byte[] fileData = (byte[])upload.get(3);
		byte subId = m_uploader.getSubId((String)upload.get(0));

		// 업로드 요청
		header = m_uploader.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_UPLOAD, subId, (byte)2, (short)0, (byte)0xFF, (byte)0xFF);
		// An empty entry leaves its byte at zero.
		if (!upload.get(8).equals(""))
			fileInfo[0] = (Byte)upload.get(8);
		if (!upload.get(9).equals(""))
			fileInfo[1] = (Byte)upload.get(9);
		// Request body offsets: 0 and 1 the two bytes, 2 to 15 name, 16 to 19 size, 20 to 29 and
		// 30 to 39 the two strings.
		AppFunctions.str2byte(fileInfo, 2, 14, (String)upload.get(0));				// 파일 명[14]
		AppFunctions.int2byte(fileInfo, 16, (Integer)upload.get(7));				// 파일 크기[4]
		AppFunctions.str2byte(fileInfo, 20, 10, (String)upload.get(5));
		AppFunctions.str2byte(fileInfo, 30, 10, (String)upload.get(6));
		System.arraycopy(header, 0, reqData, 0, 8);
		System.arraycopy(fileInfo, 0, reqData, 8, 40);

		// 프로그램 업로드 요청
		AppGlobal.showProgress("[" + (String)upload.get(0) + "]", AppLang.getText("Transferring") + "...");
		m_compText.setText(AppLang.getText("Transferring") + "...");
		m_uploader.m_table2.repaint();
		m_uploader.m_recvData = m_uploader.m_comm.requestUpload(reqData, 8, "");
		if (m_uploader.m_recvData == null) return false;
		// The transfer goes ahead only on 0x01 or 0xEF at OFF_FILE_RESPONSE.
		if (m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE] != (byte)0x01 && m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE] != (byte)0xEF) {
			dispError(m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE]);
			return false;
		}
		
		// 모뎀 연결일 경우 프로그램 파일을 256바이트 단위로 분할 전송.
		byte[] upData = null;
		// Over a modem the file goes in 256-byte chunks numbered from 1. For 600 bytes that gives
		// chunks 1, 2 and 3 of 256, 256 and 88 bytes. The final chunk is marked 0xEF and is the
		// only one sent with 8 instead of 0.
		int rcdSize = 256;
		if (((String)m_linkInfo.get("LINK_KIND")).equals("MODEM")) {
			int resp = 0;
			int i = 0, j = 1;
			while (i < fileData.length) {
				// Because of >=, a final chunk can be full: for 512 bytes the chunk at 256
				// satisfies 256+256>=512, so chunk 2 is the last.
				if (i + rcdSize >= fileData.length) {		// 전송 마지막 패킷.
					rcdSize = fileData.length - i;
					resp = 0xEF;
				}
				else
					resp = 0xFF;
				upData = new byte[rcdSize + 8];
				header = m_uploader.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_UPLOAD, subId, (byte)0xFF, (short)j, (byte)0xFF, (byte)resp);
				System.arraycopy(header, 0, upData, 0, 8);
				System.arraycopy(fileData, i, upData, 8, rcdSize);
				
				if (resp == 0xEF)
					m_uploader.m_recvData = m_uploader.m_comm.requestUpload(upData, 8, "");
				else
					m_uploader.m_recvData = m_uploader.m_comm.requestUpload(upData, 0, "");
				i = i + rcdSize;
				j++;
			}
		}
		else {
			// Over other links the whole file goes in one call, together with its name.
			m_uploader.m_recvData = m_uploader.m_comm.requestUpload(fileData, 8, (String)upload.get(0));
		}
		
		// Each modem chunk overwrites m_recvData, so only the reply to the last send is tested.
		if (m_uploader.m_recvData == null) return false;
		if (m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE] != (byte)0xE1 && m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE] != (byte)0xEF) {
			dispError(m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE]);
			return false;
		}
		
		// 업로드 요청에 이상이 없을 경우.
		AppGlobal.showProgress("[" + (String)upload.get(0) + "]", AppLang.getText("Writing") + "...");
		m_compText.setText(AppLang.getText("Writing") + "...");
		m_uploader.m_table2.repaint();
		// Starting at -1 makes the loop poll at least once. Each 12-byte reply carries the written
		// count at offset 8. Writing 3000 of 12000 bytes shows 25%. Polling ends when the count
		// reaches the size or comes back as 0, and the upload fails when no reply comes.
		int writeSize = -1;
		int sendSize  = (Integer)upload.get(7);
		while (writeSize != 0 && writeSize < sendSize) {
			m_uploader.m_recvData = m_uploader.m_comm.recvUpload(12);
			if (m_uploader.m_recvData == null) return false;
			// A reply shorter than 12 bytes leaves writeSize unchanged, and polling goes on.
			if (m_uploader.m_recvData.length >= 12) {
				writeSize = AppFunctions.byte2int(m_uploader.m_recvData, 8);
				if (writeSize > 0)
					AppGlobal.showProgress("[" + (String)upload.get(0) + "] - " + sendSize,
							AppLang.getText("Writing") + "... (" + writeSize + "=" + (int)(((float)writeSize/(float)sendSize)*100) + "%)");
			}
			// A cancel here returns false, so run breaks at once and does not reach its own cancel
			// message.
			if (AppGlobal.g_bIsCancel) return false;
		}
		
		try {sleep(500);} catch (InterruptedException e) {}
		
		// The name is kept in its original case; the INI step compares it upper-cased.
		m_fileList.add(m_fileList.size(), (String)upload.get(0));
		
		return true;
	}

	/**
	 * 파일 업로드시 발생한 에러를 표시한다.
	 * @param error		응답 코드
	 */
	private void dispError(byte error) {
		String msg = "";
		// The zero test reads m_recvData, not the parameter. Any other code is looked up in the
		// table. For example, an unlisted 0x3A shows "[Response Code] 0x3a".
		if (m_uploader.m_recvData[AppIOConst.OFF_FILE_RESPONSE] == 0)
			msg = "Can not program upload.";
		else {
			if (error == (byte)0xE0)
				msg = "Failed to upload program.";
			else if (AppIOConst.m_uploadError.containsKey(error))
				msg = (String)AppIOConst.m_uploadError.get(error);
			else
				msg = "[Response Code] 0x" + String.format("%02x", error);
		}
		// The row is marked Failed before the message box is shown.
		m_compText.setText(AppLang.getText("Failed"));
		m_uploader.m_table2.repaint();
		AppGlobal.showInfoMessage("", msg);
	}

	/**
	 * DM 프로그램 파일 업로드. ( *.jar, *.jnlp, *.exe)
	 * @param upload	업로드 파일 정보 배열
	 * @return			파일 업로드 성공 여부
	 */
	private boolean uploadDMFile(ArrayList upload) {
		// Both status texts are shown one after the other before the FTP session opens; no
		// progress is reported during the transfer.
		AppGlobal.showProgress("[" + (String)upload.get(0) + "]", AppLang.getText("Transferring") + "...");
		m_compText.setText(AppLang.getText("Transferring") + "...");
		m_uploader.m_table2.repaint();
		
		AppGlobal.showProgress("[" + (String)upload.get(0) + "]", AppLang.getText("Writing") + "...");
		m_compText.setText(AppLang.getText("Writing") + "...");
		m_uploader.m_table2.repaint();
		
		// Entry 1 is the local path and entry 0 the remote file name.
		String localFile = (String)upload.get(1);
		String fileName = (String)upload.get(0);
		SunFtpWrapper_dm ftp = new SunFtpWrapper_dm();
		Hashtable linkInfo = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
		String ftpIP = (String)linkInfo.get("IP_ADDRESS");
		int ftpPort = Integer.parseInt((String)linkInfo.get("FTP_PORT"));
		String ftpID  = AppRunInfo.getFtpID();
		String ftpPW  = AppRunInfo.getFtpPW();
	
		try {
			ftp.openServer(ftpIP, ftpPort);
			ftp.login(ftpID, ftpPW);

			// The remote directory is requested first, and the result of the raw command is
			// ignored.
			ftp.issueRawCommand("XMKD " + m_uploader.getFtpPath());

			ftp.binary();
			// The remote path is getFtpPath() joined straight to the name, with no separator
			// added.
			ftp.uploadFile(localFile, m_uploader.getFtpPath() + fileName, fileName);
			
			ftp.closeServer();
			try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
			
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			try {ftp.closeServer();} catch (IOException e2) {e2.printStackTrace();}
			dispError((byte)0xE0);
			return false;
		}

	}
}
