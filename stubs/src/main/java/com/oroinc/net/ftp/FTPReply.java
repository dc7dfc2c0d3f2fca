/*
 * Stand-in for the reply codes of the outside network library (com.oroinc.net.ftp), which no
 * registry serves: the member the program calls, handed on to Apache Commons Net.
 */
package com.oroinc.net.ftp;

public class FTPReply {
	/**
	 * True for a 2xx reply.
	 */
	public static boolean isPositiveCompletion(int reply) {
		return org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply);
	}
}
