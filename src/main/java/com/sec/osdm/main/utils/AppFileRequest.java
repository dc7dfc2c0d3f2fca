/*
 * Runs one file-control operation on a worker thread, picked by the mode string given to the
 * constructor, against an AppFileControl whose fields (m_recvData, m_fileList, m_useSlave, m_comm,
 * m_model1) it reads and replaces directly. "Request" fetches the file list and then builds the
 * screen. Every other mode performs its action, waits 500 ms, refreshes and rebuilds the storage
 * view. A refresh merges three sources into m_fileList, grouped by sub-module name: 172-byte file
 * records from the device, 144-byte INI blocks that mark active files, and an FTP directory
 * listing. Delete, change and update send messages made of an 8-byte header plus a payload, with
 * progress and result dialogs around each step.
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * File Control 수행 Thread 클래스
 * 
 *
 */
public class AppFileRequest extends Thread {
	
	/**
	 * Screen being served; its public fields are the state shared between this thread and the
	 * screen.
	 */
	private AppFileControl m_requester	= null;;

	/**
	 * INI reply from the last refresh, in 144-byte blocks; null after a failed request, which the
	 * end of requestRefresh reports.
	 */
	private byte[]	m_iniData	= null;

	/**
	 * Compared with equals in run and requestRefresh, so a null mode throws there.
	 */
	private String m_mode = "";

	/**
	 * 생성자
	 * @param requestMode String - 수행할 모드 (Request, Refresh, Delete, Change, Update)
	 * @param requester AppFileControl - FileControl 객체
 	 */
	public AppFileRequest (String requestMode, AppFileControl requester) {
		// Nothing is sent until the thread is started and run executes.
		m_mode = requestMode;
		m_requester = requester;
	}
	
