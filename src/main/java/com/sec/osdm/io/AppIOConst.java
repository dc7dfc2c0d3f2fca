/*
 * Defines the shared vocabulary of a binary client protocol. It holds one-byte task ids and socket
 * ports for the daemons, message-type codes for both directions, byte offsets into an 18-byte
 * general header and an 8-byte file header, and numeric result codes. The static initializer runs
 * once, when the class is first initialized, and builds three lookup tables that turn a result
 * code into display text through AppLang: one for general results, one for voice-mail results and
 * one for upload results. The same number can mean different things in different tables, so a
 * caller must pick the table that matches the channel the code came from. Every field is static,
 * and none of the tables is changed by this code after initialization.
 */
package com.sec.osdm.io;

import com.sec.osdm.common.AppLang;

import java.util.Hashtable;

/**
 * Constants for Server-Client communication
 */

public class AppIOConst {
    // Socket Channels
    public static final byte MSG_CALL_SOURCE_TASK = 114; // for makecall
    /**
     * Like every primitive static final here with a literal initializer, this is a compile-time
     * constant that javac copies into each class that uses it. Changing a value means recompiling
     * those classes. Reading such a constant does not run the static initializer that builds the
     * text tables; only touching one of the Hashtable fields does.
     */
    public static final byte MSG_CALL_DEST_TASK = 112; // for makecall
    /**
     * The call pair runs from 114 to 112 and the VMAA pair from 115 to 113, so each daemon has its
     * own source and destination id. All four values are below 128, so unlike many codes below
     * they need no (byte) cast.
     */
    public static final byte MSG_VMAA_SOURCE_TASK = 115; // for VMAA
    /**
     * Task ids share their numbers with unrelated codes: 112 and 113 are also ERR_INVALID_NETTEL
     * and ERR_INVALID_MMCNO. A byte must therefore be read by the header position it came from,
     * not by its value.
     */
    public static final byte MSG_VMAA_DEST_TASK = 113; // for VMAA

    /**
     * Ports are ints rather than shorts because values such as 60601 and 60021 exceed the signed
     * 16-bit limit of 32767. Every port here lies within the TCP range 0 to 65535.
     */
    public static final int CALL_SOCKET_PORT = 5090; // for makecall Daemon port
    public static final int VMAA_SOCKET_PORT = 6001; // for vmaa Daemon port
    public static final int IVM_SOCKET_PORT = 60601;
    public static final int IVM_FTP_PORT = 60021;
    public static final int FILE_SOCKET_PORT = 5003; // for file backup/restore
    /**
     * This is one above VMAA_SOCKET_PORT (6002 against 6001), but the two are separate constants,
     * so changing one does not move the other.
     */
    public static final int VMAA_STATUS_PORT = 6002;

    // Message Types
    /** Server -> Client */
    public static final byte REQUEST_CONNECT = 1; // When new connection
    public static final byte REQUEST_DISCONNECT = 2; // When disconnect connection
    public static final byte REQUEST_BLANK = 3; // When starting blank operation
    /**
     * Type 4 is not defined between REQUEST_BLANK and REQUEST_ENC_KEY, so a received type of 4
     * matches none of these constants.
     */
    public static final byte REQUEST_ENC_KEY = 5; // When transferring encryption key name
    /**
     * Values of 0x80 and above exceed Java's signed byte range, so the (byte) cast stores them as
     * negatives: 0xA2 becomes -94. A type byte taken straight from a byte[] compares equal, but
     * one widened to an unsigned int (b & 0xFF gives 162) no longer matches. Compare bytes with
     * bytes.
     */
    public static final byte REQUEST_TELNO_COUNT = (byte) 0xA2; // When telnumber Read/New/Del/Mod
    public static final byte REQUEST_ENTRY_COUNT = (byte) 0xA3; // When Entry Read/New/Del/Mod
    /**
     * The high nibble groups the request codes: 0xA_ for counts, 0xC_ for lists, 0xD_ for data and
     * ranges, and 0xE_ for cancel. Within each group the low nibble follows the same name suffix,
     * 2 for TELNO and 3 for ENTRY (0xA2, 0xC2, 0xD2 and 0xA3, 0xC3, 0xD3).
     */
    public static final byte REQUEST_SLOT_LIST = (byte) 0xC1;
    public static final byte REQUEST_TELNO_LIST = (byte) 0xC2;
    public static final byte REQUEST_ENTRY_LIST = (byte) 0xC3;
    public static final byte REQUEST_SAVE_FILE = (byte) 0xC7;
    /**
     * 0xD0 opens the data series, and the low nibbles 1 to 4 that follow name slot, telephone
     * number, entry and port.
     */
    public static final byte REQUEST_ALL_DATA = (byte) 0xD0;
    public static final byte REQUEST_SLOT_DATA = (byte) 0xD1;
    public static final byte REQUEST_TELNO_DATA = (byte) 0xD2;
    public static final byte REQUEST_ENTRY_DATA = (byte) 0xD3;
    public static final byte REQUEST_PORT_DATA = (byte) 0xD4;
    /**
     * The range codes 0xD6 to 0xD8 follow the same order as the data codes 0xD2 to 0xD4
     * (telephone, entry, port), shifted up by four. 0xD5 and 0xD9 are unassigned.
     */
    public static final byte REQUEST_TEL_RANGE = (byte) 0xD6;
    public static final byte REQUEST_ENTRY_RANGE = (byte) 0xD7;
    public static final byte REQUEST_PORT_RANGE = (byte) 0xD8;
    public static final byte REQUEST_ALL_DOWNLOAD = (byte) 0xDA;
    /**
     * 0xE0 is the only request code in the 0xE_ range. As a byte it is -32.
     */
    public static final byte REQUEST_DATA_CANCEL = (byte) 0xE0;
    /** Client -> Server */
    public static final byte UPDATE_ITEM_ALL = (byte) 0xF0;
    /**
     * Each update code is its request counterpart with the high nibble changed from D to F:
     * 0xD1/0xF1 slot, 0xD2/0xF2 telephone number, 0xD3/0xF3 entry, 0xD4/0xF4 port, and 0xDA/0xFA
     * for all. 0xF0 pairs numerically with REQUEST_ALL_DATA (0xD0).
     */
    public static final byte UPDATE_SLOT_DATA = (byte) 0xF1;
    public static final byte UPDATE_TELNO_DATA = (byte) 0xF2;
    public static final byte UPDATE_ENTRY_DATA = (byte) 0xF3;
    public static final byte UPDATE_PORT_DATA = (byte) 0xF4;
    public static final byte UPDATE_ALL_UPLOAD = (byte) 0xFA;
    /**
     * As a byte this is -2. It is the only update code outside the 0xF0 to 0xFA block.
     */
    public static final byte UPDATE_ITEM_PART = (byte) 0xFE;

