/*
 * Maps numeric device type codes to display names and back, and sorts codes into phone and
 * non-phone devices. A static initializer fills one private Hashtable keyed by the int constants
 * when the class loads, and the shown code never writes to it again, so every later lookup sees
 * the complete table. getDeviceName reads a name by id, getDeviceId searches the names for a
 * matching id, and the two list methods walk the keys, the second filtering through isPhoneDevice.
 * isPhoneDevice itself uses a fixed switch over the constants and does not consult the table.
 */
package com.sec.osdm.pages.utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Every member except checkUseDevice is static, so callers use the class without an instance and
 * pass the int constants below as device ids.
 */
public class AppDevices {
	
	/** DEVICE TYPE */
	public static final int DEV_US24B		= 0;	/** US DIGITAL TERMINAL 24B */
	/**
	 * Each constant's value is also its Hashtable key, so a code is tied to its display name only
	 * through the matching put call in the static block.
	 */
	public static final int DEV_US12B		= 1;	/** US DIGITAL TERMINAL 12B */
	public static final int DEV_32BAOM		= 2;	/** 32B ATTENDANT OPERATION MODULE - K30 */
	public static final int DEV_DPIM		= 3;	/** DIGITAL PAGING INTERFACE MODULE - K30 */
	/**
	 * The values are not contiguous, for example no constant exists for 4, 11, 16 or 17, and
	 * getDeviceName returns null for such ids.
	 */
	public static final int DEV_SLT			= 5;	/** ANALOG TERMINAL */
	public static final int DEV_SLTMW		= 6;	/** ANALOG TERMINAL WITHOUT MW */
	public static final int DEV_LOOPTRK		= 7;	/** CO/DID/TIE LINE LOOP START */
	public static final int DEV_T1TRK		= 8;	/** CO/DID/TIE LINE CAS START */
	public static final int DEV_ENMTRK		= 9;	/** CO/DID/TIE LINE E&M START */
	public static final int DEV_DIDTRK		= 10;	/** DID TRUNK */
	public static final int DEV_PAGE		= 12;	/** EXTERNAL PAGING INTERFACE */ 
	public static final int DEV_CB			= 13;	/** COMMON BELL RELAY */ 
	public static final int DEV_LB			= 14;	/** LOUD BELL RELAY */
	public static final int DEV_MOH			= 15;	/** MUSIC ON HOLD */ 
	public static final int DEV_AA			= 18;	/** AA CONTROL ON, INVALID RING BACK TONE */ 
	public static final int DEV_MWSLI		= 19;	/** SLI CARD */
	public static final int DEV_E1TRK		= 21;	/** E1 (2 MBPS) TRUNK */
	public static final int DEV_KR24B		= 22;	/** KOREA DIGITAL TERMINAL 24B */
	public static final int DEV_BRIT0		= 24;	/** BRI-T0 TERMINAL */
	public static final int DEV_US7B		= 25;	/** US DIGITAL TERMINAL 7B */
	public static final int DEV_EU24B		= 26;	/** EUROPE DIGITAL TERMINAL 24B */
	public static final int DEV_EU12B		= 27;	/** EUROPE DIGITAL TERMINAL 12B */
	public static final int DEV_48BAOM		= 28;	/** 48B ATTENDANT OPERATION MODULE - K30 */
	public static final int DEV_EU6B		= 29;	/** EUROPE DIGITAL TERMINAL 6B without LCD  */
	public static final int DEV_PRITRK		= 30;	/** PRI TRUNK */
	public static final int DEV_BRIS0		= 32;	/** BRI-S0 TERMINAL */
	public static final int DEV_MODEM		= 34;	/** ANALOG MODEM */
	public static final int DEV_KP24B		= 35;	/** ASIA PACIFIC 24B */
	public static final int DEV_RDTRK		= 36;	/** RDTU */
	public static final int DEV_64BAOM		= 39;	/** 64B ATTENDANT OPERATION MODULE - K30 */
	public static final int DEV_RELAY		= 40;	/** RELAY (EXTERNAL) */
	public static final int DEV_SVMi		= 41;	/** SVMi PORT */
	public static final int DEV_KP20B		= 42;	/** ASIA PACIFIC 20B */
	public static final int DEV_ECONO		= 45;	/** ECONO SET */
	public static final int DEV_EU6BLCD		= 47;	/** EUROPE DIGITAL TERMINAL 6B with LCD  */
	public static final int DEV_28B			= 49;	/** DIGITAL TERMINAL (28B TYPE) */
	public static final int DEV_18B			= 50;	/** DIGITAL TERMINAL (18B TYPE) */
	public static final int DEV_8B			= 51;	/** DIGITAL TERMINAL (8B TYPE) */
	/**
	 * These two codes have no trailing comment, but both are mapped to names and both count as
	 * phone devices in isPhoneDevice.
	 */
	public static final int DEV_40BAOM		= 52;
	public static final int DEV_24BSIMPLE	= 53;
	public static final int DEV_DS5012L			= 54; /* DS-5012L */ 
	public static final int DEV_DS5038D16C		= 55; /* DS-5038D/16C */
	public static final int DEV_DS5038D24C		= 56; /* DS-5038D/24C */
	public static final int DEV_DS5021D16C		= 57; /* DS-5021D/16C */
	public static final int DEV_DS5021D24C		= 58; /* DS-5021D/24C */
	public static final int DEV_DS5014D16C		= 59; /* DS-5014D/16C */
	public static final int DEV_DS5014D24C		= 60; /* DS-5014D/24C */
	public static final int DEV_ITP5012L			= 61; /* ITP-5012L */
	public static final int DEV_ITP5038D16C		= 62; /* ITP-5038D/16C */
	public static final int DEV_ITP5038D24C		= 63; /* ITP-5038D/24C */
	public static final int DEV_ITP5021D16C		= 64; /* ITP-5021D/16C */
	public static final int DEV_ITP5021D24C		= 65; /* ITP-5021D/24C */
	public static final int DEV_ITP5014D16C		= 66; /* ITP-5014D/16C */
	public static final int DEV_ITP5014D24C		= 67; /* ITP-5014D/24C */
	public static final int DEV_ITPSIMPLE		= 68; /* ITP-SIMPLE */
	public static final int DEV_WiFiPHONE		= 69; /* WiFi PHONE */
	public static final int DEV_MGI			= 72;
	/**
	 * Together with DEV_DS5012L through DEV_DS5014D24C (54 to 60) and DEV_DS5000L (84), these are
	 * the only codes above 53 that isPhoneDevice accepts, while the ITP codes at 61 to 67 and 85
	 * to 91 are rejected.
	 */
	public static final int DEV_DS5014S16C = 73;	/* DS-5014S/16C */
	public static final int DEV_DS5014S24C = 74;	/* DS-5014S/24C */
	public static final int DEV_DS5007S16C = 75;	/* DS-5007S/16C */
	public static final int DEV_DS5007S24C = 76;	/* DS-5007S/24C */
	public static final int DEV_DS5000S16C = 77;	/* DS-5000S/16C */
	public static final int DEV_DS5000S24C = 78;	/* DS-5000S/24C */
	public static final int DEV_UMSIVR		= 79;		/* UMS/IVR */
	public static final int DEV_SOFTPC		= 81;
	public static final int DEV_SOFTPDA		= 82;
	public static final int DEV_ITPVIDEO	= 83;
	public static final int DEV_DS5000L		= 84;	/* DS-5000L */
	public static final int DEV_ITP5112L	= 85;	/* ITP-5112L */
	public static final int DEV_ITP5121D16C	= 86; /* ITP-5121D/16C */
	public static final int DEV_ITP5121D24C	= 87; /* ITP-5121D/24C */
	public static final int DEV_ITP5114D16C	= 88; /* ITP-5114D/16C */
	public static final int DEV_ITP5114D24C	= 89; /* ITP-5114D/24C */
	public static final int DEV_ITP5107D16C	= 90; /* ITP-5107D/16C */
	public static final int DEV_ITP5107D24C	= 91; /* ITP-5107D/24C */
	public static final int DEV_SIPPHONE	= 92;
	public static final int DEV_SOFTVIDEO	= 93;
	public static final int DEV_20BIPAOM		= 94;
	public static final int DEV_48BIPAOM		= 95;
	public static final int DEV_VIDEOCLIENT		= 96;
	public static final int DEV_64BIPAOM		= 97;
	/*---------------------------------------------------*/
	/*		                SMT-i                       */
	/*---------------------------------------------------*/
	public static final int DEV_SMTi3100	= 98;
	public static final int DEV_SMTi5220	= 99;
	public static final int DEV_SMTi5240	= 100;
	public static final int DEV_SMTi5243	= 101;
	public static final int DEV_SMTi2200	= 102;
	public static final int DEV_OASSTN		= 105;
	public static final int DEV_MPS			= 107;	/* MPS 107  */
	public static final int DEV_IP5210L		= 108;	/* IP5210L	*/
	public static final int DEV_IP5230L		= 109;	/* IP5230L	*/	
	public static final int DEV_IPAOM5264	= 110;	/* IP AOM 5264 */
	public static final int DEV_CNF24		= 111;	/* CNF24 */
	public static final int DEV_SMTi7130	= 112; /* SMT-i7130 */
	public static final int DEV_SMTi5270	= 113; /* SMT-i5270 */
	public static final int DEV_SMTi2205D	= 116; /* SMT-i2205D */
	public static final int DEV_SMTi2205S	= 117; /* SMT-i2205S */
	public static final int DEV_SMTi5220D	= 118; /* SMT-5220D */
	public static final int DEV_SMTi5220S	= 119; /* SMT-5220S */
	public static final int DEV_IP5210S		= 120; /* IP5210S */
	public static final int DEV_SMTi5343 	= 121; /* SMT-5343 */
	public static final int DEV_SMTi6010	= 122; /* SMT-i6010 */
	public static final int DEV_SMTi6011	= 123; /* SMT-i6011 */
	public static final int DEV_SMTi6020	= 124; /* SMT-i6020 */
	public static final int DEV_SMTi6021	= 125; /* SMT-i6021 */
	/**
	 * Each E1 kind has a T1 counterpart exactly five higher (132 to 137, and so on up to 136 to
	 * 141), and their names differ only in the E1 or T1 prefix.
	 */
	public static final int DEV_E1LOOP		= 132;   /*Loop Start*/
	public static final int DEV_E1GROUND	= 133;   /*Ground Start*/
	public static final int DEV_E1ENM		= 134;   /*E&M Trunk*/
	public static final int DEV_E1DID		= 135;   /*DID Trunk*/
	public static final int DEV_E1UNUSED    = 136;     /*Unused Trunk*/
	public static final int DEV_T1LOOP		= 137;   /*Loop Start*/
	public static final int DEV_T1GROUND	= 138;	/*Ground Start*/	
	public static final int DEV_T1ENM		= 139;	/*E&M Trunk*/
	public static final int DEV_T1DID		= 140;	/*DID Trunk*/
	public static final int DEV_T1UNUSED	= 141;   /*Unused Trunk*/
	/**
	 * From here the values are written in hex: 0xC0 is 192, which is above the largest decimal
	 * code, 141. The hex range skips 0xCB, so getDeviceName(0xCB) returns null.
	 */
	public static final int DEV_VSLT 		= 0xC0;
	public static final int DEV_VDGP 		= 0xC1;
	public static final int DEV_IPP			= 0xC2;
	public static final int DEV_WIPP		= 0xC3;
	public static final int DEV_SIPP		= 0xC4;
	public static final int DEV_SIPAPPL		= 0xC5;
	public static final int DEV_S0TER		= 0xC6;
	public static final int DEV_GCONF		= 0xC7;
	public static final int DEV_SPNETTRK	= 0xC8;
	public static final int DEV_SIPTRK		= 0xC9;
	public static final int DEV_H323TRK		= 0xCA;
	public static final int DEV_STNGRP 		= 0xCC;
	public static final int DEV_TRKGRP 		= 0xCD;
	public static final int DEV_FEAT 		= 0xCE;		/* FEAT */
	public static final int DEV_QLCR 		= 0xCF;		/* QLCR */
	public static final int DEV_RSTN 		= 0xD0;		/* RSTN */
	public static final int DEV_TCODE 		= 0xD1;		/* TCODE */
	public static final int DEV_MOBEXSTN 	= 0xD2;		/* MOBEX STATION */
	
