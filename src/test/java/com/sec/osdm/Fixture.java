package com.sec.osdm;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppMainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The program and the system stand-in, started once for all tests: a settings folder of its own,
 * a copy of the stand-in's data, free loopback ports, the stand-in in its own JVM and the main
 * window. Helpers find and answer the program's dialogs.
 */
public class Fixture {
	public static File home;
	public static File data;
	public static File ftp;
	/** The first line that startJvm's program printed */
	public static String output;
	private static boolean started = false;

	@SuppressWarnings("unchecked")
	public static synchronized void start() throws Exception {
		if (started)
			return;
		home = Files.createTempDirectory("osdm-home").toFile();
		System.setProperty("user.home", home.getPath());
		data = new File(home, "data");
		copy(new File("stubs/data"), data);
		ftp = new File(home, "ftp");
		copy(new File("stubs/ftp"), ftp);

		AppProperty.loadProperty();
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		linkInfo.put("IP_ADDRESS", InetAddress.getLoopbackAddress().getHostAddress());
		linkInfo.put("DATA_PORT", freePort());
		linkInfo.put("VM_PORT", freePort());
		linkInfo.put("FTP_PORT", freePort());
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		AppLang.loadLanguage("0");

		startJvm("standin.SystemStandIn", data.getPath(), ftp.getPath());
		SwingUtilities.invokeAndWait(() -> {
			AppGlobal.g_frmMain = new AppMainFrame();
			AppGlobal.g_frmMain.setVisible(true);
		});
		started = true;
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory())
				copy(f, new File(to, f.getName()));
			else
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static String freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return String.valueOf(s.getLocalPort());
		}
	}

	/**
	 * A main class in a JVM of its own with this test's class path and home; returns once it has
	 * printed its first line.
	 */
	public static Process startJvm(String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-Duser.home=" + home.getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		for (String arg : args)
			command.add(arg);
		final Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
		output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		return process;
	}

	/** The records that the stand-in holds for a message, as lines. */
	public static List<String> records(String msgId) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(data, msgId + ".txt").toPath(), StandardCharsets.UTF_8))
			if (!line.startsWith("#") && !line.startsWith("@"))
				lines.add(line);
		return lines;
	}

	public static void edt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Waits for a dialog to show and returns it. */
	public static JDialog waitDialog() throws Exception {
		return waitDialog(d -> true);
	}

	/**
	 * Waits for a showing dialog that test accepts. A modal dialog that a thread other than the
	 * event thread shows takes clicks in its own loop only once that thread waits in it, so until
	 * then this waits as well.
	 */
	public static JDialog waitDialog(Predicate<JDialog> test) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (!enteringModalLoop())
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && test.test((JDialog) w))
						return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such dialog showed");
	}

	/** Whether a thread other than the event thread shows a dialog and does not yet wait in its loop */
	private static boolean enteringModalLoop() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			String frames = Arrays.toString(stack);
			if (frames.contains("java.awt.Dialog.show(") && !frames.contains("java.awt.EventDispatchThread")
					&& !(stack[0].getClassName().equals("java.lang.Object") && frames.contains("java.awt.WaitDispatchSupport.enter(")))
				return true;
		}
		return false;
	}

	/** Waits for a dialog of that title or showing that text. */
	public static JDialog waitDialog(String text) throws Exception {
		return waitDialog(d -> text.equals(d.getTitle()) || text(d).contains(text));
	}

	/** The first component of that kind in a container. */
	public static <T> T first(Container c, Class<T> kind) {
		for (Component child : c.getComponents()) {
			if (kind.isInstance(child))
				return kind.cast(child);
			if (child instanceof Container && first((Container) child, kind) != null)
				return first((Container) child, kind);
		}
		return null;
	}

	/** The texts of a dialog's labels and message, joined. */
	public static String text(Container c) {
		StringBuilder text = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel)
				text.append(((JLabel) child).getText()).append('\n');
			if (child instanceof JOptionPane && ((JOptionPane) child).getMessage() instanceof String)
				text.append(((JOptionPane) child).getMessage()).append('\n');
			if (child instanceof Container)
				text.append(text((Container) child));
		}
		return text.toString();
	}

	/** The named component of a dialog. */
	public static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void setText(Container c, String name, String text) throws Exception {
		edt(() -> ((JTextComponent) find(c, name)).setText(text));
	}

	/** Clicks the button of that text, and waits until its dialog has closed and its action is done. */
	public static void click(JDialog dialog, String text) throws Exception {
		edt(() -> button(dialog, text).doClick());
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(50);
		edt(() -> { });
	}

	/** The button of that text in a container. */
	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
