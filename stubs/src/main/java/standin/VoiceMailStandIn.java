/*
 * Stand-in for the voice-mail card's handling of records known by a serial, part of the system
 * stand-in: the delete of one record (message type 0xF8 with a 4-byte serial, as the block and
 * subscriber lists send it) and the download of one block (1004, 1010) by its serial.
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.pages.AppPageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class VoiceMailStandIn {
	private static final byte DELETE = (byte) 0xF8;
	/** The messages of one block, asked for by its serial */
	private static final List<String> BLOCKS = Arrays.asList("1004", "1010");

	/**
	 * The reply to a delete or to a block's download; null for any other request.
	 */
	static byte[] answer(String msgId, byte[] request, ArrayList<List<String>> records) throws IOException {
		byte type = request[AppIOConst.OFF_MSG_MSG_TYPE];
		boolean block = BLOCKS.contains(msgId) && (type & 0xFF) < 0xF0;
		if (type != DELETE && !block)
			return null;
		int i = (request.length == 22) ? indexOf(msgId, records, AppFunctions.byte2int(request, 18)) : -1;
		if (i < 0)
			return SystemStandIn.error(request, AppIOConst.ERR_INVALID_SERIAL);
		if (block)
			return SystemStandIn.download(msgId, request, records.subList(i, i + 1));

		records.remove(i);
		SystemStandIn.writeRecords(msgId, records);
		return SystemStandIn.reply(request, new AppPageInfo(msgId).getRecordSize(), new byte[0], (byte) 0);
	}

	/**
	 * The record whose serial is that: a record's serial is its first 4-byte number field that is
	 * not 0.
	 */
	private static int indexOf(String msgId, ArrayList<List<String>> records, int serial) {
		AppPageInfo pi = new AppPageInfo(msgId);
		for (int i = 0; i < records.size(); i++) {
			for (int j = 0; j < pi.getFieldCount() && j < records.get(i).size(); j++) {
				String value = records.get(i).get(j).trim();
				if (pi.getDataType()[j] != 4 || value.equals("") || value.equals("0"))
					continue;
				if (Long.parseLong(value) == (serial & 0xFFFFFFFFL))
					return i;
				break;
			}
		}
		return -1;
	}
}