	/**
	 * 0xFF is 255. getDeviceId also returns this value when no name matches, so callers see the
	 * same id for "None" and for an unknown name.
	 */
	public static final int DEV_NONE 		= 0xFF;
	
/*---------------------------------------------------*/
	/* DEVICE TYPE STRING */
	/*---------------------------------------------------*/
	private static final Hashtable<Integer, String> m_htDevices = new Hashtable<Integer, String>();
	
	static {
		// Hashtable rejects null keys and values, so each put here stores a non-null name, and the
		// int keys are autoboxed to Integer.
		m_htDevices.put(DEV_US24B, "US 24B SET");
		m_htDevices.put(DEV_US12B, "US 12B SET");
		m_htDevices.put(DEV_32BAOM, "32B AOM");
		m_htDevices.put(DEV_DPIM, "DPIM");
		m_htDevices.put(DEV_SLT, "SLI");
		m_htDevices.put(DEV_SLTMW, "SLI(no MW)");
		m_htDevices.put(DEV_LOOPTRK, "LOOP TRUNK");
		m_htDevices.put(DEV_T1TRK, "T1 TRUNK");
		m_htDevices.put(DEV_ENMTRK, "E/M TRUNK");
		m_htDevices.put(DEV_DIDTRK, "DID TRUNK");
		m_htDevices.put(DEV_PAGE, "EXT. PAGE");
		m_htDevices.put(DEV_CB, "COMMON BELL");
		m_htDevices.put(DEV_LB, "LOUD BELL");
		m_htDevices.put(DEV_MOH, "MOH");
		m_htDevices.put(DEV_AA, "AA");
		m_htDevices.put(DEV_MWSLI, "MW SLI");
		m_htDevices.put(DEV_E1TRK, "E1 TRUNK");
		m_htDevices.put(DEV_KR24B, "KR 24B SET");
		m_htDevices.put(DEV_BRIT0, "BRI-T0");
		m_htDevices.put(DEV_US7B, "US 7B SET");
		m_htDevices.put(DEV_EU24B, "EU 24B SET");
		m_htDevices.put(DEV_EU12B, "EU 12B SET");
		m_htDevices.put(DEV_48BAOM, "48B AOM");
		m_htDevices.put(DEV_EU6B, "EU 6B (no LCD)");
		m_htDevices.put(DEV_PRITRK, "PRI TRUNK");
		m_htDevices.put(DEV_BRIS0, "BRI-S0");
		m_htDevices.put(DEV_MODEM, "MODEM");
		m_htDevices.put(DEV_KP24B, "KP 24B SET");
		m_htDevices.put(DEV_RDTRK, "R/D TRUNK");
		m_htDevices.put(DEV_64BAOM, "64B AOM");
		m_htDevices.put(DEV_RELAY, "RELAY");
		m_htDevices.put(DEV_SVMi, "SVMi");
		m_htDevices.put(DEV_KP20B, "KP 20B SET");
		m_htDevices.put(DEV_ECONO, "ECONO.SET");
		m_htDevices.put(DEV_EU6BLCD, "EU 6B (LCD)");
		m_htDevices.put(DEV_28B, "28B SET");
		m_htDevices.put(DEV_18B, "18B SET");
		m_htDevices.put(DEV_8B, "8B SET");
		m_htDevices.put(DEV_40BAOM, "40B AOM");
		m_htDevices.put(DEV_24BSIMPLE, "24B SIMPLE");
		m_htDevices.put(DEV_DS5012L, "DS-5012L" );
		m_htDevices.put(DEV_DS5038D16C, "DS-5038D/16C" );
		m_htDevices.put(DEV_DS5038D24C, "DS-5038D/24C" );
		m_htDevices.put(DEV_DS5021D16C, "DS-5021D/16C" );
		m_htDevices.put(DEV_DS5021D24C, "DS-5021D/24C" );
		m_htDevices.put(DEV_DS5014D16C, "DS-5014D/16C" );
		m_htDevices.put(DEV_DS5014D24C, "DS-5014D/24C" );
		m_htDevices.put(DEV_ITP5012L, "ITP-5012L" );
		m_htDevices.put(DEV_ITP5038D16C, "ITP-5038D/16C" );
		m_htDevices.put(DEV_ITP5038D24C, "ITP-5038D/24C" );
		m_htDevices.put(DEV_ITP5021D16C, "ITP-5021D/16C" );
		m_htDevices.put(DEV_ITP5021D24C, "ITP-5021D/24C" );
		m_htDevices.put(DEV_ITP5014D16C, "ITP-5014D/16C" );
		m_htDevices.put(DEV_ITP5014D24C, "ITP-5014D/24C" );
		m_htDevices.put(DEV_ITPSIMPLE, "ITP-SIMPLE" );
		m_htDevices.put(DEV_WiFiPHONE, "WiFi PHONE" );
		m_htDevices.put(DEV_MGI, "MGI");
		m_htDevices.put(DEV_DS5014S16C, "DS-5014S/16C" );
		m_htDevices.put(DEV_DS5014S24C, "DS-5014S/24C" );
		m_htDevices.put(DEV_DS5007S16C, "DS-5007S/16C" );
		m_htDevices.put(DEV_DS5007S24C, "DS-5007S/24C" );
		m_htDevices.put(DEV_DS5000S16C, "DS-5000S/16C" );
		m_htDevices.put(DEV_DS5000S24C, "DS-5000S/24C" );
		m_htDevices.put(DEV_UMSIVR, "UMS/IVR");
		m_htDevices.put(DEV_SOFTPC, "SOFT PC");
		m_htDevices.put(DEV_SOFTPDA, "SOFT PDA");
		m_htDevices.put(DEV_ITPVIDEO, "ITP-VIDEO" );
		m_htDevices.put(DEV_DS5000L, "DS-5000L" );
		m_htDevices.put(DEV_ITP5112L, "ITP-5112L");
		m_htDevices.put(DEV_ITP5121D16C, "ITP-5121D/16C" );
		m_htDevices.put(DEV_ITP5121D24C, "ITP-5121D/24C" );
		m_htDevices.put(DEV_ITP5114D16C, "ITP-5114D/16C" );
		m_htDevices.put(DEV_ITP5114D24C, "ITP-5114D/24C" );
		m_htDevices.put(DEV_ITP5107D16C, "ITP-5107D/16C" );
		m_htDevices.put(DEV_ITP5107D24C, "ITP-5107D/24C" );
		// "SIP PHONE" here and "SIP Phone" under DEV_SIPP differ only in case; getDeviceId
		// compares case-sensitively, so the first resolves to 92 and the second to 0xC4.
		m_htDevices.put(DEV_SIPPHONE, "SIP PHONE");
		m_htDevices.put(DEV_SOFTVIDEO, "SOFT VIDEO");
		m_htDevices.put(DEV_20BIPAOM, "20B IP-AOM" );
		m_htDevices.put(DEV_48BIPAOM, "48B IP-AOM" );
		m_htDevices.put(DEV_VIDEOCLIENT, "VIDEO CLIENT" );
		m_htDevices.put(DEV_64BIPAOM, "64B IP-AOM" );
		m_htDevices.put(DEV_SMTi3100, "SMT-i3100");
		m_htDevices.put(DEV_SMTi5220, "SMT-i5220");
		m_htDevices.put(DEV_SMTi5240, "SMT-i5240");
		m_htDevices.put(DEV_SMTi5243, "SMT-i5243");
		m_htDevices.put(DEV_SMTi2200, "SMT-i2200");
		m_htDevices.put(DEV_OASSTN, "OAS-STN");
		m_htDevices.put(DEV_MPS, "MPS");
		m_htDevices.put(DEV_IP5210L, "SMT-i5210");
		m_htDevices.put(DEV_IP5230L, "SMT-i5230");
		m_htDevices.put(DEV_IPAOM5264, "IP-AOM 5264");
		m_htDevices.put(DEV_CNF24, "CNF24");
		m_htDevices.put(DEV_SMTi7130, "SMT-i7130");
		m_htDevices.put(DEV_SMTi5270, "SMT-i5270");
		m_htDevices.put(DEV_SMTi2205D, "SMT-i2205D");
		m_htDevices.put(DEV_SMTi2205S, "SMT-i2205S");
		m_htDevices.put(DEV_SMTi5220D, "SMT-i5220D");
		m_htDevices.put(DEV_SMTi5220S, "SMT-i5220S");
		m_htDevices.put(DEV_IP5210S, "SMT-i5210S");
		m_htDevices.put(DEV_SMTi5343, "SMT-i5343");
		m_htDevices.put(DEV_SMTi6010, "SMT-i6010");
		m_htDevices.put(DEV_SMTi6011, "SMT-i6011");
		m_htDevices.put(DEV_SMTi6020, "SMT-i6020");
		m_htDevices.put(DEV_SMTi6021, "SMT-i6021");
		m_htDevices.put(DEV_E1LOOP, "E1-LOOP" );
		m_htDevices.put(DEV_E1GROUND, "E1-GROUND" );
		m_htDevices.put(DEV_E1ENM, "E1-ENM" );
		m_htDevices.put(DEV_E1DID, "E1-DID" );
		m_htDevices.put(DEV_E1UNUSED, "E1-UNUSED" );
		m_htDevices.put(DEV_T1LOOP, "T1-LOOP" );
		m_htDevices.put(DEV_T1GROUND, "T1-GROUND" );
		m_htDevices.put(DEV_T1ENM, "T1-ENM" );
		m_htDevices.put(DEV_T1DID, "T1-DID");
		m_htDevices.put(DEV_T1UNUSED, "T1-UNUSED" );
		m_htDevices.put(DEV_VSLT, "Virtual SLI");
		m_htDevices.put(DEV_VDGP, "Virtual DGP");
		m_htDevices.put(DEV_IPP, "IP Phone");
		m_htDevices.put(DEV_WIPP, "WIP Phone");
		m_htDevices.put(DEV_SIPP, "SIP Phone");
		m_htDevices.put(DEV_SIPAPPL, "SIP Appl.");
		m_htDevices.put(DEV_S0TER, "S0 Terminal");
		m_htDevices.put(DEV_GCONF, "Group Conf.");
		m_htDevices.put(DEV_SPNETTRK, "SPNet Trunk");
		m_htDevices.put(DEV_SIPTRK, "SIP Trunk");
		m_htDevices.put(DEV_H323TRK, "H323 Trunk");
		m_htDevices.put(DEV_STNGRP, "Station Group");
		m_htDevices.put(DEV_TRKGRP, "Trunk Group");
		m_htDevices.put(DEV_FEAT, "Features");
		m_htDevices.put(DEV_QLCR, "Network LCR");
		m_htDevices.put(DEV_RSTN, "Remote STN");
		m_htDevices.put(DEV_TCODE, "Tenant Code");
		m_htDevices.put(DEV_MOBEXSTN, "MOBEX STN");
		// Because DEV_NONE is mapped to "None", getDeviceName(0xFF) returns "None" and
		// getDeviceList includes it.
		m_htDevices.put(DEV_NONE, "None");
	}
	
