/*
 * Stand-in for the serial port driver of the serial-port API (javax.comm), which is a Windows
 * native driver. The serial ports it offers are those that its settings file
 * (~/.osdm/serial.properties) names, a port a line "COMn=address:port": the port's line is a TCP
 * link to that address, where a modem answers. The system stand-in writes the file for its modem
 * when it starts.
 */
package com.sun.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Properties;

import javax.comm.CommDriver;
import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class Win32Driver implements CommDriver {
	private Properties m_ports = new Properties();

	/**
	 * The driver's settings file: the serial ports of this machine and the lines they lead to.
	 */
	public static File getSettingsFile() {
		return new File(System.getProperty("user.home"), ".osdm" + File.separator + "serial.properties");
	}

	/**
	 * Reads the settings and registers their ports; without the file the machine has none.
	 */
	public void initialize() {
		try (InputStream in = new FileInputStream(getSettingsFile())) {
			m_ports.load(in);
		} catch (IOException e) {
			return;
		}
		for (String name : m_ports.stringPropertyNames())
			CommPortIdentifier.addPortName(name, CommPortIdentifier.PORT_SERIAL, this);
	}

	/**
	 * Opens the port's line; a line that cannot be reached throws.
	 */
	public CommPort getCommPort(String portName, int portType) {
		String line = m_ports.getProperty(portName).trim();
		int colon = line.lastIndexOf(':');
		try {
			Socket socket = new Socket(line.substring(0, colon), Integer.parseInt(line.substring(colon + 1)));
			socket.setTcpNoDelay(true);
			return new LinePort(socket);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A serial port whose line is a TCP link.
	 */
	private static class LinePort extends SerialPort {
		private Socket m_socket;

		LinePort(Socket socket) {
			m_socket = socket;
		}

		/**
		 * A TCP link has no line speed or format: the settings change nothing.
		 */
		public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
		}

		public InputStream getInputStream() throws IOException {
			return m_socket.getInputStream();
		}

		public OutputStream getOutputStream() throws IOException {
			return m_socket.getOutputStream();
		}

		public void close() {
			try {
				m_socket.close();
			} catch (IOException e) {
			}
		}
	}
}
