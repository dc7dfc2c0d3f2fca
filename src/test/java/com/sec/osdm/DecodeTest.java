/*
 * Checks the program's message codec on fixed bytes with no live system. download gives
 * requestDownload an AppComm whose overrides return a prepared reply, the decoded record is
 * compared field by field, and makeSendData must rebuild the same bytes. start registers 7E01 and
 * loads a one-row number plan before any test runs, since one field decodes through that plan.
 */
package com.sec.osdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNumPlan;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 18-byte header and the record decoding of AppDownRequest and AppFunctions, and the encoding
 * of uploads, on a message (7E01) that holds every field type.
 */
public class DecodeTest {
	/**
	 * One 7E01 record, whose notes number its fields in the same order as the expected list in the
	 * first test. Its 59 bytes equal the record size that the header test expects.
	 */
	private static final byte[] RECORD = {
		(byte) 0xFF, (byte) 0xFF, 4, (byte) 0xFF,       // 0: blank, 1: kept by field type 4, 2: +1, 3: raw
		(byte) 0xFF, (byte) 0xFF, 0, 9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, // 4 blank, 5 +1, 6 raw, 7 signed
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 99,                   // 8 blank, 9 +1
		(byte) 192, (byte) 168, 0, 1, 'A', 'B', 'C', 0, 0, 0, 0, 0,                         // 10 address, 11 text
		0x12, 0x3F, 0, 0,                                                                  // 12 digits, 13 port 0
		0x00, 0x11, 0x22, 0x33, (byte) 0xAA, (byte) 0xFF, 0x03, 0x03, 0x2A, 0x3F,          // 14 MAC, 15/16 bits, 17 digits
		(byte) 0xED, (byte) 0x95, (byte) 0x9C, 'x', 0, 0, 0x0A, 0x0B, 0x0C, 'A', 'B', 0, 0 // 17 UTF-8, 18 hex, 19 text
	};

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
		AppProperty.m_allMmcList.put("7E01", new AppTreeNode(new String[] {"7E01", "7.E.1", "Test", "Test", "-", "0", "00", "0", "0"}));
		ArrayList plan = new ArrayList();
		plan.add(new ArrayList(Arrays.asList("2001", "5", "0", "0", "1", "1")));
		// One plan row, encoded as an upload would encode it, so that field 13's bytes 0, 0 decode
		// as 2001.
		AppNumPlan.setNumPlanData(AppComm.makeSendData(new AppPageInfo("2800"), plan));
	}

	/** Hands a download reply of the field info and one record to the program's decoder. */
	static AppPageInfo download(byte[] fieldInfo, byte[] record) {
		final AppPageInfo pi = new AppPageInfo("7E01");
		// The reply is the header, then a record-size area for the field info, then the record.
		// With 59 for both, the reply is 18 + 59 + 59 = 136 bytes, offset 7 holds 59 and offset 11
		// holds 118.
		final byte[] reply = new byte[18 + pi.getRecordSize() + record.length];
		reply[7] = (byte) pi.getRecordSize();
		reply[11] = (byte) (pi.getRecordSize() + record.length);
		System.arraycopy(fieldInfo, 0, reply, 18, fieldInfo.length);
		System.arraycopy(record, 0, reply, 18 + pi.getRecordSize(), record.length);
		// Sends are kept in m_respHeader and every receive returns the prepared reply, so
		// requestDownload runs its decoding with no socket.
		AppComm loopback = new AppComm() {
			public boolean connect() { return true; }
			public void disconnect() { }
			public boolean sendData(byte[] data) { m_respHeader = data; return true; }
			public byte[] recvData() { return reply; }
		};
		loopback.requestDownload(pi);
		return pi;
	}

	@Test
	public void everyFieldTypeDecodesAndEncodesBack() {
		byte[] fieldInfo = new byte[RECORD.length];
		// Type 4 for field 1 is why its 0xFF reads as 255, while field 0's 0xFF reads as blank.
		fieldInfo[1] = 4;
		AppPageInfo pi = download(fieldInfo, RECORD);
		ArrayList record = (ArrayList) pi.getRecvData().get(0);
		assertEquals(Arrays.asList("", "255", "5", "255", "", "10", "65535", "-2", "", "100",
				"192.168.0.1", "ABC", "123", "2001", "00:11:22:33:AA:FF", "00000011", "11000000", "2*3",
				"한x", "0A0B0C", "AB"), record);
		// Encoding back must restore 0xFF for the blanks and take the one off the plus-one fields
		// again.
		assertArrayEquals(RECORD, AppComm.makeSendData(pi, pi.getRecvData()));
	}

	@Test
	public void theHeaderCarriesTypeIdRecordSizeAndLength() {
		AppPageInfo pi = new AppPageInfo("7E01");
		pi.setReqData(new byte[] {1, 2, 3});
		final byte[][] sent = new byte[1][];
		AppComm capture = new AppComm() {
			public boolean connect() { return true; }
			public void disconnect() { }
			public boolean sendData(byte[] data) { sent[0] = data; return true; }
			public byte[] recvData() { return new byte[18]; }
		};
		pi.setDownMsgType((byte) 0xD0);
		capture.requestDownload(pi);
		// The expected bytes are 'r', 'p', the message type, 0xFF, the id 7E 01, the record size
		// at offset 7, the request length 3 at offset 11, six 0xFF, and then the request data.
		assertArrayEquals(new byte[] {'r', 'p', (byte) 0xD0, (byte) 0xFF, 0x7E, 0x01, 0, (byte) RECORD.length, 0, 0, 0, 3,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 2, 3}, sent[0]);
	}
}