	/** 
	 * Thread Run 
	 */
	@Override
    public void run() {
		if (m_mode.equals("Request")) {
			requestRefresh();
			
			// Reset first so a true from an earlier request does not carry over; it becomes true
			// if any 172-byte record has 0xE3 at OFF_FILE_RESPONSE.
			m_requester.m_useSlave = false;
			if (m_requester.m_recvData != null) {
				for (int i = 0; i < m_requester.m_recvData.length; i += 172) {	// Slave 사용 여부 저장
					if (m_requester.m_recvData[i + AppIOConst.OFF_FILE_RESPONSE] == (byte)0xE3) {
						m_requester.m_useSlave = true;
					}
				}
			}
			// Built after m_useSlave is set so the screen sees the current value.
			m_requester.createComponents();	// 화면 생성
		}
		else {
			// Refresh performs no action of its own and goes straight to the delay and refresh
			// below.
			if (m_mode.equals("Refresh")) {
				;
			}
			else if (m_mode.equals("Delete")) {
				requestDelete();
			}
			else if (m_mode.equals("Change")) {
				requestChange();
				// m_useSlave is set only by the Request branch, so this uses the value from the
				// initial request, not from later refreshes.
				if (m_requester.m_useSlave) {		// MASTER의 Boot Image를 SLAVE에 적용
					if(AppGlobal.showConfirmMessage("", 
							AppLang.getText("The [MASTER]'s boot images will be applied to [SLAVE]") + "\n" + AppLang.getText("Do you want to continue?")) == javax.swing.JOptionPane.YES_OPTION) {
						requestUpdate();
					}
				}
			}
			else if (m_mode.equals("Update")) {
				requestUpdate();
			}
			// Reached for every mode except Request, including unrecognised ones, which then just
			// refresh.
			try {
				sleep(500);		// FCS 적용을 위한 시간 지연
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			requestRefresh();
			// Called after the refresh so the view is rebuilt from the newly filled m_fileList.
			m_requester.setStorageComponents();
		}
    }

	/*
	 * FileControl Refresh 요청
	 */
	private void requestRefresh() {

		byte[]	reqData			= null;
		
		// Cleared on every refresh; only an INI match on an AP*.PKM file below sets it again.
		m_requester.setNewFileSystemMode(false);

		if (m_mode.equals("Request"))	AppGlobal.showProgress(AppLang.getText("File Control"), AppLang.getText("Request..."));
		else 							AppGlobal.showProgress(AppLang.getText("File Control"), AppLang.getText("Refresh..."));
		
		try {
			reqData = m_requester.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_REQUEST, (byte)0xFF, (byte)0xFF, (short)0, (byte)0xFF, (byte)0xEF);
			// Cleared first so that if the request throws, the old reply is not kept and the
			// failure check at the end sees null.
			m_requester.m_recvData = null;
			m_requester.m_recvData = m_requester.m_comm.requestFileControl(reqData, 172);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		/** System Name 저장(최초 1번한번) */
		if (m_requester.getSystemName().equals("")) {
			// Name is taken once, from bytes 16 to 26 of the reply, and stored so later refreshes
			// skip this block.
			String sSystemName = AppFunctions.byte2str(m_requester.m_recvData, 16, 11).toUpperCase();
			if (sSystemName.equals("OS7200")) {
				// With run mode 2 and system 34 the name is already OS7200S before the question.
				// YES keeps the current value and NO forces OS7200S, so in that run mode YES also
				// leaves OS7200S.
				if (AppRunInfo.getRunMode() == 2 && AppRunInfo.getSystem() == 34) {
						sSystemName = "OS7200S";
				}
				// NO 선택 시 OS7200S
				if (AppGlobal.showConfirmMessage(AppLang.getText("File Control"), AppLang.getText("System type OS7200 is this correct? ( OS7200 : YES, OS7200S : NO )")) == javax.swing.JOptionPane.NO_OPTION) {
					sSystemName = "OS7200S";
				}
			}
			m_requester.setSystemName(sSystemName);
		}

		reqData = m_requester.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_GET_INI, (byte)0xFF, (byte)0xFF, (short)0, (byte)0xFF, (byte)0xEF);
		m_iniData = null;
		// Requested outside the try, so an exception here is not caught in this method.
		m_iniData = m_requester.m_comm.requestFileControl(reqData, 144);
		// The list is rebuilt from scratch on each refresh.
		m_requester.m_fileList.clear();
		
		if (m_requester.m_recvData != null && m_requester.m_recvData.length >= 172) {
			NumberFormat	formatter		= NumberFormat.getNumberInstance();	
			ArrayList<Object>	compData		= null;
			ArrayList<String>	fileData		= null;
			String			fileName		= "";
			String			fileType		= "";
			String			iniName			= "";
			int				length			= 0;
			
			// Each 172-byte record holds a 28-byte prefix and four 36-byte entries (28 + 4 × 36 =
			// 172). An entry is a 12-byte name, a 4-byte size at +12 and 20 bytes of text at +16.
			// Empty names are skipped.
			for (int i = 0; i < m_requester.m_recvData.length; i+=172) {
				for (int j = i + 28; j < i + 172; j+=36) {
					fileName = AppFunctions.byte2str(m_requester.m_recvData, j, 12);
					if (fileName.equals("")) continue;
					
					fileType = m_requester.getSubName(m_requester.getSubId(fileName));
					if (m_requester.m_fileList.containsKey(fileType))
						compData = (ArrayList<Object>)m_requester.m_fileList.get(fileType);
					else compData = new ArrayList<Object>();
					
					// Row columns: 0 name, 1 size with locale grouping (for example 1234567
					// becomes "1,234,567" in an English locale), 2 the 20-byte text, 3 the INI
					// flag, starting at "0".
					fileData = new ArrayList<String>();
					fileData.add(0, AppFunctions.byte2str(m_requester.m_recvData, j, 12));
					fileData.add(1, formatter.format(AppFunctions.byte2int(m_requester.m_recvData, j+12)));
					fileData.add(2, AppFunctions.byte2str(m_requester.m_recvData, j+16, 20));
					fileData.add(3, "0");
					
					compData.add(compData.size(), fileData);
					// Put after every entry so a group created on this pass is stored; for an
					// existing group it re-stores the same list.
					m_requester.m_fileList.put(fileType, compData);
				}
			}
			
			/** INI Restart Flag Set */
			if (m_iniData != null && m_iniData.length >= 144) {	
				// Blocks are 144 bytes and the last may be shorter. Each block has an 8-byte
				// header, then 34-byte entries: the sub-module id at +8 and a 32-byte name at +10.
				// For 144 bytes, j takes 0, 34, 68 and 102, giving four entries.
				length = 144;
				for (int i = 0; i < m_iniData.length; i+=length) {
					if (i+length <= m_iniData.length)	length = 144;
					else								length = m_iniData.length - i;
					
					for (int j = 0; j < (length - 8); j+=34) {
						fileType = m_requester.getSubName(m_iniData[i + j + 8]);
						iniName = AppFunctions.byte2str(m_iniData, i+j+10, 32);
						
						// Only groups already filled from the device reply are marked; INI names
						// whose group is absent are ignored.
						if (m_requester.m_fileList.containsKey(fileType)) {
							compData = (ArrayList<Object>)m_requester.m_fileList.get(fileType);
							
							for (int k = 0; k < compData.size(); k++) {
								fileData = (ArrayList<String>)compData.get(k);
								fileName = fileData.get(0);
								
								if (iniName.equals(fileName)) {
									// "1" marks a file named in the INI, matched by exact name
									// within its own sub-module group.
									fileData.set(3, "1");
									
									// AP 모듈의 경우 파일들에 혼용시스템에서 AP****.PKM도 있기 때문에 'AP'로 시작하는 경우 비교 해야함
									if (fileName.toUpperCase().startsWith("AP") && fileName.toUpperCase().endsWith(".PKM")) {
										m_requester.setNewFileSystemMode(true);
									}
								}
								/** ArrayList복사를 위해 사용*/
								compData.set(k, fileData);
							}
							/** HashMap복사를 위해 사용*/
							m_requester.m_fileList.put(fileType, compData);
						}
					}
				}
			}
			
			/** FTP DownLoad File */
			SunFtpWrapper_dm ftp = new SunFtpWrapper_dm();
			// Connection target comes from LINK_INFO; the port stays 21 unless FTP_PORT is set,
			// and a non-numeric value throws NumberFormatException.
			Hashtable<?, ?> linkInfo = (Hashtable<?, ?>)AppProperty.m_properties.get("LINK_INFO");
			String ftpIP = (String)linkInfo.get("IP_ADDRESS");

			int port = 21;
			String ftpPort = (String)linkInfo.get("FTP_PORT");
			if (ftpPort != null)
				port = Integer.parseInt(ftpPort);

			String ftpID = AppRunInfo.getFtpID();
			String ftpPW = AppRunInfo.getFtpPW();

			try {
				ftp.openServer(ftpIP, port);
				ftp.login(ftpID, ftpPW);
				ftp.binary();
				ftp.cd(m_requester.getFtpPath());
				
				// The listing is split into lines and each line into space-separated fields. Any
				// field containing .JAR, .JNLP or .EXE in any case is added to the "OSDM" group,
				// with empty text and flag "0".
				String[] record = ftp.convStr(ftp.getLs()).split("\n");
				String[] fields	= null;
				String	 upperName	= "";
				fileData		= null;
				compData		= null;
				
				for (int i = 0; i < record.length; i++) {
					fields = record[i].split(" +");
					for (int j=0; j<fields.length; j++) {
						upperName = fields[j].toUpperCase();
						
						if (upperName.contains(".JAR") || upperName.contains(".JNLP") || upperName.contains(".EXE")) {
							fileType = "OSDM";
							if (m_requester.m_fileList.containsKey(fileType)) compData = (ArrayList<Object>)m_requester.m_fileList.get(fileType);
							else compData = new ArrayList<Object>();
							
							fileData = new ArrayList<String>();
							fileData.add(0, fields[j]);
							// The size is taken a fixed number of fields before the name: 6 for
							// OS7200 or OS7400 and 4 otherwise. split(" +") takes a run of spaces
							// as one, so column padding (a single-digit day) shifts no field.
							if (m_requester.getSystemName().equals("OS7200") || m_requester.getSystemName().equals("OS7400"))
								fileData.add(1, formatter.format(Integer.parseInt(fields[j - 6])));
							else fileData.add(1, formatter.format(Integer.parseInt(fields[j - 4])));
							
							fileData.add(2, "");
							fileData.add(3, "0");
							
							compData.add(compData.size(), fileData);
							m_requester.m_fileList.put(fileType, compData);
						}						
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				try {
					ftp.closeServer();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Progress is hidden before any error dialog. The failure message depends only on the two
		// device replies; an FTP error is only printed.
		AppGlobal.hideProgress();
		
		if (m_requester.m_recvData == null || m_iniData == null) {
			AppGlobal.showErrorMessage("File Control", "A communications failure has occurred.");
		}
	}
	
	/** 
	 * File 삭제 요청 
	 */
	private void requestDelete() {
		byte[] reqData			= null;
		byte[] header			= null;
		String fileName			= "";
		String upperName		= "";
		
		AppGlobal.showProgress(AppLang.getText("File Control"), AppLang.getText("Delete..."));
		
		/** Protocol */
		//-------------------------------------------------------------------
		// Message Header
		//		- 0x15 : File remove request message
		//-------------------------------------------------------------------
		for (int i = 0; i < m_requester.m_model1.getRowHdrRowCount(); i++) {
			// Rows whose column 4 checkbox is selected are deleted one by one, with the name taken
			// from column 0 and trimmed.
			if (((JCheckBox)m_requester.m_model1.getValueAt(i, 4)).isSelected()) {
				
				fileName = ((AppTextBox)m_requester.m_model1.getValueAt(i, 0)).getText().trim();
				upperName = fileName.toUpperCase();
				
				// JAR, JNLP and EXE files are removed over FTP with a raw DELE on the FTP path
				// plus the name, opening one connection per file. Every other file is removed by a
				// device message.
				if (upperName.contains(".JAR") || upperName.contains(".JNLP") || upperName.contains(".EXE")) {
					SunFtpWrapper_dm ftp = new SunFtpWrapper_dm();
					Hashtable<?, ?> linkInfo = (Hashtable<?, ?>)AppProperty.m_properties.get("LINK_INFO");
					String ftpIP = (String)linkInfo.get("IP_ADDRESS");

					int port = 21;
					String ftpPort = (String)linkInfo.get("FTP_PORT");
					if (ftpPort != null)
						port = Integer.parseInt(ftpPort);

					String ftpID = AppRunInfo.getFtpID();
					String ftpPW = AppRunInfo.getFtpPW();
					try {
						ftp.openServer(ftpIP, port);
						ftp.login(ftpID, ftpPW);
						ftp.issueRawCommand("DELE " + m_requester.getFtpPath() + fileName);
						ftp.closeServer();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
						try {
							ftp.closeServer();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
				}
				else {
					// 20 bytes: the 8-byte header carrying the file's sub-module id, then the
					// 12-byte name.
					reqData	= new byte[20];
					header	= m_requester.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_DELETE, m_requester.getSubId(fileName), (byte)0xFF, (short)0, (byte)0xFF, (byte)0xEF);

					System.arraycopy(header, 0, reqData, 0, 8);	// Header
					AppFunctions.str2byte(reqData, 8, 12, fileName);

					m_requester.m_recvData = null;
					m_requester.m_recvData = m_requester.m_comm.requestFileControl(reqData, 8);
					// A reply byte of 0xE0 shows the failure message and returns at once. Rows
					// already processed stay deleted, and the remaining selected rows are not
					// attempted.
					if (m_requester.m_recvData != null && m_requester.m_recvData.length >= 8 && m_requester.m_recvData[AppIOConst.OFF_FILE_RESPONSE] == (byte)0xE0) {
						AppGlobal.hideProgress();
						AppGlobal.showErrorMessage("", "Failed to delete file.");
						return;
					}
					
					reqData = null;
				}
			}
		}
		
		AppGlobal.hideProgress();
		
		// Only the last device reply is checked. FTP deletions do not touch m_recvData, so with
		// only FTP files selected, the value left by the previous request decides this message.
		if (m_requester.m_recvData == null) {
			AppGlobal.showErrorMessage("File Control", "A communications failure has occurred.");
		}
	}
	

	/** 
	 * INI 정보 변경 요청 
	 */
	private void requestChange() {
		ArrayList<String> fileList = new ArrayList<String>();
		
		byte[]	iniData		= null;
		byte[]	reqData		= null;
		byte[]	recvData	= null;
		byte[]	header		= null;

		AppGlobal.showProgress(AppLang.getText("File Control"), AppLang.getText("Change INI..."));
		
		/** Protocol */
		//-------------------------------------------------------------------
		// Message Header
		//		- 0x26 : INI change request message
		//
		// INI Data		
		//		- [0]	: Sub Module ID
		//		- [1]	: Blank
		//		- [2~]	: File Name
		//-------------------------------------------------------------------
		for (int i = 0; i < m_requester.m_model1.getRowHdrRowCount(); i++) {
			// A null cell in column 3 is skipped. Otherwise rows with a selected radio button
			// supply their trimmed column-0 name.
			if (m_requester.m_model1.getValueAt(i, 3) != null) {
				if (((JRadioButton)m_requester.m_model1.getValueAt(i, 3)).isSelected()) {
					fileList.add(((AppTextBox)m_requester.m_model1.getValueAt(i, 0)).getText().trim());
				}
			}
		}
		
		// Each entry is 34 bytes: the sub-module id, 0xFF, then the name in 32 bytes.
		iniData = new byte[fileList.size() * 34];
		for (int i = 0, j = 0; i < fileList.size(); i++, j+=34) {
			iniData[j] = m_requester.getSubId(fileList.get(i));
			iniData[j+1] = (byte)0xFF;
			AppFunctions.str2byte(iniData, j+2, 32, fileList.get(i));
		}
		
		int	maxLength	= 136;
		int respCode	= 255;
		// Data is sent in numbered chunks of up to 136 bytes (four entries), starting at 1, with
		// code 255. The chunk that reaches the end is trimmed and sent with 239. For example,
		// five files give 170 bytes: chunk 1 has 136 bytes with 255, and chunk 2 has 34 bytes with
		// 239; four files give one chunk of 136 bytes with 239.
		for (int i = 0, j = 1; i < iniData.length; i+=maxLength, j++) {
			if (i+maxLength >= iniData.length) {
				maxLength = iniData.length - i;
				respCode = 239;
			}
			
			reqData = new byte[maxLength+8];
			// The header carries the chunk number j, the chunk length cast to a byte (at most 136,
			// so no overflow) and the chunk's code.
			header = m_requester.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_SET_INI, (byte)0xFF, (byte)0xFF, (short)j, (byte)maxLength, (byte)respCode);

			System.arraycopy(header, 0, reqData, 0, 8);	// Header
			System.arraycopy(iniData, i, reqData, 8, maxLength);
			
			// OS7200 and OS7400 send every chunk without waiting for a reply. Other systems wait
			// for a 314-byte reply on the final chunk only.
			if (m_requester.getSystemName().equals("OS7200") || m_requester.getSystemName().equals("OS7400")) {
				m_requester.m_comm.requestFileControl(reqData, 0);
			}
			else {
				if (respCode == 239) {
					recvData = null;
					recvData = m_requester.m_comm.requestFileControl(reqData, 314);
				}
				else m_requester.m_comm.requestFileControl(reqData, 0);
			}
		}
		
		AppGlobal.hideProgress();
		
		// OS7200 and OS7400 always get the success message. Others need a final reply. With no
		// file selected, the loop never runs, recvData stays null and a communications failure is
		// shown.
		if (m_requester.getSystemName().equals("OS7200") || m_requester.getSystemName().equals("OS7400")) {
			AppGlobal.showInfoMessage("", AppLang.getText("INI info is updated successfully.") + "\n" + AppLang.getText("But, the file(s) will be run after restart" ));
		}
		else {
			if (recvData == null) {
				AppGlobal.showErrorMessage("File Control", "A communications failure has occurred.");
			}
			else {
				AppGlobal.showInfoMessage("", AppLang.getText("INI info is updated successfully.") + "\n" + AppLang.getText("But, the file(s) will be run after restart" ));
			}
		}
	}

	/** 
	 * MASTER의 Boot Image를 SLAVE에 적용 요청 
	 */
	private void requestUpdate() {
		byte[]	header		= null;
		byte[]	updateData	= null;
		byte[]	reqData		= null;
		byte[]	recvData	= null;
		
		AppGlobal.showProgress(AppLang.getText("File Control"), AppLang.getText("Update(Slave)"));

		/** Protocol */
		//-------------------------------------------------------------------
		// Message Header
		//		- 0x23 : File update request message
		//
		// File Information
		//		- [0~11]	: "MASTER-PKG" (공백 채움)
		//		- [12~13]	: Mount Device Number
 		//-------------------------------------------------------------------
		updateData = new byte[]{0x4D, 0x41, 0x53, 0x54, 0x45, 0x52, 0x2D, 0x50, 0x4B, 0x47, 0x20, 0x20, 0x01, 0x04};
		// The fixed 14-byte payload above follows the 8-byte header, and a 44-byte reply is
		// expected.
		header = m_requester.m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_APPLY, (byte)0x13, (byte)0xFF, (short)0, (byte)0xFF, (byte)0xEF);

		reqData = new byte[header.length+updateData.length];
		System.arraycopy(header, 0, reqData, 0, 8);				// Header
		System.arraycopy(updateData, 0, reqData, 8, updateData.length);

		recvData = null;
		recvData = m_requester.m_comm.requestFileControl(reqData, 44);

		AppGlobal.hideProgress();

		if (recvData != null) {
			// The reply only gates the slave update run by AppFileUpdate. The elapsed time is read
			// before its dialog is closed, and m_result chooses the message.
			AppFileUpdate update = new AppFileUpdate(m_requester);
			update.startUpdateslave();
			String eTime = update.getElapsedTime();
			update.closeDialog();

			if (update.m_result) {
				AppGlobal.showInfoMessage("Update(Slave)", AppLang.getText("The file(s) is applied successfully.") + "\n" + 
						AppLang.getText("Total elasped time") + " [ " + eTime + " ]");
				// A restart is offered only after a successful update, and is requested only on
				// YES.
				if (AppGlobal.showConfirmMessage("Restart", "Do you want to restart system?") == javax.swing.JOptionPane.YES_OPTION) {
					m_requester.requestSystemRestart();
				}
			}
			else {
				AppGlobal.showInfoMessage("Update(Slave)", AppLang.getText("Can not apply the file.") + " \n >> " +
						AppLang.getText("Fail to download pkg files to SLAVE."));
			}
		}
		else {
			AppGlobal.showErrorMessage("File Control", "A communications failure has occurred.");			
		}
	}
}