    // Message Body Offset
    public static final byte OFF_MSG_SOURCE_TASK = 0;
    /**
     * No size constants exist, so the gap to the next offset gives each field's width. Source and
     * destination task take one byte each at 0 and 1, and message type and index take one byte
     * each at 2 and 3.
     */
    public static final byte OFF_MSG_DEST_TASK = 1;
    public static final byte OFF_MSG_MSG_TYPE = 2;
    public static final byte OFF_MSG_INDEX = 3;
    /**
     * The message id spans bytes 4 and 5, and the record size spans 6 and 7, two bytes each,
     * because each next offset starts two bytes later.
     */
    public static final byte OFF_MSG_MSG_ID = 4;
    public static final byte OFF_MSG_RECORD_SIZE = 6;
    /**
     * The length field takes four bytes, 8 to 11, the widest field in the header. Nothing in these
     * constants fixes the byte order, so readers and writers must agree on it elsewhere.
     */
    public static final byte OFF_MSG_MSG_LEN = 8;
    /**
     * The max count spans bytes 12 and 13, because the response field begins at 14.
     */
    public static final byte OFF_MSG_MAX_COUNT = 12;
    /**
     * Response, max tenant and the two reserved fields are one byte each, at 14, 15, 16 and 17.
     */
    public static final byte OFF_MSG_MSG_RESPONSE = 14;
    public static final byte OFF_MSG_MAX_TENANT = 15;
    public static final byte OFF_MSG_RESERVED1 = 16;
    public static final byte OFF_MSG_RESERVED2 = 17;
    /**
     * Payload starts at 18, so a buffer must hold at least 18 bytes before every header field can
     * be read. A header plus n bytes of payload occupies 18 + n bytes; a 100-byte record, for
     * example, needs 118.
     */
    public static final byte OFF_MSG_DATA = 18;

    // File Message Offset
    public static final byte OFF_FILE_MSG_TYPE = 0;
    /**
     * The file header puts type, id, sub id and the up/down flag in one byte each at 0 to 3.
     */
    public static final byte OFF_FILE_MSG_ID = 1;
    public static final byte OFF_FILE_SUB_ID = 2;
    public static final byte OFF_FILE_UP_DOWN = 3;
    /**
     * The sequence number spans bytes 4 and 5, because the length begins at 6.
     */
    public static final byte OFF_FILE_SEQ_NO = 4;
    /**
     * Here the length is a single byte at 6, unlike the four-byte OFF_MSG_MSG_LEN. It can hold at
     * most 255 when read unsigned, or 127 when read as a signed byte.
     */
    public static final byte OFF_FILE_MSG_LEN = 6;
    public static final byte OFF_FILE_RESPONSE = 7;
    /**
     * Payload begins at 8. The file header is 8 bytes against 18 for the general header, so a
     * field's offset in one layout says nothing about the other.
     */
    public static final byte OFF_FILE_DATA = 8;

    // Application Message ID
    public static final byte MSGID_FILE_LOGIN = 0x11;
    /**
     * The ids form two runs, 0x11 to 0x17 and 0x21 to 0x27. 0x18 to 0x20 and 0x24 are unassigned,
     * so a received id in those gaps matches no constant.
     */
    public static final byte MSGID_FILE_REQUEST = 0x12; // File MSG REQUEST
    public static final byte MSGID_FILE_UPLOAD = 0x13; // File MSG UPLOAD
    public static final byte MSGID_FILE_WRITE = 0x14; // File MSG WRITE
    public static final byte MSGID_FILE_DELETE = 0x15; // File MSG DELETE
    public static final byte MSGID_FILE_DISCONN = 0x16; // File MSG DISCONNECT
    public static final byte MSGID_FILE_ALIVE = 0x17;
    public static final byte MSGID_FILE_DOWNLOAD = 0x21; // File MSG AS DOWNLOAD
    public static final byte MSGID_FILE_CARDLIST = 0x22; // File MSG CARDLIST
    public static final byte MSGID_FILE_APPLY = 0x23; // File MSG APPLY
    public static final byte MSGID_FILE_GET_INI = 0x25; // File MSG INI REQUEST
    public static final byte MSGID_FILE_SET_INI = 0x26; // File MSG INI UPDATE
    public static final byte MSGID_FILE_RESTART = 0x27; // File MSG Restart Slave
    /**
     * ACK is 0 and NACK is 1, so a zero response byte means acknowledged. Zero is also
     * ERR_MEDIA_NOTEXIST among the upload codes, so a response byte and an upload error byte must
     * each be read from their own position.
     */
    public static final byte MSG_RESP_ACK = 0; // File ACK
    public static final byte MSG_RESP_NACK = 1; // File NACK
    /**
     * 0xFF stored as a byte is -1, distinct from both ACK and NACK.
     */
    public static final byte MSG_RESP_NONE = (byte) 0xFF; // No Response

