/*
 * Shows a port status table and a reporting table, fed by a separate TCP connection to the status
 * port. The constructor opens that socket before the first download, and createPage turns the
 * first received record into text boxes and builds both tables. If the socket connected,
 * createTable starts RefreshThread once. Each second the thread calls resetPage2, which parses any
 * new status packet through makeReceiveData into m_recvData, and then queues setComponents and
 * createTable on the event thread. Keep-alive and disconnect requests reuse one header buffer, and
 * Close stops the thread before the socket is closed.
 */
package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.io.AppNetwork;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNumPlan;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class P2025StatusScreen extends AppPage {

	private AppTable				m_table1 = null;
	private AppTableModel			m_model1 = null;
	private String[][]				m_rowTitle1 	= null;
	private String[][]				m_colTitle1 	= null;
	private String[][]				m_corner1		= null;
	private ArrayList				m_components1 = new ArrayList();
	
	private RefreshThread	m_refreshThread = null;
	
	private Socket		m_socket			= null;
	private byte[]		m_header			= null;
	private boolean		m_bSocConn			= false;
	
 	/**
 	 * Size of a full status packet, header included. resetPage2 also accepts STATUS_PACKET_SIZE2,
 	 * which is four bytes longer, and the header's message length must equal the size minus the
 	 * header.
 	 */
 	private final static int STATUS_PACKET_SIZE = 3648;
 	private final static int STATUS_PACKET_SIZE2 = 3652;
	
 	/**
 	 * Shared by RefreshThread, the queued rebuilds and stopThread. It is volatile so that a false
 	 * written on one thread ends the loop on the other.
 	 */
 	volatile boolean bIsRun = false;
 	
 	public P2025StatusScreen(AppPageInfo pageInfo) {
 		setPageInfo(pageInfo);
 		pageInfo.setDownMsgType((byte) -34);
 		// The socket is opened before requestDownload, and its result alone decides whether
 		// createTable later starts the refresh thread, so a failed connect leaves a static page.
 		m_bSocConn = setSocket();
 		requestDownload();
 	}
 	
	@Override
	public void createPage() {
		createComponents();	
		createTable();
	}

	public void createComponents() {
		m_corner = new String[][] { { "Port" } };
		m_colTitle = new String[][] { { "Mode", "Active Block", "Status" } };
		
		// Row count by system code: code 34 gets 6 ports, codes 4, 52, 2 and 50 get 20, and any
		// other code gets 4. setComponents must pick the same count, since each row reads its own
		// entry of m_components.
		if( AppRunInfo.getSystem() == 34 )
			m_rowTitle = new String[][] { { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" } };
		else if( AppRunInfo.getSystem() == 4 || AppRunInfo.getSystem() == 52 || 
				AppRunInfo.getSystem() == 2 || AppRunInfo.getSystem() == 50 )			
			m_rowTitle = new String[][] { { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" }, { "8" }, { "9" }, { "10" },
					{ "11" }, { "12" }, { "13" }, { "14" }, { "15" }, { "16" }, { "17" }, { "18" }, { "19" }, { "20" } };
		else 
			m_rowTitle = new String[][] { { "1" }, { "2" }, { "3" }, { "4" } };
		
		m_corner1 	= new String[][] { { "Reporting" } };
		m_colTitle1 = new String[][]{  { "" } };
		m_rowTitle1 = new String[][]{  { "Calls To-Date" }, { "Average Calls per Week" }, 
									   { "Directory Accesses" }, { "Times All Ports Busy" },
									   { "Number of Subscribers" }, { "Total Message Count" }, 
									   { "Avg Messages/Mailbox" }, { "Disk Space Available (HH:MM)" } };
		
		setComponents();
	}
	
	private void setComponents() {
		resetComponent();
		// Only the first record is used, so m_recvData must already hold data when this runs. Each
		// successful resetPage2 replaces it.
		ArrayList recvData = (ArrayList)m_recvData.get(0);
		ArrayList compData = null;
		// The reporting column title joins fields 261 and 262 with a tilde and then appends field
		// 263.
		m_colTitle1[0][0] = ((String)recvData.get(261)) + " ~ " + ((String)recvData.get(262)) + " " + ((String)recvData.get(263)) ;
		
		int portCount = 0;
		
		if( AppRunInfo.getSystem() == 34 )
			portCount = 6;
		else if( AppRunInfo.getSystem() == 4 || AppRunInfo.getSystem() == 52 || 
				AppRunInfo.getSystem() == 2 || AppRunInfo.getSystem() == 50 )			
			 portCount = 20;
		else
			portCount = 4;
		
		// Each port row takes three fields spaced 65 apart. For port i = 2 that is mode at 68,
		// active block at 133 and status at 198, and the status is passed through AppLang.
		for(int i=0; i<portCount; i++) {
			compData = new ArrayList();
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(i+66));
			compData.add(0, m_compText);

			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(i+131));
			compData.add(1, m_compText);

			m_compText = new AppTextBox();
			m_compText.setText(AppLang.getText((String)recvData.get(i+196)));
			compData.add(2, m_compText);
			
			m_components.add(i, compData);
		}
		
		// The eight reporting values come from fields 264 to 271 in row order, with special
		// handling for rows 5 and 6.
		for(int i=0; i<8; i++) {	
			m_compText = new AppTextBox();
			if( i == 5 ) {
				// Use the extended message count field when the record carries it
				if( recvData.size() > 272 )
					m_compText.setText((String)recvData.get(272));
				else
					m_compText.setText((String)recvData.get(i+264));
			}
			else if( i == 6 ) {
				// Value is sent in tenths
				int val = Integer.parseInt( (String)recvData.get(i+264) );
				// For example, a received 57 shows as 5.7 and 120 shows as 12.0.
				m_compText.setText(val/10+"."+val%10);
			} else
				m_compText.setText((String)recvData.get(i+264));
			
			m_components1.add(i, m_compText);
		}
	}

	@Override
	public void createTable() {
		// This runs on the first build and after every refresh, so the component list is cleared
		// and both tables are made anew each time.
		m_arrComponent.clear();
		createTable1();
		createTable2();
		// The height allows one 22-pixel line per row-header row plus one more; a count of 20
		// gives (20 + 1) * 22 = 462.
		m_table.setPreferredSize(new Dimension(600, (m_model.getRowHdrRowCount()+1)*22));
		AppLayout layout = new AppLayout(m_contentPane, m_contentPane.getWidth(), m_contentPane.getHeight());
		layout.addComponent(m_table, 0, 0, 433, 461);
		// The two tables sit side by side, and the reporting table starts 5 pixels to the right of
		// the 433-wide status table.
		layout.addComponent(m_table1, 438, 0, 433, 461);
		
		if(m_bSocConn) {
			// The null check keeps repeated rebuilds from starting a second thread. bIsRun is set
			// before start so that the loop's first check passes.
			if(m_refreshThread == null) {
				m_refreshThread = new RefreshThread();
				bIsRun = true;
				m_refreshThread.start();
			}
		}
	}
	
	private void createTable1() {
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			@Override
			public Object getValueAt(int row, int col) {
				// Each row is a three-entry list of text boxes in mode, block and status order,
				// matching the three column titles.
				ArrayList compData = (ArrayList)m_components.get(row);
				return (AppTextBox)compData.get(col);
			}
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		m_model.setRowWidth( new int[] {100} );
		m_model.setColWidth( new int[] {80, 150, 100});
		m_table = new AppTable(m_model);
	}
	
	private void createTable2() {

		m_model1 = new AppTableModel(m_rowTitle1, m_colTitle1, m_corner1) {
			@Override
			public Object getValueAt(int row, int col) {
				// With a single column, the row index alone picks the reporting text box.
				return (AppTextBox)m_components1.get(row);
			}
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		m_model1.setRowWidth( new int[] {200} );
		m_model1.setColWidth( new int[] {230});
		m_table1 = new AppTable(m_model1); 
		// Only the reporting table is registered for printing.
		setPrintableComponent(m_table1);
	}
	
	private void resetComponent() {
		m_components.clear();
		m_components1.clear();
		// On the first build no tables exist yet. On later builds the old pair is removed from the
		// pane before createTable adds a new pair; both tables are always created together.
		if (m_table != null) {
			m_contentPane.remove(m_table);
			m_model = null;
			m_table = null;
			
			m_contentPane.remove(m_table1);
			m_model1 = null;
			m_table1 = null;
		}
	}
	
	@Override
	public void actionToolButton(String command) {
		if(command.equals("Close")) {
			// The thread is stopped first, so it no longer reads or writes the socket that
			// disConnetSocket then closes.
			stopThread();
			disConnetSocket();
		}
		// Every command, Close included, still goes on to the base page handling.
		actionPageToolButton(command);
	}
	
	private boolean setSocket() {
		try {
			// The 18-byte header is the VMAA source and destination tasks, message type, 0xFF, the
			// hex message id (short), record size (short), message length (int), 0xFFFF, the
			// response byte and three 0xFF bytes.
			m_header 	= new byte[AppIOConst.OFF_MSG_DATA];
			m_header[AppIOConst.OFF_MSG_SOURCE_TASK] = AppIOConst.MSG_VMAA_SOURCE_TASK;
			m_header[AppIOConst.OFF_MSG_DEST_TASK] = AppIOConst.MSG_VMAA_DEST_TASK;
			m_header[AppIOConst.OFF_MSG_MSG_TYPE] = m_msgType;
			m_header[AppIOConst.OFF_MSG_INDEX] = (byte) 0xFF;
			// The message id is held as hex text, so it is parsed in base 16 into two bytes.
			AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_MSG_ID, (short) Integer.parseInt(m_pageInfo.getMsgId(), 16));
			AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_RECORD_SIZE, (short) m_pageInfo.getRecordSize());
			AppFunctions.int2byte(m_header, AppIOConst.OFF_MSG_MSG_LEN, m_pageInfo.getMsgLength());
			AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_MAX_COUNT, (short) 0xFFFF);
			m_header[AppIOConst.OFF_MSG_MSG_RESPONSE] = m_pageInfo.getMsgResponse();
			m_header[AppIOConst.OFF_MSG_MAX_TENANT] = (byte) 0xFF;
			m_header[AppIOConst.OFF_MSG_RESERVED1] = (byte) 0xFF;
			m_header[AppIOConst.OFF_MSG_RESERVED2] = (byte) 0xFF;

			m_socket = new Socket();

			// Codes 4, 52, 2 and 50 connect to AppNetwork.m_address_SVMi20i, and other codes
			// connect to AppNetwork.m_address. Both use the status port with a 2000 ms connect
			// timeout.
			if( AppRunInfo.getSystem() == 4 || AppRunInfo.getSystem() == 52 ||
					AppRunInfo.getSystem() == 2 || AppRunInfo.getSystem() == 50 )
				m_socket.connect(new InetSocketAddress(AppNetwork.m_address_SVMi20i, AppIOConst.VMAA_STATUS_PORT), 2000);
			else
				m_socket.connect(new InetSocketAddress(AppNetwork.m_address, AppIOConst.VMAA_STATUS_PORT), 2000);			
			
			return true;
		} catch (UnknownHostException e1) {
			// Both failures show an error and return false, which leaves m_socket created but not
			// connected.
			AppGlobal.showErrorMessage("", AppLang.getText("Server IP address is not exist."));
			return false;
		} catch (IOException e1) {
			AppGlobal.showErrorMessage("", AppLang.getText("Failed to create socket."));
			return false;
		}
	}

	private boolean requestSendData(byte msgType) {
		if(m_socket != null && m_socket.isConnected()) {
			// The type is written into the shared header, so each send changes it for the next
			// one. The rest of the header stays as setSocket built it.
			m_header[AppIOConst.OFF_MSG_MSG_TYPE] = msgType;
			OutputStream os = null;
			try {
				os = m_socket.getOutputStream();
				os.write(m_header);
				os.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}
	
	private boolean disConnetSocket() {
		if(m_socket != null) {
			try {
				// A disconnect request is sent before closing; if it fails, the result is ignored
				// and the socket is closed anyway.
				requestSendData(AppIOConst.REQUEST_DISCONNECT);
				m_socket.close();
				m_socket = null;
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	private boolean resetPage() {
		InputStream	is=null;
		byte []	bTemp = new byte[2097152];
		byte []	bTemp2 = new byte[STATUS_PACKET_SIZE];
		byte [] bData = null;
		int nRead = 0;
		int nOffset = 0;
		int msgLen = -1;
		int failCount = 0;
		try {
			is=m_socket.getInputStream();
			while ((nRead = is.read(bTemp, nOffset, bTemp.length-nOffset)) != -1) {
				int tempSize = nRead / STATUS_PACKET_SIZE;
				int addSize  = nRead - (tempSize * STATUS_PACKET_SIZE );
				
				if( nRead > STATUS_PACKET_SIZE ) {
					System.arraycopy(bTemp, tempSize * STATUS_PACKET_SIZE , bTemp2, 0, addSize );
					System.arraycopy(bTemp2, 0, bTemp, 0, addSize );
				}
				
				if ((nRead + nOffset) % STATUS_PACKET_SIZE != 0 && nRead != 0 && nRead > STATUS_PACKET_SIZE) {
					nOffset = addSize;
					if (++failCount > 3) {
						return false;
					}
				} else {
					if (nRead >= AppIOConst.OFF_MSG_DATA && msgLen == -1) {
						msgLen = AppFunctions.byte2int(bTemp, AppIOConst.OFF_MSG_MSG_LEN);
						if( msgLen != STATUS_PACKET_SIZE - AppIOConst.OFF_MSG_DATA ) {
							return false;
						}
					}
					nOffset += nRead;
					if (msgLen >= 0 && nOffset >= (msgLen + AppIOConst.OFF_MSG_DATA))
						break;
				}
			}
			
			if( msgLen > 0 ) {
				bData = new byte[msgLen];
				System.arraycopy(bTemp, AppIOConst.OFF_MSG_DATA, bData, 0, msgLen);

				m_pageInfo.setRespData(bData);
				makeReceiveData(m_pageInfo);
				m_recvData = m_pageInfo.getRecvData();
				return true;
			}
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads whatever the status socket has waiting and parses the last complete packet into
	 * m_recvData. It returns true when nothing is waiting, which makes the caller rebuild the
	 * tables from the data it already holds. It returns false on end of stream, on a byte count
	 * that is not a whole number of packets, or on a header length that does not match.
	 */
	private boolean resetPage2() {
		InputStream	is=null;
		byte []	bTemp = new byte[2097152];
		byte []	bTemp2 = null;
		byte [] bData = null;
		int nRead = 0;
		int msgLen = -1;
		int packetSize = 0;
		try {
			is=m_socket.getInputStream();
			
			if( is.available() == 0 )
				return true;
			
			// -1 at end of stream fails both modulo checks and returns false.
			nRead = is.read(bTemp, 0, bTemp.length);
			// A packet split over several segments is read on to the end that its header gives.
			while( nRead > 0 && (nRead < AppIOConst.OFF_MSG_DATA || nRead % (AppFunctions.byte2int(bTemp, AppIOConst.OFF_MSG_MSG_LEN) + AppIOConst.OFF_MSG_DATA) != 0) ) {
				// Each read appends after the bytes already held. The loop rechecks against the
				// header length, which it reads only once a full header's worth of bytes is
				// present.
				int nMore = is.read(bTemp, nRead, bTemp.length-nRead);
				if( nMore <= 0 )
					return false;
				nRead += nMore;
			}
			
			// For example, 7296 bytes is two packets of 3648, while 7304 fails that test but is
			// two packets of 3652.
			if( nRead % STATUS_PACKET_SIZE == 0 ) {
				packetSize = STATUS_PACKET_SIZE;
			} else if( nRead % STATUS_PACKET_SIZE2 == 0 )
				packetSize = STATUS_PACKET_SIZE2;
			else
				return false; 
			
			// Only the last complete packet in the buffer is used
			bTemp2 = new byte[packetSize];
			// For 7296 bytes, the copied packet starts at 7296 - 3648 = 3648.
			System.arraycopy(bTemp, nRead-packetSize, bTemp2, 0, packetSize );

			msgLen = AppFunctions.byte2int(bTemp2, AppIOConst.OFF_MSG_MSG_LEN);
			
			// With the 18-byte header, the data length must be 3630 or 3634 to match.
			if( msgLen != packetSize - AppIOConst.OFF_MSG_DATA )				
				return false;
			
			if( msgLen > 0 ) {
				bData = new byte[msgLen];
				System.arraycopy(bTemp2, AppIOConst.OFF_MSG_DATA, bData, 0, msgLen);

				m_pageInfo.setRespData(bData);
				makeReceiveData(m_pageInfo);
				m_recvData = m_pageInfo.getRecvData();
				return true;
			}
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		
	}

	/**
	 * Splits the response bytes into records of getRecordSize bytes and each record into fields by
	 * getDataType and getDataSize. The result is a list of string lists stored as the page's
	 * received data. Each type code decides how its bytes are decoded, and codes 1, 3 and 5 add
	 * one to the number shown.
	 */
	public static void makeReceiveData(AppPageInfo pageinfo) {
		ArrayList 	recvRecord 	= null;
		ArrayList	recvPacket 	= new ArrayList();
		
		byte[] recvData 	= pageinfo.getRespData();
		int [] typeList 	= pageinfo.getDataType();
		int [] sizeList 	= pageinfo.getDataSize();
		int	recordSize		= pageinfo.getRecordSize();

		short sValue = 0;
		int   iValue = 0;
		int pos = 0;
		String value = "";
		for(int i=0; i<recvData.length; i=i+recordSize){
			pos = i;
			recvRecord = new ArrayList();
			// The field loop stops at the field count or at the end of the data, so a short last
			// record yields fewer entries.
			for(int j=0; j<pageinfo.getFieldCount() && pos < recvData.length; pos += sizeList[j], j++){
				switch(typeList[j]){
					case 0:
					case 1:
					case 13:
						value = AppFunctions.unsignedValue(recvData[pos]);
						// A value of 255 in a one-byte field shows as empty, except for type 13 or
						// field type 4. The break leaves only the switch, so the next field is
						// still read.
						if(typeList[j]!=13 && pageinfo.getFieldType(j)!=4){
							if(value.equals("255")){
								recvRecord.add("");
								break;
							}
						}
						if(typeList[j]==1){
							recvRecord.add(""+(Integer.parseInt(value)+1));
						}else {
							recvRecord.add(value);
						}
						break;
					case 2:
					case 3:
					case 14:
					case 16:
						sValue = AppFunctions.byte2short(recvData, pos);
						// Type 16 keeps the sign, so the bytes of 65535 read as -1 there. Type 14
						// alone keeps 65535 as a number rather than a blank.
						if(typeList[j] != 16)
							value = AppFunctions.unsignedValue(sValue);
						else
							value = ""+sValue;
						if(typeList[j]!=14) {
							if(value.equals("65535")){
								recvRecord.add("");
								break;
							}
						}
						if(typeList[j]==3){
							recvRecord.add(""+(Integer.parseInt(value)+1));
						}else {
							recvRecord.add(value);
						}
						break;
					case 4:
					case 5:
						iValue = AppFunctions.byte2int(recvData, pos);
						value = AppFunctions.unsignedValue(iValue);
						// A four-byte field with all bits set shows as empty.
						if(value.equals("4294967295")){
							recvRecord.add("");
							break;
						}
						if(typeList[j]==4){
							recvRecord.add(value);
						}else {
							recvRecord.add(""+(Integer.parseInt(value)+1));
						}
						break;
					case 6:
						recvRecord.add(AppFunctions.byte2ip(recvData, pos, sizeList[j]));
						break;
					case 7:
						recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j]));
						break;
					case 8:
						recvRecord.add(AppFunctions.byte2tel(recvData[pos], recvData[pos+1]));
						break;
					case 9:
						recvRecord.add(AppNumPlan.getTelNumber(Integer.parseInt(AppFunctions.unsignedValue(AppFunctions.byte2short(recvData, pos)))));
						break;
					case 10:
						recvRecord.add(AppFunctions.byte2mac(recvData, pos));
						break;
					case 11:
						recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), true));
						break;
					case 12:
						recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), false));
						break;
					case 15: {
						sValue = AppFunctions.byte2short(recvData, pos);
						value = AppFunctions.unsignedValue(sValue);
						int port = Integer.parseInt(value);
						String tel = AppNumPlan.getTelNumber(port);
						// When the number plan has no entry, port 0x5AFF becomes "5AFF", then
						// "5*FF", then "5*".
						if(tel.equals("")) {
							// Render the raw hex digits as a dial string: A -> *, B -> #, F is padding
							tel = String.format( "%04x", port ).toUpperCase();
							tel = tel.replaceAll("A", "*");
							tel = tel.replaceAll("B", "#");
                            tel = tel.replaceAll("F", "");
							recvRecord.add(tel);
						}
						else {
							recvRecord.add(tel);
						}
						break;
					}
					case 17: {
						recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j], "UTF-8"));
						break;
					}
				}
			}
			recvPacket.add(recvRecord);
		}
		pageinfo.setRecvData(recvPacket);
	}
	
	class RefreshThread extends Thread {
		int aliveCount = 0;
		public void run() {
			// Each pass sleeps one second, so aliveCount roughly counts the seconds since the last
			// successful keep-alive.
			while(bIsRun) {
				try {
					sleep(1000);
					
					if( resetPage2() ) {
						// The tables are rebuilt on the event thread, which paints them. Close waits
						// there for this thread, so the rebuild is queued, and skipped once closed.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if(!bIsRun)
									return;
								setComponents();
								createTable();
								m_table.tableChanged(null);
								m_table1.tableChanged(null);
							}
						});
					}
					
					aliveCount++;
					// Keep-alives are tried at counts 30, 60 and 90, and a successful send resets
					// the count. Only three failed sends in a row reach 91 and end the screen.
					if(aliveCount > 90) {
						bIsRun = false;
						JOptionPane.showMessageDialog(null, AppLang.getText("Disconnect Status Screen"), AppLang.getText("Information"), JOptionPane.INFORMATION_MESSAGE);
						// When Close comes from this thread, stopThread skips the join; the socket
						// is then closed and Close is passed to the page.
						actionToolButton("Close");
						break;
					} else if(aliveCount%30 == 0) {
						// Keep-alive request
						if(requestSendData((byte) 3)) {
							aliveCount = 0;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void stopThread() {
		if(m_refreshThread != null) {
			// The thread exits at its next loop check, within about one poll; Close waits for it
			// unless Close comes from the thread itself, so that it does not read the closed socket.
			bIsRun = false;
			if(Thread.currentThread() != m_refreshThread) {
				try {
					m_refreshThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			m_refreshThread = null;
		}
	}
	
}
