/*
 * Stand-in for the FTP servers of the telephone system and of its voice-mail card: an Apache
 * FtpServer on the loopback address, on the FTP port that the program's settings name, serving a
 * folder (stubs/ftp) to the users of the system stand-in.
 */
package standin;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {
	public static void start(int port, File root) throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(InetAddress.getLoopbackAddress().getHostAddress());
		listener.setPort(port);
		serverFactory.addListener("default", listener.createListener());

		for (List<String> record : SystemStandIn.readRecords("users")) {
			BaseUser user = new BaseUser();
			user.setName(record.get(0));
			user.setPassword(record.get(1));
			user.setHomeDirectory(root.getAbsolutePath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			serverFactory.getUserManager().save(user);
		}
		FtpListing.install(serverFactory);
		serverFactory.createServer().start();
	}
}
