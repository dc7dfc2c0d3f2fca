package com.sec.osdm.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Conversions between the bytes of the system's messages and the text the pages show. Numbers
 * are big-endian.
 */
public class AppFunctions {
	public static int byte2int(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	public static short byte2short(byte[] b, int off) {
		return (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
	}

	public static void int2byte(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}

	public static void short2byte(byte[] b, int off, short v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
	}

	public static String unsignedValue(byte v) {
		return String.valueOf(v & 0xFF);
	}

	public static String unsignedValue(short v) {
		return String.valueOf(v & 0xFFFF);
	}

	public static String unsignedValue(int v) {
		return String.valueOf(v & 0xFFFFFFFFL);
	}

	/**
	 * A 4-byte field holds the address as raw bytes; a longer one holds it as text padded with
	 * NUL.
	 */
	public static String byte2ip(byte[] b, int off, int len) {
		if (len == 4)
			return (b[off] & 0xFF) + "." + (b[off + 1] & 0xFF) + "." + (b[off + 2] & 0xFF) + "." + (b[off + 3] & 0xFF);
		return byte2str(b, off, len);
	}

	public static void ip2byte(byte[] b, int off, int len, String ip) {
		if (len != 4) {
			str2byte(b, off, len, ip);
			return;
		}
		String[] parts = ip.trim().split("\\.");
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (i < parts.length && !parts[i].equals("") ? Integer.parseInt(parts[i]) : 0);
	}

	/**
	 * Fixed-length text: ends at the first NUL, trailing blanks dropped.
	 */
	public static String byte2str(byte[] b, int off, int len) {
		return trimText(new String(b, off, textLength(b, off, len)));
	}

	public static String byte2str(byte[] b, int off, int len, String charsetName) {
		try {
			return trimText(new String(b, off, textLength(b, off, len), charsetName));
		} catch (UnsupportedEncodingException e) {
			return byte2str(b, off, len);
		}
	}

	private static int textLength(byte[] b, int off, int len) {
		int n = 0;
		while (n < len && off + n < b.length && b[off + n] != 0)
			n++;
		return n;
	}

	private static String trimText(String s) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ')
			end--;
		return s.substring(0, end);
	}

	/**
	 * Writes the text into len bytes, cut or padded with NUL.
	 */
	public static void str2byte(byte[] b, int off, int len, String s) {
		str2byte(b, off, len, s, null);
	}

	public static void str2byte(byte[] b, int off, int len, String s, String charsetName) {
		byte[] src;
		try {
			src = (charsetName == null) ? s.getBytes() : s.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			src = s.getBytes();
		}
		for (int i = 0; i < len; i++)
			b[off + i] = (i < src.length) ? src[i] : 0;
	}

	/**
	 * Two bytes of digits, one a nibble: A is '*', B is '#', F is no digit.
	 */
	public static String byte2tel(byte b0, byte b1) {
		String tel = String.format("%02X%02X", b0 & 0xFF, b1 & 0xFF);
		return tel.replaceAll("A", "*").replaceAll("B", "#").replaceAll("F", "");
	}

	public static void tel2byte(byte[] b, int off, String tel) {
		String hex = (tel + "FFFF").substring(0, 4).replace('*', 'A').replace('#', 'B');
		b[off] = (byte) Integer.parseInt(hex.substring(0, 2), 16);
		b[off + 1] = (byte) Integer.parseInt(hex.substring(2, 4), 16);
	}

	public static String byte2mac(byte[] b, int off) {
		return byte2hex(b, off, 6).replaceAll("(..)(?!$)", "$1:");
	}

	/**
	 * Eight characters of '0' and '1': the highest bit first when msbFirst is true, else the lowest.
	 */
	public static String byte2bit(int value, boolean msbFirst) {
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < 8; i++)
			bits.append((value >> (msbFirst ? 7 - i : i)) & 1);
		return bits.toString();
	}

	public static int bit2byte(String bits, boolean msbFirst) {
		int value = 0;
		for (int i = 0; i < 8 && i < bits.length(); i++)
			if (bits.charAt(i) == '1')
				value |= 1 << (msbFirst ? 7 - i : i);
		return value;
	}

	public static String byte2hex(byte[] b, int off, int len) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < len; i++)
			hex.append(String.format("%02X", b[off + i] & 0xFF));
		return hex.toString();
	}

	public static void hex2byte(byte[] b, int off, int len, String hex) {
		hex = hex.replaceAll("[^0-9A-Fa-f]", "");
		for (int i = 0; i < len; i++)
			b[off + i] = (byte) (2 * i + 2 <= hex.length() ? Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) : 0);
	}

	/**
	 * Indexes the records by the text of one field. The values are the records themselves, so an
	 * edit through the map changes the list.
	 */
	public static Hashtable<String, ArrayList> receiveDataToSort(ArrayList records, int keyField) {
		Hashtable<String, ArrayList> sorted = new Hashtable<String, ArrayList>();
		for (int i = 0; i < records.size(); i++) {
			ArrayList record = (ArrayList) records.get(i);
			sorted.put((String) record.get(keyField), record);
		}
		return sorted;
	}
}
