/*
 * Carries the program's messages over TCP as one shared instance with two static sockets. A call
 * socket to the data port stays open between calls; a VM socket is opened for pages whose menu
 * kind is 1 and closed after each receive. getInstance reloads address and ports, connect opens
 * what the current page needs, and sendData and recvData use the socket chosen by that same menu
 * kind. The lockout methods and transfers read m_pageInfo, which connect sets, so connect must run
 * first; sendData calls it itself, recvData does not.
 */
package com.sec.osdm.io;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class AppNetwork extends AppComm {
	private static AppNetwork m_oThis = null;
	private static Socket m_sockCall = null;
	private static Socket m_sockVmaa = null;
	private static Hashtable m_siteInfo = new Hashtable();
	public static String m_address = "";
	public static String m_address_SVMi20i = "";
	private static int m_port = 0;
	private static int m_vm_port = 0;
	public static int m_ftp_port_SVMi20i = 0;
	
	private static AppPageInfo m_pageInfo = null;
	
	private AppNetwork()
	{
		
	}
	
	/**
	 * IP_ADDRESS, DATA_PORT and VM_PORT are reloaded on every call; a port that is not a number
	 * throws NumberFormatException to the caller.
	 */
	public static AppNetwork getInstance()
	{
		if (m_oThis == null) { m_oThis = new AppNetwork(); }
		
		m_siteInfo = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
		m_address = ((String)m_siteInfo.get("IP_ADDRESS")).trim();
		m_port = Integer.parseInt(((String)m_siteInfo.get("DATA_PORT")).trim());
		m_vm_port = Integer.parseInt(((String)m_siteInfo.get("VM_PORT")).trim());
		
		return m_oThis;
	}
	
	public boolean connect()
	{
		try
		{
			AppGlobal.g_bIsServerIP = true;
			// The call socket is reused across calls until disconnect clears it; one whose connect
			// failed is made again. It has a 3 s connect timeout and a 10 s read timeout.
			if (m_sockCall == null || !m_sockCall.isConnected())
			{
				m_sockCall = new Socket();
				m_sockCall.connect(new InetSocketAddress(m_address, m_port), 3 * 1000);
				m_sockCall.setSoTimeout(10 * 1000);
			}
			
			m_pageInfo = AppComm.getInstance().m_pageInfo;
			
			if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() == 1)
			{
				// A kind-1 page gets a fresh VM socket on every connect, with no connect timeout.
				// System codes 4, 0x34, 2 and 0x32 use the address stored by setAddressSVMi20i,
				// others the main address.
				if (m_sockVmaa != null) m_sockVmaa.close();
				
				if (AppRunInfo.getSystem() == 4 || AppRunInfo.getSystem() == 0x34 || AppRunInfo.getSystem() == 2 || AppRunInfo.getSystem() == 0x32)
					m_sockVmaa = new Socket(m_address_SVMi20i, m_vm_port);
				else 
					m_sockVmaa = new Socket(m_address, m_vm_port);
				m_sockVmaa.setSoTimeout(4 * 60 * 1000);
			}
			
			return true;
		}
		catch (UnknownHostException eEx)
		{
			// An unknown host for either socket clears g_bIsServerIP and shows a message; other
			// I/O errors return false silently.
			AppGlobal.g_bIsServerIP = false;
			AppGlobal.showErrorMessage("", AppLang.getText("Server IP address is not exist."));
		}
		catch (IOException eEx) { }
		
		return false;
	}
	
	/**
	 * Only the call socket is closed here; the VM socket is closed by recvData.
	 */
	public void disconnect()
	{
		try
		{
			if (m_sockCall != null) 
			{ 
				if (m_sockCall.isConnected())
					m_sockCall.close(); 
				
				m_sockCall = null; 
			}	
		}
		catch (IOException e) 
		{ 
			AppGlobal.hideProgress(); 
		}
		
		if (AppGlobal.g_lockOut != null) { AppGlobal.g_lockOut = null; }
	}
	
	/**
	 * For menu kind 1, setLocked only raises AppLockOut.m_eventLock and resetLocked does nothing,
	 * so the lockout is not ended or begun for those pages.
	 */
	private void setLocked()
	{
		if (AppGlobal.g_lockOut != null)
		{
			if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() == 1)
				AppLockOut.m_eventLock = true;
			
			else
				AppGlobal.g_lockOut.begin();
		}
	}
	
	private void resetLocked()
	{
		if (AppGlobal.g_lockOut != null)
		{
			if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() != 1)
				AppGlobal.g_lockOut.end();
		}
	}
	
	public boolean sendData(byte[] data)
	{
		// Because connect runs first, a kind-1 page gets a new VM socket before every send.
		if (!connect()) return false;
		
		resetLocked();
		
		OutputStream os = null;
		
		try
		{
			if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() == 1)
			{
				if (m_sockVmaa == null) { return false; }
				
				os = m_sockVmaa.getOutputStream();
			}
			else
			{
				if (m_sockCall == null) { return false; }
				
				os = m_sockCall.getOutputStream();
			}
			os.write(data);
			os.flush();
			
			AppDebug.sendDebugMsg("Send Message".trim(), data);
		}
		catch (IOException e)
		{
			setLocked();
			return false;
		}
		
		setLocked();
		return true;
	}
	
	public byte[] recvData()
	{
		// A 2 MiB buffer; a length field above that minus the 18-byte prefix is rejected as
		// invalid.
		byte[] bTemp = new byte[1024 * 1024 * 2];
		byte[] bData = null;
		
		int nRead = 0;
		int nOffset = 0;
		int msgLen = -1;
		
		resetLocked();
		
		InputStream is = null;
		
		try
		{
			if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() == 1)
			{
				if (m_sockVmaa == null) { return null; }
				
				is = m_sockVmaa.getInputStream();
			}
			else
			{
				if (m_sockCall == null) { return null; }
				
				is = m_sockCall.getInputStream();
			}
			
			while ((nRead = is.read(bTemp, nOffset, bTemp.length - nOffset)) != -1)
			{
				// Messages carry an 18-byte prefix with an int length at offset 8. The length is
				// taken once the reads together have brought at least 18 bytes.
				if (nOffset + nRead >= AppIOConst.OFF_MSG_DATA && msgLen == -1)
				{
					msgLen = AppFunctions.byte2int(bTemp, AppIOConst.OFF_MSG_MSG_LEN);
					
					if (msgLen < 0 || msgLen > bTemp.length - AppIOConst.OFF_MSG_DATA)
						throw new IOException("Invalid message length: " + msgLen);
				}
				
				nOffset += nRead;
				
				// Stops once prefix and body are in: for msgLen 100 the loop ends after 118 bytes,
				// and bytes beyond those are left out of the result.
				if (msgLen >= 0 && nOffset >= msgLen + AppIOConst.OFF_MSG_DATA)
					break;
			}
			
			// If the stream ends before the whole message is in, null is returned.
			if (msgLen >= 0 && nOffset >= msgLen + AppIOConst.OFF_MSG_DATA)
			{
				bData = new byte[msgLen + AppIOConst.OFF_MSG_DATA];
				System.arraycopy(bTemp, 0, bData, 0, msgLen + AppIOConst.OFF_MSG_DATA);
				AppDebug.sendDebugMsg("Receive Data", bData);
			}
		}
		catch (IOException e)
		{
			// Any read error or read timeout, an invalid length included, closes and clears the VM
			// socket even on call-socket pages, and returns null.
			try { if (m_sockVmaa != null) m_sockVmaa.close(); } catch (IOException eEx) { }
			m_sockVmaa = null;
			setLocked();
			return null;
		}
		
		// After a kind-1 receive the VM socket is closed, so the next exchange must connect again.
		if (((AppTreeNode)AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).getMenuKind() == 1)
		{
			try
			{
				m_sockVmaa.close();
				m_sockVmaa = null;
			}
			catch (IOException eEx) { }
		}
		setLocked();
		
		return bData;
	}
	
	/**
	 * Stores the VM address string built from the 16 bytes at offset 124 and the FTP port from the
	 * 2 bytes at 140; the 0xFFFF mask reads it unsigned, so bytes FF FF give 65535 rather than -1.
	 */
	public static void setAddressSVMi20i(byte[] recvData)
	{
		m_address_SVMi20i = AppFunctions.byte2ip(recvData, 124, 16);
		m_ftp_port_SVMi20i = AppFunctions.byte2short(recvData, 140) & 0xFFFF;
	}
}