    // MSG Error Codes
    public static final byte ERR_SERVICE_USED = 3;
    /**
     * The general codes come in numeric runs: 3 to 30, 32 to 35, 40 to 45, the MISMATCH run 64 to
     * 80, the INVALID run 96 to 115, and 0x80 to 0xAF. Codes outside these runs, such as 0 to 2,
     * 31, 36 to 39 or 0x9E and 0x9F, have no text in m_htError, and a lookup on them returns null.
     */
    public static final byte ERR_INSTALLER_USED = 4;
    public static final byte ERR_WEBSERVER_USED = 5;
    public static final byte ERR_KEYMMC_USED = 6;
    public static final byte ERR_MODEM_USED = 7;
    public static final byte ERR_INVALID_PSWD = 8;
    public static final byte ERR_INVALID_TENANT = 9;
    public static final byte ERR_INVALID_LEVEL = 10;
    public static final byte ERR_OVERRIDE_USED = 11;
    public static final byte ERR_SYSTEM_RESET = 12;
    public static final byte ERR_MMCID_HALTED = 13;
    public static final byte ERR_INVALID_USERID = 14;
    public static final byte ERR_OSM_USED = 15;
    public static final byte ERR_RECV_SOCKET = 16;
    public static final byte ERR_NOACT_TIMEOUT = 17;
    public static final byte ERR_PROCEDURE_SEQ = 18;
    public static final byte ERR_MESSAGE_ID = 19;
    public static final byte ERR_MESSAGE_TYPE = 20;
    public static final byte ERR_DBACCESS_FAIL = 21;
    public static final byte ERR_COUNTRY_DISABLED = 22;
    public static final byte ERR_SYSTEM_DISABLED = 23;
    public static final byte ERR_HOTEL_DISABLED = 24;
    public static final byte ERR_USERLEVEL_DISABLED = 25;
    public static final byte ERR_MODEM_NOACT_TIMEOUT = 26;
    public static final byte ERR_OPTION_DISABLED = 27;
    public static final byte ERR_LOGIN_PREVENT = 28;
    public static final byte ERR_ACCESS_RESTRICTED = 29;
	public static final byte ERR_DEFAULT_PSWD = 30;
    /**
     * 31 is unassigned; the series jumps from ERR_DEFAULT_PSWD at 30 to 32.
     */
    public static final byte ERR_NOT_CABSLOT = 32;
    public static final byte ERR_NOT_TELNO = 33;
    public static final byte ERR_NOT_ENTRY = 34;
    public static final byte ERR_NOT_PORTNO = 35;
    /**
     * This code (40) and ERR_MESSAGE_ID (19) are different codes that the table maps to the same
     * English key, so the displayed text alone cannot tell them apart.
     */
    public static final byte ERR_INVALID_MSGID = 40;
    public static final byte ERR_INVALID_TELNO = 41;
    public static final byte ERR_INVALID_PORTNO = 42;
    public static final byte ERR_INVALID_ENTRY = 43;
    public static final byte ERR_INVALID_RANGE = 44;
    public static final byte ERR_INVALID_LPSLOT = 45;
    /**
     * The mismatch codes start at 64 (0x40) and run without gaps to 80.
     */
    public static final byte ERR_MISMATCH_DEVICE = 64;
    public static final byte ERR_MISMATCH_CARD = 65;
    public static final byte ERR_MISMATCH_MEMBER = 66;
    public static final byte ERR_MISMATCH_LBPAIR = 67;
    public static final byte ERR_MISMATCH_UAPAIR = 68;
    public static final byte ERR_MISMATCH_SOPAIR = 69;
    public static final byte ERR_MISMATCH_AOMPAIR = 70;
    public static final byte ERR_MISMATCH_MGIPAIR = 71;
    public static final byte ERR_MISMATCH_STNPAIR = 72;
    public static final byte ERR_MISMATCH_TRKPAIR = 73;
    public static final byte ERR_MISMATCH_FAXPAIR = 74;
    public static final byte ERR_MISMATCH_BOSPAIR = 75;
    public static final byte ERR_MISMATCH_RNGDEST = 76;
    public static final byte ERR_MISMATCH_OVRDEST = 77;
    public static final byte ERR_MISMATCH_UCDDEST = 78;
    public static final byte ERR_MISMATCH_ARMDEST = 79;
    public static final byte ERR_MISMATCH_VMDEST = 80;
    /**
     * 81 to 95 are unassigned, so the next run starts at 96 (0x60) and runs without gaps to 115.
     */
    public static final byte ERR_INVALID_DEVICE = 96;
    public static final byte ERR_INVALID_GROUP = 97;
    public static final byte ERR_INVALID_LCR2NO = 98;
    public static final byte ERR_INVALID_BIVMS = 99;
    public static final byte ERR_INVALID_MOHSRC = 100;
    public static final byte ERR_INVALID_WBSNO = 101;
    public static final byte ERR_INVALID_PRINTER = 102;
    public static final byte ERR_INVALID_BOSSSTN = 103;
    public static final byte ERR_INVALID_SPDNO = 104;
    public static final byte ERR_INVALID_SPDPORT = 105;
    public static final byte ERR_INVALID_SPDDGT = 106;
    public static final byte ERR_INVALID_FWDPORT = 107;
    public static final byte ERR_INVALID_FWDDGT = 108;
    public static final byte ERR_INVALID_HOTLINE = 109;
    public static final byte ERR_INVALID_HOTDGT = 110;
    public static final byte ERR_INVALID_NETTRK = 111;
    public static final byte ERR_INVALID_NETTEL = 112;
    public static final byte ERR_INVALID_MMCNO = 113;
    public static final byte ERR_INVALID_KEYFEAT = 114;
    public static final byte ERR_INVALID_PAIRPORT = 115;
    /**
     * From here on the values are 0x80 or above and are stored as negatives: 0x80 is -128, the
     * lowest byte value, and 0xAF is -81. A lookup must box the same byte value,
     * Byte.valueOf((byte) 0x80), to find the entry.
     */
    public static final byte ERR_LIMITED_DEVICE = (byte) 0x80;
    public static final byte ERR_LIMITED_AOMPAIR = (byte) 0x81;
    public static final byte ERR_LIMITED_BUSYSTN = (byte) 0x82;
    public static final byte ERR_LIMITED_RINGMODE = (byte) 0x83;
    public static final byte ERR_LIMITED_VALUE = (byte) 0x84;
    public static final byte ERR_LIMITED_STNLOCK = (byte) 0x85;
    public static final byte ERR_LIMITED_DNDSET = (byte) 0x86;
    public static final byte ERR_LIMITED_STSMSG = (byte) 0x87;
    public static final byte ERR_LIMITED_HOTLINE = (byte) 0x88;
    public static final byte ERR_LIMITED_FORWARD = (byte) 0x89;
    public static final byte ERR_LIMITED_EXTFWD = (byte) 0x8A;
    public static final byte ERR_LIMITED_DNDFWD = (byte) 0x8B;
    public static final byte ERR_LIMITED_FOLLOWME = (byte) 0x8C;
    public static final byte ERR_LIMITED_ADDRESS = (byte) 0x8D;
    public static final byte ERR_LIMITED_BOSSSTN = (byte) 0x8E;
    public static final byte ERR_LIMITED_SECRSNT = (byte) 0x8F;
    public static final byte ERR_LIMITED_BOSSFULL = (byte) 0x90;
    public static final byte ERR_LIMITED_DISABLED = (byte) 0x91;
    public static final byte ERR_LIMITED_MMCUSED = (byte) 0x92;
    public static final byte ERR_LIMITED_KEYFEAT = (byte) 0x93;
    public static final byte ERR_LIMITED_SIP = (byte) 0x94;
    public static final byte ERR_LIMITED_LICENSE = (byte) 0x95;
    public static final byte ERR_LIMITED_EXPIRE = (byte) 0x96;
    public static final byte ERR_DUPLICAT_VALUE = (byte) 0x97;
    public static final byte ERR_UNMOUNT_MEDIA = (byte) 0x98;
    public static final byte ERR_ACLSTATUS_DISABLE = (byte) 0x99;
    public static final byte ERR_APPSTATUS_DISABLE = (byte) 0x9A;
    public static final byte ERR_LIMITED_ALTERPROXY = (byte) 0x9B;
    public static final byte ERR_LIMITED_ACLMASK = (byte) 0x9C;
    public static final byte ERR_LIMITED_ACLUSE = (byte) 0x9D;
    /**
     * This series skips 0x9E and 0x9F. The value 0x9F is used by ERR_SCHED_INVALID_MODE0 among the
     * voice-mail codes, which live in a different table.
     */
    public static final byte ERR_LIMITED_ERLY_ENT = (byte) 0xA0;
    public static final byte ERR_LIMITED_RECORD = (byte) 0xA1;
    /**
     * 0xA2 and 0xA3 here equal REQUEST_TELNO_COUNT and REQUEST_ENTRY_COUNT. A type byte and an
     * error byte with these values are told apart only by the header position they are read from.
     */
    public static final byte ERR_LIMITED_PAGING = (byte) 0xA2;
    public static final byte ERR_LIMITED_LOCK = (byte) 0xA3;
    public static final byte ERR_LIMITED_EXTEND_TIME = (byte) 0xA4;
    public static final byte ERR_SENDING_EMAIL = (byte) 0xA5;
    public static final byte ERR_INVALID_CONF_ID = (byte) 0xA6;
    public static final byte ERR_CREATE_CONF_ID = (byte) 0xA7;
    public static final byte ERR_NOT_EXIST_CNF24 = (byte) 0xA8;
    public static final byte ERR_NOT_EXIST_RECORD = (byte) 0xA9;
    public static final byte ERR_NOT_EXIST_HIST = (byte) 0xAA;
    public static final byte ERR_DELETE_RECORD = (byte) 0xAB;
    public static final byte ERR_DELETE_HIST = (byte) 0xAC;
    public static final byte ERR_START_RECORD = (byte) 0xAD;
    public static final byte ERR_START_PAGING = (byte) 0xAE;
    public static final byte ERR_EXTEND_TIME = (byte) 0xAF;

