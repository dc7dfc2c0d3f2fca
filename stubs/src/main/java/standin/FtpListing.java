/*
 * Stand-in for the LIST answer of the telephone system's FTP server: a line a file with its
 * fields (permissions, links, owner, group, size, month, day, time, name) split by single spaces,
 * the day padded to two columns as ls pads it ("Dec  1"), so that the size stands four fields
 * before the name.
 */
package standin;

import java.io.IOException;
import java.util.Locale;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.AbstractCommand;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.command.impl.listing.DirectoryLister;
import org.apache.ftpserver.command.impl.listing.FileFormater;
import org.apache.ftpserver.command.impl.listing.ListArgumentParser;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;

public class FtpListing extends AbstractCommand {
	private static final FileFormater FORMAT = file -> String.format(Locale.US, "%s 1 %s %s %d %tb %<2te %<tR %s\r\n",
			file.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--", file.getOwnerName(), file.getGroupName(), file.getSize(),
			file.getLastModified(), file.getName());

	/** Makes the server answer LIST with these lines. */
	public static void install(FtpServerFactory serverFactory) {
		CommandFactoryFactory commands = new CommandFactoryFactory();
		commands.addCommand("LIST", new FtpListing());
		serverFactory.setCommandFactory(commands.createCommandFactory());
	}

	public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) throws IOException {
		session.resetState();
		try {
			String list = new DirectoryLister().listFiles(ListArgumentParser.parse(request.getArgument()), session.getFileSystemView(), FORMAT);
			session.write(new DefaultFtpReply(150, "Listing."));
			session.getDataConnection().openConnection().transferToClient(session.getFtpletSession(), list);
			session.write(new DefaultFtpReply(226, "Listed."));
		} catch (Exception e) {
			session.write(new DefaultFtpReply(450, "Cannot list."));
		} finally {
			session.getDataConnection().closeDataConnection();
		}
	}
}
