/*
 * Stand-in for the serial-port API (javax.comm): the ports that drivers register, and opening
 * one through its driver.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private static Vector<CommPortIdentifier> s_ports = new Vector<CommPortIdentifier>();

	private String m_name;
	private int m_type;
	private CommDriver m_driver;

	private CommPortIdentifier(String name, int type, CommDriver driver) {
		m_name = name;
		m_type = type;
		m_driver = driver;
	}

	/**
	 * Registers a port; a name registered again is opened through the newer driver.
	 */
	public static synchronized void addPortName(String name, int type, CommDriver driver) {
		for (CommPortIdentifier id : s_ports) {
			if (id.m_name.equals(name)) {
				id.m_type = type;
				id.m_driver = driver;
				return;
			}
		}
		s_ports.add(new CommPortIdentifier(name, type, driver));
	}

	public static Enumeration getPortIdentifiers() {
		return s_ports.elements();
	}

	public String getName() {
		return m_name;
	}

	public CommPort open(String owner, int timeout) {
		return m_driver.getCommPort(m_name, m_type);
	}
}
