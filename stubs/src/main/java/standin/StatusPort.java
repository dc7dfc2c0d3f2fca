/*
 * Stand-in for the voice-mail card's status port (AppIOConst.VMAA_STATUS_PORT) on the loopback
 * address: every link is pushed the card's status packet each time it changes, is answered a
 * keep-alive (type 3) with the status as it is, and ends on a disconnect (type 2).
 */
package standin;

import com.sec.osdm.io.AppIOConst;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusPort {
	private static final byte KEEP_ALIVE = 3;
	private static final List<Socket> s_links = new CopyOnWriteArrayList<Socket>();

	static void start() throws IOException {
		final ServerSocket server = new ServerSocket(AppIOConst.VMAA_STATUS_PORT, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					final Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	static void push(byte[] packet) {
		for (Socket socket : s_links)
			send(socket, packet);
	}

	private static void serve(Socket socket) {
		s_links.add(socket);
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] message;
			while ((message = SystemStandIn.readMessage(in)) != null) {
				byte type = message[AppIOConst.OFF_MSG_MSG_TYPE];
				if (type == AppIOConst.REQUEST_DISCONNECT)
					break;
				if (type == KEEP_ALIVE)
					send(s, VoiceMailCard.status(null));
			}
		} catch (IOException e) {
		}
		s_links.remove(socket);
	}

	/**
	 * A packet in one write, so that the program reads it whole.
	 */
	private static void send(Socket socket, byte[] packet) {
		synchronized (socket) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(packet);
				out.flush();
			} catch (IOException e) {
			}
		}
	}
}