    // VM Error Codes
    public static final byte ERR_RET_FAILURE = 0x01;
    /**
     * The voice-mail codes reuse numbers from the general set with other meanings. 0x10 here is an
     * invalid task id, while 16 in the general set is ERR_RECV_SOCKET, so choose m_htVmError or
     * m_htError according to where the code came from.
     */
    public static final byte ERR_INVALID_TASK_ID = 0x10;
    public static final byte ERR_INVALID_MSGTYPE = 0x11;
    public static final byte ERR_INVALID_MSG_ID = 0x12;
    public static final byte ERR_INVALID_RECORDSIZE = 0x13;
    public static final byte ERR_INVALID_MESSAGELEN = 0x14;
    public static final byte ERR_INVALID_MODE = 0x15;
    /**
     * 0x16 and 0x17 are unassigned between ERR_INVALID_MODE and this code.
     */
    public static final byte ERR_INVALID_GROUP0 = 0x18;
    public static final byte ERR_INVALID_GROUP1 = 0x19;
    public static final byte ERR_INVALID_TYPE = 0x1A;
    public static final byte ERR_INVALID_LABEL = 0x1B;
    public static final byte ERR_DUPLICATE_LABEL = 0x1C;
    public static final byte ERR_INVALID_NUMBER = 0x1D;
    public static final byte ERR_DUPLICATE_NUMBER = 0x1E;
    public static final byte ERR_INVALID_SERIAL = 0x1F;
    public static final byte ERR_INVALID_BLOCK_NUM = 0x20;
    public static final byte ERR_INVALID_PASSWORD = 0x21;
    public static final byte ERR_INVALID_LICENSEKEY = 0x22;
    public static final byte ERR_INVALID_BUILD = 0x23;
    public static final byte ERR_INVALID_PATH = 0x24;
    public static final byte ERR_INVALID_LANG = 0x25;
    public static final byte ERR_INVALID_PROMPT = 0x26;
    public static final byte ERR_INVALID_PAR_SERIAL = 0x27;
    public static final byte ERR_INVALID_TGT_SERIAL = 0x28;
    public static final byte ERR_INVALID_KEY = 0x29;
    public static final byte ERR_INVALID_ACTION = 0x2A;
    public static final byte ERR_INVALID_STRING = 0x2B;
    /**
     * 0x2C to 0x2F are unassigned, and 0x34 is skipped after ERR_BUILD_POINTER.
     */
    public static final byte ERR_NO_DATA = 0x30;
    public static final byte ERR_MEMORY_ALLOCATION = 0x31;
    public static final byte ERR_SOCKET = 0x32;
    public static final byte ERR_BUILD_POINTER = 0x33;
    public static final byte ERR_EXCEED_SUBS = 0x35;
    public static final byte ERR_ONLY_ADDRESS = 0x36;
    public static final byte ERR_NO_MEDIA_CARD = 0x37;
    /**
     * 0x38 to 0x3F are unassigned.
     */
    public static final byte ERR_INVALID_SRC_BLOCK = 0x40;
    public static final byte ERR_MAX_SUBS = 0x41;
    public static final byte ERR_BUSY_TABLE = 0x42;
    public static final byte ERR_MAX_MODE = 0x43;
    public static final byte ERR_GUARDED_BLOCK = 0x44;
    public static final byte ERR_BLOCK_READONLY = 0x45;
    public static final byte ERR_INVALID_REGISTER = 0x46;
    public static final byte ERR_REQUEST_PORT = 0x47;
    public static final byte ERR_NOT_CONNECTED_PORT = 0x48;
    public static final byte ERR_NOT_AVAILABLE_PORT = 0x49;
    /**
     * 0x4A to 0x4F are skipped, so the codes jump from 0x49 to 0x50. 0x5B to 0x5F are skipped in
     * the same way before ERR_LOCK_PORTS.
     */
    public static final byte ERR_VOICE_PORT_DROPPED = 0x50;
    public static final byte ERR_NOT_AVAILABLE_BLOCK = 0x51;
    public static final byte ERR_CREATE_DEFAULTS = 0x52;
    public static final byte ERR_LOCK_TABLE = 0x53;
    public static final byte ERR_BUILD_SUBSCRIBER = 0x54;
    public static final byte ERR_INVALID_EXT_NUM = 0x55;
    public static final byte ERR_INVALID_MBX_NUM = 0x56;
    public static final byte ERR_DUPLICATE_EXT_NUM = 0x57;
    public static final byte ERR_DUPLICATE_MBX_NUM = 0x58;
    public static final byte ERR_NOT_DEFINED_ECLASS = 0x59;
    public static final byte ERR_NOT_DEFINED_MCLASS = 0x5A;
    public static final byte ERR_LOCK_PORTS = 0x60;
    public static final byte ERR_SAVING_SCHEDULE = 0x61;
    public static final byte ERR_SAVING_BLOCK = 0x62;
    public static final byte ERR_SAVING_ISSI = 0x63;
    public static final byte ERR_SAVING_MSG_IDX = 0x64;
    public static final byte ERR_SHUTDOWN_SVM = 0x65;
    public static final byte ERR_OPEN_IMPORT_FILE = 0x66;
    public static final byte ERR_OPEN_TEMP_FILE = 0x67;
    public static final byte ERR_VOICEPORT_FAILED = 0x68;
    public static final byte ERR_RESTORE_DB = 0x69;
    public static final byte ERR_SCHED_PORT_RANGE = 0x6A;
    public static final byte ERR_SCHED_INVALID_DATE = 0x6B;
    public static final byte ERR_SCHED_DOW_RANGE = 0x6C;
    public static final byte ERR_SCHED_INVALID_TIME = 0x6D;
    public static final byte ERR_SCHED_INVALID_MODE = 0x6E; /* valid range is 1-255 */
    /**
     * This is the only voice-mail code at 0x80 or above, so it needs the (byte) cast and is stored
     * as -97 (0x9F is 159, minus 256).
     */
    public static final byte ERR_SCHED_INVALID_MODE0 = (byte) 0x9F; /* valid range is 1-255 */

    // Upload Error Codes
    public static final byte ERR_MEDIA_NOTEXIST = 0x00; // Media Not Exist
    /**
     * Upload codes start at 0, so a zero byte read as an upload code maps to an error text, not to
     * success. Do not treat it like MSG_RESP_ACK.
     */
    public static final byte ERR_MEDIA_BUSY = 0x01; // Media In Busy
    public static final byte ERR_FILE_EXIST = 0x02; // File Already Exist
    public static final byte ERR_MEMORY_FULL = 0x03; // Memory Full
    public static final byte ERR_FILE_TYPE = 0x04; // File Type Error
    public static final byte ERR_FILE_OPEN = 0x05; // File Open Error
    public static final byte ERR_FILE_DATA = 0x06; // File Data Error
    public static final byte ERR_FILE_WRITE = 0x07; // File Write Error
    public static final byte ERR_CHECK_SUM = 0x08; // File Checksum Error

    /**
     * The second upload run is 0x40 to 0x4C. These values overlap voice-mail codes (0x40 there is
     * ERR_INVALID_SRC_BLOCK), so only the choice of m_uploadError gives the upload meaning.
     */
    public static final byte ERR_INI_OPEN = 0x40; // Fail to open [startup.ini]
    public static final byte ERR_INI_UPDATE = 0x41; // Fail to update [startup.ini]
    public static final byte ERR_PATCH_OPEN = 0x42; // Fail to open [patch.lst]
    public static final byte ERR_PACKAGE_OPEN = 0x43; // Fail to open pkg file
    public static final byte ERR_RECEIVE_INFO = 0x44; // Fail to receive MMC info
    public static final byte ERR_PACKAGE_NOTEXIST = 0x45; // No pkg in patch directory
    public static final byte ERR_PACKAGE_READ = 0x46; // Fail to read pkg header
    public static final byte ERR_PACKAGE_SAVE = 0x47; // Fail to save pkg into MMC
    public static final byte ERR_MMC_FORMAT = 0x48; // Fail to format MMC
    public static final byte ERR_MMC_DELETE = 0x49; // Fail to delete MMC
    public static final byte ERR_INI_NOTEXIST = 0x4A; // No [startup.ini]
    public static final byte ERR_FTP_CONNECT = 0x4B; // Fail to connect FTP to SLAVE
    public static final byte ERR_PACKAGE_DOWNLOAD = 0x4C; // Fail to download pkg files to SLAVE

