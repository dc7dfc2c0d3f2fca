/*
 * Carries the program's messages over a dial-up modem on a serial port, as one shared instance.
 * connect opens the COM port named in the link settings, resets the modem with AT commands and
 * dials. sendData and recvData then exchange data in framed packets of at most 256 payload bytes,
 * each guarded by an ENQ/ACK handshake and an XOR checksum. The serial port and its two streams
 * are shared state: createSerialPort sets them and disconnect clears them, so transfers need a
 * successful connect first. The global lockout is ended while a transfer runs and begun again
 * after it.
 */
package com.sec.osdm.io;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class AppModem extends AppComm {
	// Send Message Field Value
	private final int MSG_TASK 	= 0x72;
	/**
	 * Handshake control bytes: ENQ asks to send, ACK accepts and NAK rejects; each goes out as a
	 * single byte through sendAnswer.
	 */
	private final int MSG_ENQ 	= 0x05;
	private final int MSG_ACK 	= 0x06;
	private final int MSG_NAK 	= 0x15;
	/**
	 * MSG_FAIL is what waitAnswer returns on timeout, and as zero it never equals ENQ, ACK or NAK;
	 * MSG_CONT shares the value zero but is the header flag for a packet that more will follow.
	 */
	private final int MSG_FAIL  = 0x00;
	private final int MSG_CONT  = 0x00;
	private final int MSG_END	= 0xFF;
	/**
	 * STX and ETX are the first and last byte of every frame built by sendPacket.
	 */
	private final int MSG_STX 	= 0x02;
	private final int MSG_ETX 	= 0x03;
    
	// Send Packet Information
	private final int MODEM_SIZE  = 5;
	/**
	 * MODEM_SIZE is the frame overhead: STX, two length bytes, checksum and ETX; one less, four,
	 * is the header length. MAX_SIZE is the largest payload chunk per frame.
	 */
	private final int MAX_SIZE    = 256;
	
	private static AppModem m_oThis = null;
	/**
	 * The settings table is replaced from the application properties on each getInstance call.
	 */
	private static Hashtable m_linkInfo = new Hashtable();
    
    private SerialPort m_sp = null;
    private InputStream m_is = null;
    private OutputStream m_os = null;
    
	private AppModem()
	{
		AppDllLoader.loadLibrary();
	}
	
	public static AppModem getInstance()
	{
		// The instance, and with it the native library load in the constructor, is made on first
		// use only; later calls reuse it but still reload LINK_INFO, so changed settings reach the
		// next connect.
		if (m_oThis == null) { m_oThis = new AppModem(); }
		
		m_linkInfo = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
		
		return m_oThis;
	}
	
	/**
	 * Opens the port named "COM" plus the COM_PORT setting, waiting up to 1000 ms for it, and sets
	 * BAUD_RATE with 8 data bits, one stop bit and no parity. It shows a message and returns false
	 * when no port matches or any step throws, closing a port it already opened.
	 */
	private boolean createSerialPort()
	{
		String driverName = "com.sun.comm.Win32Driver";
        Enumeration portList;
        CommPortIdentifier portId;
        CommDriver driver;
        System.setSecurityManager(null);
        
        try
        {
        	driver = (CommDriver)Class.forName(driverName).newInstance();
            driver.initialize();
            
            portList = CommPortIdentifier.getPortIdentifiers();
            
            while (portList.hasMoreElements())
            {
            	portId = (CommPortIdentifier)portList.nextElement();
            	
                if (portId.getName().equals("COM" + (String)m_linkInfo.get("COM_PORT")))
                {
                    m_sp = (SerialPort)portId.open("Modem", 1000);
                    break;
                }
            }
            
            if (m_sp != null)
            {
                // A BAUD_RATE that is not a number throws here and ends in the failure path below.
                m_sp.setSerialPortParams(Integer.parseInt((String)m_linkInfo.get("BAUD_RATE")), SerialPort.DATABITS_8,
                    SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                
                m_is = m_sp.getInputStream();
                m_os = m_sp.getOutputStream();
                
                return true;
            }
            
            AppGlobal.showErrorMessage("", AppLang.getText("Selected COM port is not found."));
            
            return false;
        }
        catch (Exception eEx)
        {
            if (m_sp != null) { m_sp.close(); m_sp = null; }
        }
        
        AppGlobal.showErrorMessage("", AppLang.getText("Failed to create serial port."));
        
        return false;
	}
	
	/**
	 * Counts as connected when the port is open and a non-blank telephone number is set; sendData
	 * refuses to run otherwise.
	 */
	private boolean isConnected()
	{
		if (m_sp != null && !((String)m_linkInfo.get("TEL_NUMBER")).trim().equals(""))
			return true;
		else
			return false;
	}
	
	public boolean connect()
	{
		// The line has no server address that could be unknown: its failures are reported as link
		// failures.
		AppGlobal.g_bIsServerIP = true;
		
		if (!createSerialPort()) return false;
		
		// AT&F is tried up to four times, each wait lasting about 2.2 s: cnt is 0 on the first try
		// and the fourth failure finds it at 3.
		int cnt = 0;
		
		try
		{
			while(true)
			{
				send("AT&F");
				
				if (recv("OK", 2)) break;
				
				if (cnt > 2)
				{
					disconnect();
					return false;
				}
				
				cnt++;
			}
		
			// Tone-dials the number. An OK within about 2 s of dialling is treated as a failed
			// call; otherwise up to about 60 s are allowed for CONNECT.
			send("ATDT" + ((String)m_linkInfo.get("TEL_NUMBER")).trim());
			
			if (recv("OK", 2))
			{
				disconnect();
				return false;
			}
			
			if (!recv("CONNECT", 60))
			{
				disconnect();  
				return false;
			}
		}
		catch (Exception e)
		{
			if (m_sp != null)
				disconnect();
			
			AppGlobal.showErrorMessage("", AppLang.getText("Failed to connect via Modem."));
			
			return false;
		}
		
		return true;
	}
	
	public void disconnect()
	{
		try
		{
			if (m_sp != null)
			{
				// The port is closed before its streams; errors while closing are ignored and the
				// lockout reference is dropped either way.
				m_sp.close(); m_sp = null;
				m_is.close(); m_is = null;
				m_os.close(); m_os = null;
			}
		}
		catch(Exception e) {}
		
		if (AppGlobal.g_lockOut != null) { AppGlobal.g_lockOut = null; }
	}
	
	/**
	 * setLocked begins and resetLocked ends the shared lockout when one is set; transfers end it
	 * while they run and begin it again afterwards.
	 */
	private void setLocked()
	{
		if (AppGlobal.g_lockOut != null) { AppGlobal.g_lockOut.begin(); }
	}
	
	private void resetLocked()
	{
		if (AppGlobal.g_lockOut != null) { AppGlobal.g_lockOut.end(); }
	}
	
	private void send(String s)
		throws Exception
	{
		// Modem commands go out as text ended by CR LF, in the platform's default charset.
		s += "\r\n";
		
		m_os.write(s.getBytes());
	}
	
	/**
	 * Polls every 100 ms and returns true once the text read so far contains exp. The check on
	 * reTryCnt fails only on poll nLimit * 10 + 2, so recv("OK", 2) waits about 2.2 s and
	 * recv("CONNECT", 60) about 60 s.
	 */
	private boolean recv(String exp, int nLimit)
		throws Exception
	{
        int reTryCnt = 0;
        int cnt = 0;
        
        String strTemp = "";
        
        while(true)
        {
        	Thread.sleep(100); 
        	Thread.yield();
        	
        	// The text read is kept across polls, so a reply split over two polls is matched.
        	cnt = m_is.available();
        	
        	for (int i = 0; i < cnt; i++)
        		strTemp += (char)m_is.read();
        	
        	if (strTemp.contains(exp)) return true;
        	
        	if (reTryCnt > nLimit * 10) return false;
        	
        	reTryCnt++;
        }
	}
	
	/**
	 * Splits data into MAX_SIZE chunks with a shorter last one: 600 bytes give 256, 256 and 88.
	 * Empty data gives no chunks, and sendPacket then sends nothing and returns true.
	 */
	public boolean sendData(byte[] data) 
	{        
        if (!isConnected()) return false;
        
        ArrayList sendPacket = new ArrayList();
        byte[] send = null;
        int size = 0;
        boolean bRet = false;
        
        for (int i = 0; i < data.length; i += MAX_SIZE)
        {
        	if (data.length < i + MAX_SIZE)
        		size = data.length - i;
        	else
        		size = MAX_SIZE;
        	
        	send = new byte[size];
	    	
	    	System.arraycopy(data, i, send, 0, size);
	    	
	    	sendPacket.add(sendPacket.size(), send);
        }
        
        resetLocked();
        bRet = sendPacket(sendPacket);
        setLocked();
        
        return bRet;
	}
	
	/**
	 * Each chunk becomes a frame: STX, length, 4-byte header, payload, checksum, ETX. The header
	 * holds MSG_TASK, a flag that is MSG_END on the last chunk and MSG_CONT before it, and the
	 * chunk index as a short. An 88-byte chunk gives 4 + 88 + 5 = 97 bytes with a length field of
	 * 92. A frame goes out only after the peer answers ENQ with ACK and must itself be answered
	 * with ACK; any other answer or a write error stops with false.
	 */
	private boolean sendPacket(ArrayList send) 
	{		
        byte[] header = new byte[MODEM_SIZE - 1];
        byte[] data = null;
        byte[] packet = null;
        
        header[0] = (byte)MSG_TASK;
        header[1] = (byte)MSG_CONT;
        
        for (int i = 0; i < send.size(); i++)
        {
      	  	if (i == send.size() - 1)
      	  		header[1] = (byte)MSG_END;
      	  	
      	  	AppFunctions.short2byte(header, 2, (short)i);
      	  	
    	  	data = (byte[])send.get(i);
    	  	
    	  	packet = new byte[header.length + data.length + MODEM_SIZE];
    	  	packet[0] = (byte)MSG_STX;
    	  	AppFunctions.short2byte(packet, 1, (short)(header.length + data.length));
    	  	System.arraycopy(header, 0, packet, 3, header.length);
    	  	System.arraycopy(data, 0, packet, 3 + header.length, data.length);
    	  	setCheckSum(packet);
    	  	packet[packet.length - 1] = (byte)MSG_ETX;
    	  	
            sendAnswer(MSG_ENQ);
            
            if (waitAnswer() != MSG_ACK)
                return false;
            
            try
            {
                m_os.write(packet);
                m_os.flush();
            }
            catch (Exception e)
            {
                return false;
            }
            
            if (waitAnswer() != MSG_ACK)
                return false;
      }
      
      return true;
	}
	
	/**
	 * Joins the payloads from recvPacket in order into one array. The result is null when nothing
	 * came, when all payloads are empty, or on failure; a null list from recvPacket ends in the
	 * catch, leaving bData null.
	 */
	public byte[] recvData()
	{
		ArrayList packet = new ArrayList();
		byte[] bData = null;
		byte[] bTemp = null;
		int msgLen = 0;
		int offset = 0;
		
		resetLocked();
		
		try
		{
			packet = recvPacket();
			
			if (packet.size() > 0)
			{
				for (int i = 0; i < packet.size(); i++)
					msgLen += ((byte[])packet.get(i)).length;
				
				if (msgLen > 0)
				{
					bData = new byte[msgLen];
					offset = 0;
					
					for (int i = 0; i < packet.size(); i++)
			    	{
						bTemp = (byte[])packet.get(i);
						System.arraycopy(bTemp, 0, bData, offset, bTemp.length);
						offset += bTemp.length;
			    	}
					
					AppDebug.sendDebugMsg("Receive Data", bData);
				}
			}
		}
		catch (Exception e) {}
		
		setLocked();
		
		return bData;
	}

	/**
	 * Receives frames while the peer opens each with ENQ: it answers ACK, waits up to about 30 s
	 * for a first byte, then reads, sleeping 100 ms after each read so a frame arriving in pieces
	 * is gathered until a poll finds nothing more. A frame whose checksum is valid and whose
	 * length field is 4 up to its size minus 3 is acknowledged and its payload, from offset 7,
	 * kept; others get NAK. The list is returned once a frame's flag is MSG_END, null when a wait
	 * runs out.
	 */
	private ArrayList recvPacket()
		throws Exception 
	{
		ArrayList recvData = new ArrayList();
		ByteBuffer bbRecv = null;
        byte[] bTemp = null;
        byte[] bData = null;
        byte[] data = null;
        
        int nAvailable = 0;
        int msgLen = 0;
        
        recvData.clear();
		
		while(waitAnswer() == MSG_ENQ)
        {
            sendAnswer(MSG_ACK);
            
            if (!waiting())
            	return null;
            
            while ((nAvailable = m_is.available()) > 0)
            {
            	bTemp = new byte[nAvailable];
            	
                ByteBuffer bbRcvTemp = null;

                // The buffer grows by copying: the bytes so far, from a rewound duplicate, go into
                // a new buffer sized for them plus the new bytes, so its backing array holds
                // exactly the data read.
                if (bbRecv != null)
                {
                    bbRcvTemp = bbRecv.duplicate();
                    bbRcvTemp.rewind();
                }
                else
                {
                    bbRcvTemp = ByteBuffer.allocate(0);
                }
                
                bbRecv = ByteBuffer.allocate(bbRcvTemp.capacity() + nAvailable);
                bbRecv.put(bbRcvTemp); 
                
                m_is.read(bTemp);
                bbRecv.put(bTemp);
            	
            	Thread.sleep(100);
            }
            
            bbRecv.rewind();
            bData = bbRecv.array(); bbRecv = null;
            
            // A bad checksum gives -1, which fails the range check below and leads to NAK.
            msgLen = isCheckSumValid(bData) ? AppFunctions.byte2short(bData, 1) : -1;
            
            if (msgLen >= MODEM_SIZE - 1 && msgLen <= bData.length - 3)
            {
                sendAnswer(MSG_ACK);
                data = new byte[msgLen - (MODEM_SIZE - 1)];
                System.arraycopy(bData, MODEM_SIZE + 2, data, 0, data.length);
                recvData.add(recvData.size(), data);
            }
            else
                sendAnswer(MSG_NAK);
            
            // Header continuation flag: MSG_END marks the last packet
            if (bData[MODEM_SIZE - 1] == (byte)MSG_END)
                return recvData;
        }
        
        return null;
	}
	
	/**
	 * Writes one byte for ENQ, ACK or NAK and nothing for any other type, then flushes and pauses
	 * 100 ms; write errors are ignored.
	 */
	private void sendAnswer(int type)
	{
        try
        {
            switch (type)
            {
            	case MSG_ENQ:
            		m_os.write(MSG_ENQ);
            		break;
	            case MSG_ACK:
	            	m_os.write(MSG_ACK);
	            	break;
	            
	            case MSG_NAK:
	            	m_os.write(MSG_NAK);
	            	break;	
            }
            
            m_os.flush();
            
            Thread.sleep(100);
        }
        catch (Exception e) {}
        
        return;
	}
	
	/**
	 * Polls every 100 ms and returns the first ENQ, ACK or NAK byte, dropping other bytes read
	 * meanwhile. After 92 polls, about 9 s, or on an error it returns MSG_FAIL.
	 */
	private int waitAnswer()
	{
		int cnt = 0;
		
		try
		{
			while(true)
	        {
	        	int nAnswer = 0;
	        	
	        	if (m_is.available() > 0)
	        		nAnswer = m_is.read(); 
	            
	            switch (nAnswer)
	            {
	            	case MSG_ENQ:
	            		return MSG_ENQ;
		            case MSG_ACK:
		            	return MSG_ACK;
		            
		            case MSG_NAK:
		            	return MSG_NAK;
		            
		            default:
		            	break;
	            }
	            
	            if (cnt > 90)
	            	return MSG_FAIL;
	            
	            Thread.sleep(100);
	            
	            cnt++;
	        }
		}
		catch (Exception e) {}
		
		return MSG_FAIL;
	}
	
	/**
	 * Returns true once any byte is available, without reading it; false after 301 checks 100 ms
	 * apart, about 30 s, or on an error.
	 */
	private boolean waiting()
	{
		int nRetry = 0;
		
		try
		{
	        while (true)
	        {
	            int nRead = m_is.available();
	
	            if (nRead > 0)
	            	return true;
	
	            if (++nRetry > 300)
	                return false;
	
	            Thread.sleep(100); Thread.yield();
	        }
		}
		catch (Exception e) {}
		
		return false;
	}
	
   /**
    * XOR of the bytes between STX and the checksum slot, indexes 1 to length - 3, stored at length
    * - 2, so ETX is left out; isCheckSumValid repeats the same sum over a received frame.
    */
   private void setCheckSum(byte[] packet) 
   {
       byte result = 0;
       
       for (int i = 1; i < packet.length - 2; i++) 
    	   result ^= packet[i];

       packet[packet.length - 2] = result;
  }
  
  private boolean isCheckSumValid(byte[] packet)
  {
  	  byte result = 0;
  	  
  	  for (int i = 1; i < packet.length - 2; i++)
  		  result ^= packet[i];
  	  
      if (packet[packet.length - 2] == result) return true;
      
      return false;
  }
	
	public void cancelJob() 
	{
		// Drops the modem link only if an instance exists.
		if (m_oThis != null) disconnect();
	}
}