	/**
	 * This is a direct Hashtable lookup with the autoboxed id: getDeviceName(34) returns "MODEM",
	 * and an unmapped id such as 4 returns null.
	 */
	public static String getDeviceName(int devId){
		return m_htDevices.get(devId);
	}
	
	/**
	 * This reverse lookup scans every entry, so its cost grows with the table. It returns the
	 * first key whose name is equal, and the scan follows Hashtable iteration order rather than
	 * ascending id.
	 */
	public static int getDeviceId(String devName){
		Iterator itDevice = m_htDevices.keySet().iterator();
		int key;
		
		while(itDevice.hasNext()){
			// The raw Iterator yields Object, so each key is cast to Integer and unboxed to int.
			key = (Integer)itDevice.next();
			
			// Stored names are never null, so calling equals on them cannot throw. A null devName
			// simply never matches and falls through to DEV_NONE, and so does a case mismatch such
			// as "modem".
			if(m_htDevices.get(key).equals(devName)){
				return key;
			}
		}
		
		// This is reached when no name matched, for example getDeviceId("MODEM") returns 34 but
		// getDeviceId("Modem") returns 0xFF.
		return DEV_NONE;
	}
	
	/**
	 * Builds a fresh raw list on each call with one name per table entry, "None" included. The
	 * order is Hashtable iteration order, not id order, so callers that need sorting must sort the
	 * result.
	 */
	public static ArrayList getDeviceList(){
		ArrayList retDevice = new ArrayList();
		Iterator itDevice = m_htDevices.keySet().iterator();
		int key;
		
		while(itDevice.hasNext()){
			key = (Integer)itDevice.next();
			retDevice.add(m_htDevices.get(key));
		}
		
		return retDevice;
	}
	