    /**
     * The third run is 0x50 to 0x54; 0x4D to 0x4F are unassigned.
     */
    public static final byte NO_RAMDISK_SPACE = 0x50; // No ramdisk space for file upload
    public static final byte NO_MMC_SPACE = 0x51; // No MMC space to save file
    public static final byte NOT_EXIST_MMC = 0x52; // Not Exist MMC
    public static final byte ERR_WEB_PROCESSING = 0x53; // WebServer is processing Upgrade PKG or EXT DB
    public static final byte ERR_IT_PROCESSING = 0x54; // IT is processing Upgrade PKG or EXT DB

    /**
     * 0x81 and 0x82 need the (byte) cast and equal ERR_LIMITED_AOMPAIR and ERR_LIMITED_BUSYSTN in
     * the general set. They are kept apart only by which table is consulted.
     */
    public static final byte ERR_REMOTE_MISMATCH_HW = (byte) 0x81; // Mismatch HW(MMC->NAND) for Remote Upgrade
    public static final byte ERR_REMOTE_NAND_SPACE = (byte) 0x82; // Nand space is not enough for Remote Upgrade

    // Error messages by error code
    public static final Hashtable m_htError = new Hashtable();
    /**
     * This field and m_uploadError are blank finals, assigned exactly once in the static block
     * below. The compiler rejects a second assignment, and it also rejects a path that leaves
     * either field unassigned.
     */
    public static final Hashtable m_htVmError;
    /**
     * All three tables use the raw Hashtable type, so get returns Object and callers must cast it
     * to the type AppLang.getText returns. final fixes only the reference; the entries themselves
     * can still be changed through put.
     */
    public static final Hashtable m_uploadError;

