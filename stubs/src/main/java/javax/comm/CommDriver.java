/*
 * Stand-in for the serial-port API (javax.comm), which no registry serves: the members the
 * program calls, for the stand-in driver com.sun.comm.Win32Driver.
 */
package javax.comm;

public interface CommDriver {
	void initialize();

	CommPort getCommPort(String portName, int portType);
}