	/**
	 * Walks the same keys as getDeviceList but keeps only the names whose id passes isPhoneDevice.
	 * The result is a new list in Hashtable iteration order.
	 */
	public static ArrayList getPhoneDeviceList(){
		ArrayList retDevice = new ArrayList();
		Iterator itDevice = m_htDevices.keySet().iterator();
		int key;
		
		while(itDevice.hasNext()){
			key = (Integer)itDevice.next();
			
			// The filter works on the numeric key, not the name, so the membership rule lives
			// entirely in the isPhoneDevice switch.
			if(isPhoneDevice(key)){
				retDevice.add(m_htDevices.get(key));
			}
		}
		
		return retDevice;
	}
	
	/**
	 * Classification is a fixed switch over the constants, independent of the name table. For
	 * example, isPhoneDevice(DEV_EU6B), which is 29, returns true, while DEV_SLT (5), DEV_SIPPHONE
	 * (92), any SMT-i code and any unmapped id return false.
	 */
	public static boolean isPhoneDevice(int key){
		switch(key){
			case DEV_US24B:
			case DEV_US12B:
			case DEV_32BAOM:
			case DEV_DPIM:
			case DEV_KR24B:
			case DEV_US7B:
			case DEV_EU24B:
			case DEV_EU12B:
			case DEV_48BAOM:
			case DEV_EU6B:
			case DEV_KP24B:
			case DEV_64BAOM:
			case DEV_KP20B:
			case DEV_ECONO:
			case DEV_EU6BLCD:
			case DEV_28B:
			case DEV_18B:
			case DEV_8B:
			case DEV_40BAOM:
			case DEV_24BSIMPLE:
			case DEV_DS5012L:
			case DEV_DS5038D16C:
			case DEV_DS5038D24C:
			case DEV_DS5021D16C:
			case DEV_DS5021D24C:
			case DEV_DS5014D16C:
			case DEV_DS5014D24C:
			case DEV_DS5014S16C:
			case DEV_DS5014S24C:
			case DEV_DS5007S16C:
			case DEV_DS5007S24C:
			case DEV_DS5000S16C:
			case DEV_DS5000S24C:
			case DEV_DS5000L:
				// Every listed case falls through to this single return. Adding a new phone type
				// means adding a case label here, otherwise getPhoneDeviceList leaves it out.
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * <pre>
	 * Check For Use Device
	 * </pre>
	 */
	public boolean checkUseDevice(int devId){
		
		return true;
	}
}