    static {
        // m_htError gets its instance from its declaration initializer, which runs before this
        // block in textual order. The declaration must stay above the block, or the compiler
        // reports an illegal forward reference.
        m_htError.put(ERR_SERVICE_USED, AppLang.getText("The system is being connected with other application"));
        m_htError.put(ERR_INSTALLER_USED, AppLang.getText("Using Installation Tool..."));
        m_htError.put(ERR_WEBSERVER_USED, AppLang.getText("Using WebMMC..."));
        m_htError.put(ERR_KEYMMC_USED, AppLang.getText("Using KMMC..."));
        m_htError.put(ERR_MODEM_USED, AppLang.getText("Using MODEM..."));
        // Each put boxes the byte constant into a Byte key, so lookups must pass a Byte.
        // get(Byte.valueOf(code)) finds the text, while get(3) with an int boxes to Integer and
        // returns null.
        m_htError.put(ERR_INVALID_PSWD, AppLang.getText("Invalid"));
        m_htError.put(ERR_INVALID_TENANT, AppLang.getText("Invalid Tenant"));
        m_htError.put(ERR_INVALID_LEVEL, AppLang.getText("Invalid Level"));
        m_htError.put(ERR_OVERRIDE_USED, AppLang.getText("Connect Override Notification"));
        // Hashtable rejects null values with NullPointerException. If any getText call in this
        // block returned null, class initialization would fail with ExceptionInInitializerError,
        // and every later use of the class would fail as well.
        m_htError.put(ERR_SYSTEM_RESET, AppLang.getText("System Restart Notification"));
        m_htError.put(ERR_MMCID_HALTED, AppLang.getText("Unauthorized MMC Halted"));
        m_htError.put(ERR_INVALID_USERID, AppLang.getText("User ID Error"));
        m_htError.put(ERR_OSM_USED, AppLang.getText("Using OSM..."));
        m_htError.put(ERR_RECV_SOCKET, AppLang.getText("Invalid Recv Socket"));
        m_htError.put(ERR_NOACT_TIMEOUT, AppLang.getText("No Act Timeout"));
        m_htError.put(ERR_PROCEDURE_SEQ, AppLang.getText("Invalid Procedure"));
        m_htError.put(ERR_MESSAGE_ID, AppLang.getText("Invalid Message ID"));
        m_htError.put(ERR_MESSAGE_TYPE, AppLang.getText("Invalid Message Type"));
        m_htError.put(ERR_DBACCESS_FAIL, AppLang.getText("DB Access Failure"));
        m_htError.put(ERR_COUNTRY_DISABLED, AppLang.getText("Not Allowed Contry"));
        m_htError.put(ERR_SYSTEM_DISABLED, AppLang.getText("Not Allowed System"));
        m_htError.put(ERR_HOTEL_DISABLED, AppLang.getText("Require Hotel/Motel Enabled"));
        m_htError.put(ERR_USERLEVEL_DISABLED, AppLang.getText("Not Allowed User Level"));
        m_htError.put(ERR_MODEM_NOACT_TIMEOUT, AppLang.getText("Link Alive Timeout"));
        m_htError.put(ERR_OPTION_DISABLED, AppLang.getText("Require Option Enabled"));
        m_htError.put(ERR_LOGIN_PREVENT, AppLang.getText("Access to the system is restricted for a limited time. Try again after a certain period of time."));
        m_htError.put(ERR_ACCESS_RESTRICTED, AppLang.getText("Current PC is not allowed to access system DB. Please use another PC and check DM Access IP List in DM 5.13.9."));
		m_htError.put(ERR_DEFAULT_PSWD, AppLang.getText("Default password cannot be saved."));
        m_htError.put(ERR_NOT_CABSLOT, AppLang.getText("Not Cabinet"));
        m_htError.put(ERR_NOT_TELNO, AppLang.getText("Not Tel Number"));
        m_htError.put(ERR_NOT_ENTRY, AppLang.getText("Not Entry"));
        m_htError.put(ERR_NOT_PORTNO, AppLang.getText("Not Port Number"));
        m_htError.put(ERR_INVALID_MSGID, AppLang.getText("Invalid Message ID"));
        m_htError.put(ERR_INVALID_TELNO, AppLang.getText("Invalid Tel Number"));
        m_htError.put(ERR_INVALID_PORTNO, AppLang.getText("Invalid Port Number"));
        m_htError.put(ERR_INVALID_ENTRY, AppLang.getText("Invalid Entry Number"));
        m_htError.put(ERR_INVALID_RANGE, AppLang.getText("Invalid Range"));
        m_htError.put(ERR_INVALID_LPSLOT, AppLang.getText("Invalid Cabinet/Slot"));
        m_htError.put(ERR_MISMATCH_DEVICE, AppLang.getText("Mismatch Device"));
        m_htError.put(ERR_MISMATCH_CARD, AppLang.getText("Mismatch Card"));
        m_htError.put(ERR_MISMATCH_MEMBER, AppLang.getText("Mismatch Group Member Type"));
        m_htError.put(ERR_MISMATCH_LBPAIR, AppLang.getText("Mismatch Loud Bell Pair Type"));
        m_htError.put(ERR_MISMATCH_UAPAIR, AppLang.getText("Mismatch UA Device Type"));
        m_htError.put(ERR_MISMATCH_SOPAIR, AppLang.getText("Mismatch S0 Pair Type"));
        m_htError.put(ERR_MISMATCH_AOMPAIR, AppLang.getText("Mismatch AOM Pair Type"));
        m_htError.put(ERR_MISMATCH_MGIPAIR, AppLang.getText("Mismatch MGI Fixed Pair Type"));
        m_htError.put(ERR_MISMATCH_STNPAIR, AppLang.getText("Mismatch Station Pair Type"));
        m_htError.put(ERR_MISMATCH_TRKPAIR, AppLang.getText("Mismatch Trunk Pair Type"));
        m_htError.put(ERR_MISMATCH_FAXPAIR, AppLang.getText("Mismatch Fax Pair Type"));
        m_htError.put(ERR_MISMATCH_BOSPAIR, AppLang.getText("Mismatch Boss/Secretary Pair Type"));
        m_htError.put(ERR_MISMATCH_RNGDEST, AppLang.getText("Mismatch Ring Destination Type"));
        m_htError.put(ERR_MISMATCH_OVRDEST, AppLang.getText("Mismatch Overflow Destination Type"));
        m_htError.put(ERR_MISMATCH_UCDDEST, AppLang.getText("Mismatch UCD Final Destionation Type"));
        m_htError.put(ERR_MISMATCH_ARMDEST, AppLang.getText("Mismatch Alarm Destination Type"));
        m_htError.put(ERR_MISMATCH_VMDEST, AppLang.getText("Mismatch VM Warning Destination Type"));
        m_htError.put(ERR_INVALID_DEVICE, AppLang.getText("Invalid Device"));
        m_htError.put(ERR_INVALID_GROUP, AppLang.getText("Invalid Group Number"));
        m_htError.put(ERR_INVALID_LCR2NO, AppLang.getText("Invalid Second LCR Number"));
        m_htError.put(ERR_INVALID_BIVMS, AppLang.getText("Invalid VMS Port/Group"));
        m_htError.put(ERR_INVALID_MOHSRC, AppLang.getText("Invalid MOH Source"));
        m_htError.put(ERR_INVALID_WBSNO, AppLang.getText("Invalid WBS Index"));
        m_htError.put(ERR_INVALID_PRINTER, AppLang.getText("Invalid Printer Index"));
        m_htError.put(ERR_INVALID_BOSSSTN, AppLang.getText("Invalid Boss Phone"));
        m_htError.put(ERR_INVALID_SPDNO, AppLang.getText("Invalid Speed Number"));
        m_htError.put(ERR_INVALID_SPDPORT, AppLang.getText("Invalid Speed Dial Port"));
        m_htError.put(ERR_INVALID_SPDDGT, AppLang.getText("Invalid Speed Dial Digit"));
        m_htError.put(ERR_INVALID_FWDPORT, AppLang.getText("Invalid Forward Port"));
        m_htError.put(ERR_INVALID_FWDDGT, AppLang.getText("Invalid External Forward Digit"));
        m_htError.put(ERR_INVALID_HOTLINE, AppLang.getText("Invalid Hot Line Port"));
        m_htError.put(ERR_INVALID_HOTDGT, AppLang.getText("Invalid Hot Line Digit"));
        m_htError.put(ERR_INVALID_NETTRK, AppLang.getText("Invalid Remote ATT/VM Dial Trunk"));
        m_htError.put(ERR_INVALID_NETTEL, AppLang.getText("Invalid Remote ATT/VM Dial Digit"));
        m_htError.put(ERR_INVALID_MMCNO, AppLang.getText("Invalid KMMC Number"));
        m_htError.put(ERR_INVALID_KEYFEAT, AppLang.getText("Invalid Key Feature"));
        m_htError.put(ERR_INVALID_PAIRPORT, AppLang.getText("The pair-port value was assigned (Because the pair-port value isn't same))"));
        // This is the first negative key, -128. Entries from here on through ERR_EXTEND_TIME
        // (0xAF) are keyed by negative Byte values.
        m_htError.put(ERR_LIMITED_DEVICE, AppLang.getText("Limited in Device"));
        m_htError.put(ERR_LIMITED_AOMPAIR, AppLang.getText("Limited in AOM Pair"));
        m_htError.put(ERR_LIMITED_BUSYSTN, AppLang.getText("Limited in Station Busy"));
        m_htError.put(ERR_LIMITED_RINGMODE, AppLang.getText("Limited in Ring Mode"));
        m_htError.put(ERR_LIMITED_VALUE, AppLang.getText("Limited in Value"));
        m_htError.put(ERR_LIMITED_STNLOCK, AppLang.getText("Limited in Station Lock COS"));
        m_htError.put(ERR_LIMITED_DNDSET, AppLang.getText("Limited in DND Set COS"));
        m_htError.put(ERR_LIMITED_STSMSG, AppLang.getText("Limited in Programmed Message COS"));
        m_htError.put(ERR_LIMITED_HOTLINE, AppLang.getText("Limited in HOT Line COS"));
        m_htError.put(ERR_LIMITED_FORWARD, AppLang.getText("Limited in Forward COS"));
        m_htError.put(ERR_LIMITED_EXTFWD, AppLang.getText("Limited in External Forward COS"));
        m_htError.put(ERR_LIMITED_DNDFWD, AppLang.getText("Limited in DND Forward COS"));
        m_htError.put(ERR_LIMITED_FOLLOWME, AppLang.getText("Limited in Follow Me COS"));
        m_htError.put(ERR_LIMITED_ADDRESS, AppLang.getText("Limited in Access Memory Address"));
        m_htError.put(ERR_LIMITED_BOSSSTN, AppLang.getText("Limited in BOSS"));
        m_htError.put(ERR_LIMITED_SECRSNT, AppLang.getText("Limited in Secretary"));
        m_htError.put(ERR_LIMITED_BOSSFULL, AppLang.getText("Limited in BOSS Full"));
        m_htError.put(ERR_LIMITED_DISABLED, AppLang.getText("Limited in Disabled"));
        m_htError.put(ERR_LIMITED_MMCUSED, AppLang.getText("Limited in MMC Use"));
        m_htError.put(ERR_LIMITED_KEYFEAT, AppLang.getText("Limited in Key Feature"));
        m_htError.put(ERR_LIMITED_SIP, AppLang.getText("The value of [SIP Server Enable] was disabled (Because one profile was already enabled))"));
        m_htError.put(ERR_LIMITED_LICENSE, AppLang.getText("Limited in Duplicated Valid License"));
        m_htError.put(ERR_LIMITED_EXPIRE, AppLang.getText("Limited in Expired License"));
        m_htError.put(ERR_DUPLICAT_VALUE, AppLang.getText("Limited in Duplicated Value"));
        m_htError.put(ERR_UNMOUNT_MEDIA, AppLang.getText("Fail to unmount media"));
        m_htError.put(ERR_ACLSTATUS_DISABLE, AppLang.getText("ACL Status is disabled (Because Application Status is already enabled.))"));
        m_htError.put(ERR_APPSTATUS_DISABLE, AppLang.getText("Application Status is disabled (Because ACL Status is already enabled.))"));
        m_htError.put(ERR_LIMITED_ALTERPROXY, AppLang.getText("Outbound Proxy is not matched. So Alternative Outband Proxy is intialized."));
        m_htError.put(ERR_LIMITED_ACLMASK, AppLang.getText("You can't set 0 mask when IP address is not 0.0.0.0"));
        m_htError.put(ERR_LIMITED_ACLUSE, AppLang.getText("ACL Status is disabled (Because GWIMT card is not installed or its version is under V2.13))"));
        m_htError.put(ERR_LIMITED_ERLY_ENT, AppLang.getText("Limited in Eearly Entrance"));
        m_htError.put(ERR_LIMITED_RECORD, AppLang.getText("Limited in Recording"));
        m_htError.put(ERR_LIMITED_PAGING, AppLang.getText("Limited in Paging"));
        m_htError.put(ERR_LIMITED_LOCK, AppLang.getText("Limited in Lock"));
        m_htError.put(ERR_LIMITED_EXTEND_TIME, AppLang.getText("Limited in Extend Time"));
        m_htError.put(ERR_SENDING_EMAIL, AppLang.getText("Failed to send Email"));
        m_htError.put(ERR_INVALID_CONF_ID, AppLang.getText("Invalid Conference ID"));
        m_htError.put(ERR_CREATE_CONF_ID, AppLang.getText("Failed to create conference"));
        m_htError.put(ERR_NOT_EXIST_CNF24, AppLang.getText("Not exist conference card"));
        m_htError.put(ERR_NOT_EXIST_RECORD, AppLang.getText("Not exist record file"));
        m_htError.put(ERR_NOT_EXIST_HIST, AppLang.getText("Not exist history"));
        m_htError.put(ERR_DELETE_RECORD, AppLang.getText("Failed to delete record file"));
        m_htError.put(ERR_DELETE_HIST, AppLang.getText("Failed to delete history"));
        m_htError.put(ERR_START_RECORD, AppLang.getText("Failed to start recording"));
        m_htError.put(ERR_START_PAGING, AppLang.getText("Failed to start paging"));
        m_htError.put(ERR_EXTEND_TIME, AppLang.getText("Failed to set ectend time"));

        // This table is created here rather than at its declaration. All three tables are filled
        // in one class-initialization pass, so each text is whatever AppLang.getText returned at
        // that moment and is not fetched again.
        m_htVmError = new Hashtable();
        m_htVmError.put(ERR_RET_FAILURE, AppLang.getText("General Error"));
        m_htVmError.put(ERR_INVALID_TASK_ID, AppLang.getText("Invalid Task ID"));
        m_htVmError.put(ERR_INVALID_MSGTYPE, AppLang.getText("Invalid Message Type"));
        m_htVmError.put(ERR_INVALID_MSG_ID, AppLang.getText("Invalid Message ID"));
        m_htVmError.put(ERR_INVALID_RECORDSIZE, AppLang.getText("Invalid Record Size"));
        m_htVmError.put(ERR_INVALID_MESSAGELEN, AppLang.getText("Invalid Message Message Length"));
        m_htVmError.put(ERR_INVALID_MODE, AppLang.getText("Invalid Mode"));
        // ERR_INVALID_GROUP0 and ERR_INVALID_GROUP1 are adjacent codes, 0x18 and 0x19, with
        // different texts.
        m_htVmError.put(ERR_INVALID_GROUP0, AppLang.getText("The group should be 0"));
        m_htVmError.put(ERR_INVALID_GROUP1, AppLang.getText("The group should be 1 to 99. Please choose again."));
        m_htVmError.put(ERR_INVALID_TYPE, AppLang.getText("Invalid Type"));
        m_htVmError.put(ERR_INVALID_LABEL, AppLang.getText("Invalid Label, Please enter again."));
        m_htVmError.put(ERR_DUPLICATE_LABEL, AppLang.getText("Duplicate Label. Choose another."));
        m_htVmError.put(ERR_INVALID_NUMBER, AppLang.getText("Block numbers must contain dialable DTMF digits. Please enter again."));
        m_htVmError.put(ERR_DUPLICATE_NUMBER, AppLang.getText("Duplicate Number. Choose another."));
        m_htVmError.put(ERR_INVALID_SERIAL, AppLang.getText("Invalid Serial Number"));
        m_htVmError.put(ERR_INVALID_BLOCK_NUM, AppLang.getText("Invalid Block Number"));
        m_htVmError.put(ERR_INVALID_PASSWORD, AppLang.getText("Password is not valid. Please enter again."));
        m_htVmError.put(ERR_INVALID_LICENSEKEY, AppLang.getText("License key is not valid. Please enter again."));
        m_htVmError.put(ERR_INVALID_BUILD, AppLang.getText("Invalid Index to Build"));
        m_htVmError.put(ERR_INVALID_PATH, AppLang.getText("Unable to find the file. Please enter again."));
        m_htVmError.put(ERR_INVALID_LANG, AppLang.getText("Invalid Language"));
        m_htVmError.put(ERR_INVALID_PROMPT, AppLang.getText("Prompts are numbered 0001 to 9999"));
        m_htVmError.put(ERR_INVALID_PAR_SERIAL, AppLang.getText("Invalid Parent Serial Number. Please reassign the parent."));
        m_htVmError.put(ERR_INVALID_TGT_SERIAL, AppLang.getText("Invalid Target Serial Number. Please reassign the target."));
        m_htVmError.put(ERR_INVALID_KEY, AppLang.getText("Invalid Key"));
        m_htVmError.put(ERR_INVALID_ACTION, AppLang.getText("Invalid Action"));
        m_htVmError.put(ERR_INVALID_STRING, AppLang.getText("Invalid Strings"));
        m_htVmError.put(ERR_NO_DATA, AppLang.getText("No Data Available"));
        m_htVmError.put(ERR_MEMORY_ALLOCATION, AppLang.getText("Failed to allocate memory"));
        m_htVmError.put(ERR_SOCKET, AppLang.getText("Socket Error"));
        m_htVmError.put(ERR_BUILD_POINTER, AppLang.getText("Failed to build pointers"));
        m_htVmError.put(ERR_INVALID_SRC_BLOCK, AppLang.getText("Invalid Source Block"));
        m_htVmError.put(ERR_MAX_SUBS, AppLang.getText("Maximum subscriber count reached."));
        m_htVmError.put(ERR_BUSY_TABLE, AppLang.getText("Block table locked by another process"));
        m_htVmError.put(ERR_MAX_MODE, AppLang.getText("Maximum MOD blocks already exist."));
        m_htVmError.put(ERR_GUARDED_BLOCK, AppLang.getText("Block is protected"));
        m_htVmError.put(ERR_BLOCK_READONLY, AppLang.getText("Block is read only"));
        m_htVmError.put(ERR_INVALID_REGISTER, AppLang.getText("To store both 'INPUT' and 'KEY', use a different register for each"));
        m_htVmError.put(ERR_REQUEST_PORT, AppLang.getText("Failed to requesting port"));
        m_htVmError.put(ERR_NOT_CONNECTED_PORT, AppLang.getText("Not Connected Port"));
        m_htVmError.put(ERR_NOT_AVAILABLE_PORT, AppLang.getText("Not Available Port"));
        m_htVmError.put(ERR_VOICE_PORT_DROPPED, AppLang.getText("Voice Port Dropped"));
        m_htVmError.put(ERR_NOT_AVAILABLE_BLOCK, AppLang.getText("Not Available Block"));
        m_htVmError.put(ERR_CREATE_DEFAULTS, AppLang.getText("Failed to creating defaults"));
        m_htVmError.put(ERR_LOCK_TABLE, AppLang.getText("Failed to lock block table"));
        m_htVmError.put(ERR_BUILD_SUBSCRIBER, AppLang.getText("Failed to build subscribers"));
        m_htVmError.put(ERR_INVALID_EXT_NUM, AppLang.getText("Extension numbers must contain dialable DTMF digits. Please enter again."));
        m_htVmError.put(ERR_INVALID_MBX_NUM, AppLang.getText("Mailbox numbers must contain dialable DTMF digits. Please enter again."));
        m_htVmError.put(ERR_DUPLICATE_EXT_NUM, AppLang.getText("Duplicate EXT Number. Choose another."));
        m_htVmError.put(ERR_DUPLICATE_MBX_NUM, AppLang.getText("Duplicate MBX Number. Choose another."));
        m_htVmError.put(ERR_NOT_DEFINED_ECLASS, AppLang.getText("You must first define an Eclass in the extension"));
        m_htVmError.put(ERR_NOT_DEFINED_MCLASS, AppLang.getText("You must first define an Mclass in the mailbox"));
        m_htVmError.put(ERR_LOCK_PORTS, AppLang.getText("Error to lock ports."));
        m_htVmError.put(ERR_SAVING_SCHEDULE, AppLang.getText("Error saving schedule table."));
        m_htVmError.put(ERR_SAVING_BLOCK, AppLang.getText("Error saving block table"));
        m_htVmError.put(ERR_SAVING_ISSI, AppLang.getText("Error saving ISSI table"));
        m_htVmError.put(ERR_SAVING_MSG_IDX, AppLang.getText("Error saving message table"));
        m_htVmError.put(ERR_SHUTDOWN_SVM, AppLang.getText("Error to shutdown SVM"));
        m_htVmError.put(ERR_OPEN_IMPORT_FILE, AppLang.getText("Unable to find the file to import. Please enter again."));
        m_htVmError.put(ERR_OPEN_TEMP_FILE, AppLang.getText("Error open a temporary file"));
        m_htVmError.put(ERR_VOICEPORT_FAILED, AppLang.getText("Dial failed."));
        m_htVmError.put(ERR_RESTORE_DB, AppLang.getText("Error restoring a database"));
        m_htVmError.put(ERR_SCHED_PORT_RANGE, AppLang.getText("Port range given is invalid"));
        m_htVmError.put(ERR_SCHED_INVALID_DATE, AppLang.getText("Invalid date"));
        m_htVmError.put(ERR_SCHED_DOW_RANGE, AppLang.getText("Day of week range is invalid"));
        m_htVmError.put(ERR_SCHED_INVALID_TIME, AppLang.getText("Time given is invalid"));
        m_htVmError.put(ERR_SCHED_INVALID_MODE, AppLang.getText("Select or create a valid mode"));
        // This key is -97, the only negative key in m_htVmError.
        m_htVmError.put(ERR_SCHED_INVALID_MODE0, AppLang.getText("Mode 0 is invalid"));
        // These three entries are added after the schedule codes even though their values (0x35 to
        // 0x37) are lower. Insertion order has no effect on Hashtable lookup. A put with a key
        // already in the same table would replace the earlier text, so a new constant must not
        // reuse a value.
        m_htVmError.put(ERR_EXCEED_SUBS, AppLang.getText("Maximum number of E-Mail subscribers exceeded"));
        m_htVmError.put(ERR_ONLY_ADDRESS, AppLang.getText("One Delivery or Header Only address is required for E-Mail Gateway"));
        // "Media Not Exist" is also the text for ERR_MEDIA_NOTEXIST in m_uploadError, so one
        // English key serves both tables.
        m_htVmError.put(ERR_NO_MEDIA_CARD, AppLang.getText("Media Not Exist"));

        // Filled last. Its keys overlap both other tables, for example 0x01, 0x40 and 0x81, which
        // is why it is a separate Hashtable and not merged into m_htError.
        m_uploadError = new Hashtable();
        // Key 0 is a real entry, so get(Byte.valueOf((byte) 0)) returns the media text. A zero
        // byte cannot stand for "no error" with this table.
        m_uploadError.put(ERR_MEDIA_NOTEXIST, AppLang.getText("Media Not Exist"));
        m_uploadError.put(ERR_MEDIA_BUSY, AppLang.getText("Media In Busy"));
        m_uploadError.put(ERR_FILE_EXIST, AppLang.getText("File Already Exist"));
        m_uploadError.put(ERR_MEMORY_FULL, AppLang.getText("Memory Full"));
        m_uploadError.put(ERR_FILE_TYPE, AppLang.getText("File Type Error"));
        m_uploadError.put(ERR_FILE_OPEN, AppLang.getText("File Open Error"));
        m_uploadError.put(ERR_FILE_DATA, AppLang.getText("File Data Error"));
        m_uploadError.put(ERR_FILE_WRITE, AppLang.getText("File Write Error"));
        m_uploadError.put(ERR_CHECK_SUM, AppLang.getText("File Checksum Error"));
        m_uploadError.put(ERR_INI_OPEN, AppLang.getText("Fail to open [startup.ini]"));
        m_uploadError.put(ERR_INI_UPDATE, AppLang.getText("Fail to update [startup.ini]"));
        m_uploadError.put(ERR_PATCH_OPEN, AppLang.getText("Fail to open [patch.lst]"));
        m_uploadError.put(ERR_PACKAGE_OPEN, AppLang.getText("Fail to open pkg file"));
        m_uploadError.put(ERR_RECEIVE_INFO, AppLang.getText("Fail to receive MMC info"));
        m_uploadError.put(ERR_PACKAGE_NOTEXIST, AppLang.getText("No pkg in patch directory"));
        m_uploadError.put(ERR_PACKAGE_READ, AppLang.getText("Fail to read pkg header"));
        m_uploadError.put(ERR_PACKAGE_SAVE, AppLang.getText("Fail to save pkg into MMC"));
        m_uploadError.put(ERR_MMC_FORMAT, AppLang.getText("Fail to format MMC"));
        m_uploadError.put(ERR_MMC_DELETE, AppLang.getText("Fail to delete MMC"));
        // This text differs from the ERR_INI_NOTEXIST source comment and points the user to an
        // action.
        m_uploadError.put(ERR_INI_NOTEXIST, AppLang.getText("There is no [startup.ini]. Please, click [Change INI] button first and try again."));
        m_uploadError.put(ERR_FTP_CONNECT, AppLang.getText("Fail to connect FTP to SLAVE"));
        m_uploadError.put(ERR_PACKAGE_DOWNLOAD, AppLang.getText("Fail to download pkg files to SLAVE"));
        m_uploadError.put(NO_RAMDISK_SPACE, AppLang.getText("No ramdisk space for uploading file"));
        m_uploadError.put(NO_MMC_SPACE, AppLang.getText("No MMC space for saving file"));
        m_uploadError.put(NOT_EXIST_MMC, AppLang.getText("No MMC. Please insert MMC into System"));
        m_uploadError.put(ERR_WEB_PROCESSING, AppLang.getText("Already processing PKG/DB management (Web))"));
        m_uploadError.put(ERR_IT_PROCESSING, AppLang.getText("Already processing PKG/DB management (Installation Tool))"));
        // This key and the next are negative, -127 and -126; look them up with Byte.valueOf((byte)
        // 0x81) and Byte.valueOf((byte) 0x82).
        m_uploadError.put(ERR_REMOTE_MISMATCH_HW, AppLang.getText("Current File can't recognize new nand flash"));
        m_uploadError.put(ERR_REMOTE_NAND_SPACE, AppLang.getText("Nand space is not enough for uploading"));
    }
}
