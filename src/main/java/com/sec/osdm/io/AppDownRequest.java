/*
 * Builds download requests from an AppPageInfo, sends them over an AppComm, and turns the binary
 * reply into per-record lists of display strings stored back on the same page info.
 * requestDownload and requestDownloadByPageInfo each frame the request as a fixed header plus the
 * page's request bytes. Each sends it and checks the reply's response byte. On success each splits
 * the payload into field-type info and record bytes, updates global state for some message ids,
 * and calls a field-count helper and a record decoder. The helpers read the connection from the
 * static m_comm or m_comm2, so each must run after the matching request method has set that field.
 */
package com.sec.osdm.io;

import com.sec.osdm.common.AppDateTimer;
import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunConference;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNetDial;
import com.sec.osdm.pages.utils.AppNumPlan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class AppDownRequest{
    /**
     * Connection used by requestDownload; setFieldCount and makeReceiveData read the page info
     * through it, so it must be set before they run.
     */
    private static AppComm m_comm = null;
    /**
     * Connection used by requestDownloadByPageInfo and its helpers; requestDownload also points it
     * at its own connection when it fetches entries in batches.
     */
    private static AppComm m_comm2 = null;

    /**
     * Returns true when a reply was received and stored, false on any send, receive or response
     * failure. Any exception, including a length check failure, is caught below and ends in an
     * error dialog and a disconnect.
     */
    public static synchronized boolean requestDownload(AppComm comm) {
        byte[] sendPacket = null;
        byte[] recvPacket = null;
        byte[] reqData    = null;
        byte[] recvData   = null;
        byte[] fieldInfo  = null;
        String msgId  = "";
        byte   msgType = 0;
        int    msgLen  = 0;
        int    recordSize = 0;

        // Stored statically so setFieldCount and makeReceiveData, which take no arguments, decode
        // into this connection's page info.
        m_comm = comm;

        try{
            // A null request body is allowed and gives a zero-length message with only the header.
            reqData = m_comm.m_pageInfo.getReqData();

            // make message header
            if(reqData != null) msgLen = reqData.length;
            // The length must be on the page info before makeMessageHeader runs, because the
            // header it builds is copied verbatim into the packet.
            m_comm.m_pageInfo.setMsgLength(msgLen);
            m_comm.makeMessageHeader();

            // joint message header + data
            sendPacket = new byte[msgLen + AppIOConst.OFF_MSG_DATA];
            // The first OFF_MSG_DATA bytes of every packet are the header, and the request body
            // follows at OFF_MSG_DATA.
            System.arraycopy(m_comm.m_header, 0, sendPacket, 0, AppIOConst.OFF_MSG_DATA);

            if(msgLen > 0) System.arraycopy(reqData, 0, sendPacket, AppIOConst.OFF_MSG_DATA, msgLen);

            // get message id & type
            msgId   = m_comm.m_pageInfo.getMsgId();
            msgType = m_comm.m_pageInfo.getDownMsgType();

            // In run mode 2, messages 6701 and 6702 are first sent as an entry-list request
            // instead of their normal download type.
            if(AppRunInfo.getRunMode()==2){
                if (msgId.equals("6701")||msgId.equals("6702")){
                    sendPacket[AppIOConst.OFF_MSG_MSG_TYPE] = AppIOConst.REQUEST_ENTRY_LIST;
                    // Clears header bytes 6 and 7 of the entry-list request.
                    sendPacket[6] = 0;
                    sendPacket[7] = 0;
                }
            }

            // send downloading data to server
            if(m_comm.sendData(sendPacket)) {
                // recvData may return null, which the checks below treat as no response.
                recvPacket = m_comm.recvData();

                if(AppRunInfo.getRunMode()==2){
                    if (msgId.equals("6701")||msgId.equals("6702")){
                        // The batched requests below reuse this same connection through m_comm2.
                        m_comm2 = comm;
                        // The entry-list reply holds one 2-byte index per entry, so its length
                        // halved gives the entry count.
                        msgLen = AppFunctions.byte2int(recvPacket,AppIOConst.OFF_MSG_MSG_LEN);
                        if(msgLen!=0){
                            // Throws if the reply's stated length runs past the received bytes,
                            // which sends control to the catch block.
                            if(msgLen > 0) checkLength(recvPacket, AppIOConst.OFF_MSG_DATA, msgLen);
                            // Request the records 5 at a time
                            // each record in the response takes 10244 bytes
                            int iCount = 5;
                            int iMsgSize  = 10244;
                            int iLogCnt   = 0;
                            int iTotalLogCnt = 0;
                            int itotalPoint = 0;
                            byte[] sendPacket2 = null;
                            byte[] recvPacket2 = null;
                            byte[] recvTotal = null;

                            // For example a 24-byte list gives 12 entries.
                            iTotalLogCnt = msgLen/2;

                            // The same header is reused for the data requests, retyped and with a
                            // record size of 2 for the 2-byte indexes.
                            sendPacket[AppIOConst.OFF_MSG_MSG_TYPE] = AppIOConst.REQUEST_ENTRY_DATA;
                            AppFunctions.short2byte(sendPacket,AppIOConst.OFF_MSG_RECORD_SIZE,(short)2);
                            // The entry indexes go out in batches of up to iCount. With 12 entries
                            // a request is sent at i=5 for indexes 0-4, at i=10 for 5-9, and at
                            // i=12 for the last two, 10 and 11.
                            for(int i=1; i<=iTotalLogCnt; i++){
                                iLogCnt++;
                                if(i==iTotalLogCnt||(i % iCount == 0)){
                                    // Each batch packet is the header plus 2 bytes per index, and
                                    // its length field is set to match.
                                    sendPacket2 = new byte[iLogCnt*2+AppIOConst.OFF_MSG_DATA];
                                    System.arraycopy(sendPacket, 0, sendPacket2, 0,AppIOConst.OFF_MSG_DATA);
                                    AppFunctions.int2byte(sendPacket2,AppIOConst.OFF_MSG_MSG_LEN,(iLogCnt*2));
                                    for(int j=0; j<iLogCnt; j++){
                                        // i-iLogCnt+j counts up from the first index of the batch:
                                        // at i=10 with 5 pending it writes 5, 6, 7, 8, 9.
                                        AppFunctions.short2byte(sendPacket2, AppIOConst.OFF_MSG_DATA+2*j, (short)(i-iLogCnt+j));
                                    }

                                    // A batch whose send fails adds nothing to recvTotal, and its
                                    // pending count is still reset below.
                                    if(m_comm2.sendData(sendPacket2)){
                                        recvPacket2 = m_comm2.recvData();
                                        if(recvTotal==null){
                                            // The combined buffer holds the header plus room for
                                            // iTotalLogCnt+1 blocks of 10244 bytes. With 12
                                            // entries that is 133172 bytes after the header.
                                            recvTotal = new byte[iMsgSize*(iTotalLogCnt+1)+AppIOConst.OFF_MSG_DATA];
                                            System.arraycopy(recvPacket2, 0, recvTotal, 0,recvPacket2.length);
                                            // The combined reply is given the page's normal
                                            // download type, the full buffer length and the entry
                                            // count, so later code sees one ordinary reply.
                                            recvTotal[AppIOConst.OFF_MSG_MSG_TYPE]=msgType;
                                            AppFunctions.int2byte(recvTotal,AppIOConst.OFF_MSG_MSG_LEN,(iMsgSize*(iTotalLogCnt+1)));
                                            AppFunctions.short2byte(recvTotal,AppIOConst.OFF_MSG_MAX_COUNT,(short)(iTotalLogCnt));
                                            itotalPoint += recvPacket2.length;
                                        }else{
                                            // Later batch replies are copied from one 10244-byte
                                            // block past their header, iLogCnt blocks each,
                                            // appended at itotalPoint right after the data already
                                            // gathered.
                                            System.arraycopy(recvPacket2, iMsgSize+AppIOConst.OFF_MSG_DATA, recvTotal, itotalPoint,iLogCnt*iMsgSize);
                                            itotalPoint += iLogCnt*iMsgSize;
                                        }
                                    }
                                    // Resets the pending count so the next batch starts at the
                                    // following index.
                                    iLogCnt = 0;

                                }
                            }

                            // The assembled buffer replaces the entry-list reply for the handling
                            // below, or null if no batch was received.
                            recvPacket = recvTotal;
                        }
                    }
                }

                // FFFF and 0xDA responses are passed on raw, except 7F00 and during login
                if(msgId.equals("7F00")) {

                }
                else if((msgId.equals("FFFF") || msgType == AppIOConst.REQUEST_ALL_DOWNLOAD) && !AppGlobal.g_bIsLoginReq) {
                    // For FFFF and all-download requests outside login, the whole raw packet,
                    // header included, is stored as the response without decoding. A null reply
                    // gives false.
                    if(recvPacket != null) {
                        m_comm.m_pageInfo.setRespData(recvPacket);
                        return true;
                    }
                    else {
                        return false;
                    }
                }

                if(recvPacket != null) {
                    // Success
                    if(recvPacket[AppIOConst.OFF_MSG_MSG_RESPONSE] == 0) {
                        // Length and record size are read from the reply header; the record size
                        // is stored so setFieldCount and makeReceiveData can step through records.
                        msgLen = AppFunctions.byte2int(recvPacket, AppIOConst.OFF_MSG_MSG_LEN);
                        recordSize = AppFunctions.byte2short(recvPacket, AppIOConst.OFF_MSG_RECORD_SIZE);
                        m_comm.m_pageInfo.setRecordSize(recordSize);

                        // A zero-length payload skips decoding, and the previous response data on
                        // the page info stays as it was.
                        if(msgLen > 0) {
                            // Guards the copies below: the stated payload must fit inside the
                            // received packet.
                            checkLength(recvPacket, AppIOConst.OFF_MSG_DATA, msgLen);
                            // In case of the menu with one page, keep data in buffer
                            if(((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1
                               ||(Integer.parseInt(msgId,16)>=0xa101&&Integer.parseInt(msgId,16)<=0xa203)) {
                                // Single-page menus and ids A101 to A203 keep the whole payload as
                                // record data with no field-type prefix.
                                recvData = new byte[msgLen];
                                System.arraycopy(recvPacket, AppIOConst.OFF_MSG_DATA, recvData, 0, msgLen);

                                if(Integer.parseInt(msgId,16)>=0xa101
                                   &&Integer.parseInt(msgId,16)<=0xa203){
                                    // Only ids A101 to A203 recompute the field count here;
                                    // single-page menus keep the count already on the page info.
                                    setFieldCount();
                                }

                            }
                            else {
                                // Get field type
                                fieldInfo = new byte[recordSize];
                                // Otherwise the payload starts with one record-sized block of
                                // field-type bytes. With msgLen 100 and recordSize 20, fieldInfo
                                // gets 20 bytes and recvData gets 80, which is four records.
                                recvData = new byte[msgLen - recordSize];

                                // The reply header is kept on the connection for use after this
                                // call.
                                System.arraycopy(recvPacket, 0, m_comm.m_respHeader, 0, AppIOConst.OFF_MSG_DATA);
                                System.arraycopy(recvPacket, AppIOConst.OFF_MSG_DATA, fieldInfo, 0, recordSize);
                                System.arraycopy(recvPacket, recordSize+AppIOConst.OFF_MSG_DATA, recvData, 0, msgLen - recordSize);

                                if(msgId.equals("2800")) {
                                    AppNumPlan.setNumPlanData(recvData);
                                }
                                else if(msgId.equals("3302")) {
                                    AppNetDial.setNetDialData(recvData);
                                }
                                else if(msgId.equals("5D06")){
                                    /* Use menu setting. */
                                    AppGlobal.g_useMenu.clear();
                                    String mmc;
                                    for(int i = 0;i < recvData.length;i+=4){
                                        // Each 4-byte entry holds a 2-byte menu number and a flag
                                        // byte at offset 2. The number becomes its four-digit
                                        // uppercase hex form, so 0x2800 is read as 10240 and
                                        // stored as key "2800".
                                        mmc = AppFunctions.unsignedValue(AppFunctions.byte2short(recvData,i));
                                        mmc = String.format("%04x", Integer.parseInt(mmc)).toUpperCase();

                                        // The value is the signed flag byte as a string, so bytes
                                        // above 127 are stored as negative text.
                                        AppGlobal.g_useMenu.put(mmc,recvData[i+2]+"");
                                    }

                                }
                                else if(msgId.equals("9101")) {
                                    AppDateTimer.setTimeZone(recvData, 12);
                                }
                                else if(msgId.equals("9102")) {
                                    AppRunConference.setLinkData(recvData);
                                }
                                else if(msgId.equals("2103")) {
                                    AppDateTimer.setSystemTime(recvData);
                                }
                                else if(msgId.equals("2217")) {
                                    AppNetwork.setAddressSVMi20i(recvData);
                                    if(AppGlobal.g_bIsLoginReq) {
                                        // During login a 2217 reply without an address or FTP port
                                        // stops the download with false.
                                        if(AppNetwork.m_address_SVMi20i.equals("") ||
                                           AppNetwork.m_ftp_port_SVMi20i == 0) {
                                            return false;
                                        }
                                    }
                                }
                                else if(msgId.equals("5210")){
                                    // The flag is at payload byte 293, so at least 294 bytes are
                                    // needed to read it; shorter data turns sftp on.
                                    if(recvData.length>=294){
                                        AppRunInfo.setVmSftpEnable(recvData[293]==1)  ;
                                    }
                                    else{
                                        // Data without the sftp flag: enable sftp
                                        AppRunInfo.setVmSftpEnable(true);
                                    }
                                }

                                // The field count is recomputed before the field types are stored
                                // and the records are decoded, since makeReceiveData reads that
                                // count.
                                setFieldCount();
                                m_comm.m_pageInfo.setFieldType(fieldInfo);
                            }

                            // Parse the response data into records
                            m_comm.m_pageInfo.setRespData(recvData);
                            // Decodes the stored bytes into record lists on the page info through
                            // m_comm.
                            makeReceiveData();

                        }

                        // During login a 2217 download returns false even after its data was
                        // parsed and stored through AppNetwork.
                        if(AppGlobal.g_bIsLoginReq && msgId.equals("2217")) {
                            return false;
                        }

                        return true;

                    }
                    // Fail, show error message
                    else {
                        if(AppGlobal.g_bIsLoginReq && msgId.equals("2217")) {
                            return false;
                        }
                        // Any non-zero response byte is passed to the connection's error display,
                        // except for 2217 during login, which returns false silently.
                        m_comm.dispErrorMessage(recvPacket[AppIOConst.OFF_MSG_MSG_RESPONSE]);
                        return false;
                    }
                }
                else {
                    // No response
                    if(AppGlobal.g_bIsServerIP) {
                        // The link message and disconnect happen only when g_bIsServerIP is set;
                        // in every case the result is false.
                        AppGlobal.showErrorMessage("", AppLang.getText("Check the link between DM and System."));
                        // On systems 4, 52, 2 and 50 a single-page menu keeps the connection; any
                        // other case disconnects.
                        if((AppRunInfo.getSystem()==4 || AppRunInfo.getSystem()==52 || AppRunInfo.getSystem()==2 || AppRunInfo.getSystem()==50)
                           && ((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1) {
                            ;
                        }
                        else {
                            AppMenuActions.disconnectSystem();
                        }
                    }
                    return false;
                }
            }
            else {
                // Sending failed
                if(AppGlobal.g_bIsServerIP) {
                    AppGlobal.showErrorMessage("", AppLang.getText("Check the link between DM and System."));
                    if((AppRunInfo.getSystem()==4 || AppRunInfo.getSystem()==52 || AppRunInfo.getSystem()==2 || AppRunInfo.getSystem()==50)
                       && ((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1) {
                        ;
                    }
                    else {
                        AppMenuActions.disconnectSystem();
                    }
                }
                // A failed send is handled like a missing reply: optional message and disconnect,
                // then false.
                return false;
            }
        }
        catch (Exception ex) {

            // Only message 7F05 offers to open the system's web login page; every other exception
            // shows a download failure and disconnects.
            if(msgId.equals("7F05")){
                int response = 0;
                response = JOptionPane.showConfirmDialog(null,
                        AppLang.getText("This system is not support the function. Do you disconnect DM and execute the Webmmc?"),
                        AppLang.getText(""),JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION){
                    try {
                        // The server IP comes from the LINK_INFO table in the stored properties.
                        Hashtable hash = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
                        String ipServer = (String) hash.get("IP_ADDRESS");

                        String osName = System.getProperty("os.name");
                        osName = osName.toLowerCase();
                        String url = "https://"+ipServer+"/login/login.php";

                        // The opener is chosen by the lowercase os.name: Windows, then macOS, then
                        // names containing nix or nux. Any other OS opens nothing but still
                        // disconnects.
                        if (osName.indexOf("win") >= 0) {
                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
                        } else if (osName.indexOf("mac") >= 0) {
                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec("open " + url);
                        } else if (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0) {
                            String[] browsers = { "epiphany", "firefox", "mozilla", "konqueror","netscape", "opera", "links", "lynx" };

                            // the url is passed as a positional parameter, not inside the script
                            StringBuffer cmd = new StringBuffer();
                            // Builds a chain such as epiphany "$1" || firefox "$1" || ..., so each
                            // browser is tried in order until one exits with success.
                            for (int i = 0; i < browsers.length; i++)
                                cmd.append((i == 0 ? "" : " || ") + browsers[i] + " \"$1\" ");

                            // The script is run by sh -c, and the url follows as its first
                            // positional parameter, which the script reads as "$1".
                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });

                        }
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // After a yes answer the session disconnects whether or not a browser started.
                    AppMenuActions.disconnectSystem();
                }
            }
            else{
                AppGlobal.showErrorMessage("", AppLang.getText("Failed to download data."));
                AppMenuActions.disconnectSystem();
            }

            return false;
        }
    }

    /**
     * Does the same download as requestDownload but for the given page info, which it sets on the
     * connection. It skips run-mode-2 entry batching and shows no error message for a non-zero
     * response byte. Decoding goes through setFieldCount2 and makeReceiveData2, which read
     * m_comm2.
     */
    public static synchronized boolean requestDownloadByPageInfo(AppComm comm, AppPageInfo pageinfo) {
        byte[] sendPacket = null;
        byte[] recvPacket = null;
        byte[] reqData    = null;
        byte[] recvData   = null;
        byte[] fieldInfo  = null;
        String msgId  = "";
        byte   msgType = 0;
        int    msgLen  = 0;
        int    recordSize = 0;

        m_comm2 = comm;
        // Replaces the connection's page info, so the caller's connection decodes into the given
        // page info from here on.
        m_comm2.m_pageInfo = pageinfo;

        try{
            reqData = pageinfo.getReqData();

            // make message header
            if(reqData != null) msgLen = reqData.length;
            pageinfo.setMsgLength(msgLen);
            // The connection's message type is set from the page before the header is built, so
            // the header carries the download type.
            m_comm2.m_msgType = m_comm2.m_pageInfo.getDownMsgType();
            m_comm2.makeMessageHeader();

            // joint message header + data
            sendPacket = new byte[msgLen + AppIOConst.OFF_MSG_DATA];
            System.arraycopy(m_comm2.m_header, 0, sendPacket, 0, AppIOConst.OFF_MSG_DATA);

            if(msgLen > 0) System.arraycopy(reqData, 0, sendPacket, AppIOConst.OFF_MSG_DATA, msgLen);

            // get message id & type
            msgId   = pageinfo.getMsgId();
            msgType = pageinfo.getDownMsgType();

            // send downloading data to server
            if(m_comm2.sendData(sendPacket)) {

                recvPacket = m_comm2.recvData();

                // Same raw pass-through rule as requestDownload: FFFF or all-download requests
                // outside login, with 7F00 excluded, store the whole packet undecoded.
                if(!msgId.equals("7F00") && (msgId.equals("FFFF") || msgType == AppIOConst.REQUEST_ALL_DOWNLOAD) && !AppGlobal.g_bIsLoginReq) {
                    if(recvPacket != null) {
                        pageinfo.setRespData(recvPacket);
                        return true;
                    }
                    else {
                        return false;
                    }
                }

                if(recvPacket != null) {
                    // Success
                    if(recvPacket[AppIOConst.OFF_MSG_MSG_RESPONSE] == 0) {
                        msgLen = AppFunctions.byte2int(recvPacket, AppIOConst.OFF_MSG_MSG_LEN);
                        recordSize = AppFunctions.byte2short(recvPacket, AppIOConst.OFF_MSG_RECORD_SIZE);
                        pageinfo.setRecordSize(recordSize);

                        if(msgLen > 0) {
                            checkLength(recvPacket, AppIOConst.OFF_MSG_DATA, msgLen);
                            // In case of the menu with one page, keep data in buffer
                            if(((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1
                               ||(Integer.parseInt(msgId,16)>=0xa101&&Integer.parseInt(msgId,16)<=0xa203)) {
                                recvData = new byte[msgLen];
                                System.arraycopy(recvPacket, AppIOConst.OFF_MSG_DATA, recvData, 0, msgLen);

                                if(Integer.parseInt(msgId,16)>=0xa101
                                   &&Integer.parseInt(msgId,16)<=0xa203){
                                    // Ids A101 to A203 get their field count recomputed through
                                    // m_comm2, whose page info is the argument.
                                    setFieldCount2();
                                }

                            }
                            else {
                                // Get field type
                                fieldInfo = new byte[recordSize];
                                recvData = new byte[msgLen - recordSize];

                                // As in requestDownload, the first recordSize payload bytes are
                                // field types and the rest are records.
                                System.arraycopy(recvPacket, 0, m_comm2.m_respHeader, 0, AppIOConst.OFF_MSG_DATA);
                                System.arraycopy(recvPacket, AppIOConst.OFF_MSG_DATA, fieldInfo, 0, recordSize);
                                System.arraycopy(recvPacket, recordSize + AppIOConst.OFF_MSG_DATA, recvData, 0, msgLen - recordSize);

                                if(msgId.equals("2800")) {
                                    AppNumPlan.setNumPlanData(recvData);
                                }
                                else if(msgId.equals("3302")) {
                                    AppNetDial.setNetDialData(recvData);
                                }
                                else if(msgId.equals("5D06")){
                                    /* Use menu setting. */
                                    AppGlobal.g_useMenu.clear();
                                    String mmc;
                                    for(int i = 0;i < recvData.length;i+=4){
                                        mmc = AppFunctions.unsignedValue(AppFunctions.byte2short(recvData,i));
                                        mmc = String.format("%04x", Integer.parseInt(mmc)).toUpperCase();

                                        AppGlobal.g_useMenu.put(mmc,recvData[i+2]+"");
                                    }

                                }
                                else if(msgId.equals("9101")) {
                                    AppDateTimer.setTimeZone(recvData, 12);
                                }
                                else if(msgId.equals("9102")) {
                                    AppRunConference.setLinkData(recvData);
                                }
                                else if(msgId.equals("2103")) {
                                    AppDateTimer.setSystemTime(recvData);
                                }
                                else if(msgId.equals("2217")) {
                                    AppNetwork.setAddressSVMi20i(recvData);
                                    if(AppGlobal.g_bIsLoginReq) {
                                        if(AppNetwork.m_address_SVMi20i.equals("") ||
                                           AppNetwork.m_ftp_port_SVMi20i == 0) {
                                            return false;
                                        }
                                    }
                                }
                                else if(msgId.equals("5210")){
                                    if(recvData.length>=294){
                                        AppRunInfo.setVmSftpEnable(recvData[293]==1)  ;
                                    }
                                    else{
                                        // Data without the sftp flag: enable sftp
                                        AppRunInfo.setVmSftpEnable(true);
                                    }
                                }

                                // The count must be set before makeReceiveData2 runs, because it
                                // limits how many fields each record decodes.
                                setFieldCount2();
                                pageinfo.setFieldType(fieldInfo);
                            }

                            // Parse the response data into records
                            pageinfo.setRespData(recvData);
                            // Decodes the stored bytes into record lists on the given page info.
                            makeReceiveData2();

                        }

                        if(AppGlobal.g_bIsLoginReq && msgId.equals("2217")) {
                            return false;
                        }

                        return true;

                    }
                    // Fail
                    else {
                        if(AppGlobal.g_bIsLoginReq && msgId.equals("2217")) {
                            return false;
                        }
                        // A non-zero response byte returns false without showing any message,
                        // unlike requestDownload.
                        return false;
                    }
                }
                else {
                    // No response
                    if(AppGlobal.g_bIsServerIP) {
                        AppGlobal.showErrorMessage("", AppLang.getText("Check the link between DM and System."));
                        if((AppRunInfo.getSystem()==4 || AppRunInfo.getSystem()==52 || AppRunInfo.getSystem()==2 || AppRunInfo.getSystem()==50)
                           && ((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1) {
                            ;
                        }
                        else {
                            AppMenuActions.disconnectSystem();
                        }
                    }
                    return false;
                }
            }
            else {
                // Sending failed
                if(AppGlobal.g_bIsServerIP) {
                    AppGlobal.showErrorMessage("", AppLang.getText("Check the link between DM and System."));
                    if((AppRunInfo.getSystem()==4 || AppRunInfo.getSystem()==52 || AppRunInfo.getSystem()==2 || AppRunInfo.getSystem()==50)
                       && ((AppTreeNode)AppProperty.m_allMmcList.get(msgId)).getMenuKind() == 1) {
                        ;
                    }
                    else {
                        AppMenuActions.disconnectSystem();
                    }
                }
                return false;
            }
        }
        catch (Exception ex) {
            // Same 7F05 web-login offer and fallback failure handling as requestDownload.
            if(msgId.equals("7F05")){
                int response = 0;
                response = JOptionPane.showConfirmDialog(null,
                        AppLang.getText("This system is not support the function. Do you disconnect DM and execute the Webmmc?"),
                        AppLang.getText(""),JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION){
                    try {
                        Hashtable hash = (Hashtable)AppProperty.m_properties.get("LINK_INFO");
                        String ipServer = (String) hash.get("IP_ADDRESS");

                        String osName = System.getProperty("os.name");
                        osName = osName.toLowerCase();
                        String url = "https://"+ipServer+"/login/login.php";

                        if (osName.indexOf("win") >= 0) {
                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
                        } else if (osName.indexOf("mac") >= 0) {
                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec("open " + url);
                        } else if (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0) {
                            String[] browsers = { "epiphany", "firefox", "mozilla", "konqueror","netscape", "opera", "links", "lynx" };

                            // the url is passed as a positional parameter, not inside the script
                            StringBuffer cmd = new StringBuffer();
                            for (int i = 0; i < browsers.length; i++)
                                cmd.append((i == 0 ? "" : " || ") + browsers[i] + " \"$1\" ");

                            AppGlobal.g_dataProcess = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });

                        }
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    AppMenuActions.disconnectSystem();
                }
            }
            else{
                AppGlobal.showErrorMessage("", AppLang.getText("Failed to download data."));
                AppMenuActions.disconnectSystem();
            }
            return false;
        }
    }

    /**
     * Throws when offset or length is negative or the span passes the end. The check compares
     * against packet.length - offset, so offset+length is never computed. For a 50-byte packet at
     * offset 20, a length of 40 is over the 30 available and throws.
     */
    private static void checkLength(byte[] packet, int offset, int length) throws IOException {
        if(offset < 0 || length < 0 || length > packet.length - offset) {
            throw new IOException("Invalid message length: " + length);
        }
    }

    /**
     * Sums field sizes in data-type order until they reach the record size, and stores how many
     * fields that took. With sizes 1, 2, 4, 1 and record size 7, positions run 1, 3, 7, so the
     * count is 3. If the sizes run out before reaching the record size, no count is stored and the
     * old one stays.
     */
    private static void setFieldCount(){
        int pos = 0;
        int rcdSize = m_comm.m_pageInfo.getRecordSize();
        int cnt = 0;
        for(int j = 0; j < m_comm.m_pageInfo.getDataType().length; j++) {
            // The check comes before adding the next size, so a field that starts at or past the
            // record size is not counted.
            if(pos >= rcdSize) {
                m_comm.m_pageInfo.setFieldCount(cnt);
                break;
            }
            pos += m_comm.m_pageInfo.getDataSize(j);
            cnt++;
        }
    }

    /**
     * Same count as setFieldCount, but for m_comm2's page info, used by requestDownloadByPageInfo.
     */
    private static void setFieldCount2(){
        int pos = 0;
        int rcdSize = m_comm2.m_pageInfo.getRecordSize();
        int cnt = 0;
        for(int j = 0; j < m_comm2.m_pageInfo.getDataType().length; j++) {
            if(pos >= rcdSize) {
                m_comm2.m_pageInfo.setFieldCount(cnt);
                break;
            }
            pos += m_comm2.m_pageInfo.getDataSize(j);
            cnt++;
        }
    }

    /**
     * Splits the response bytes on m_comm's page info into records of recordSize bytes and decodes
     * each field by its type code into a string. The result is a list of per-record lists, stored
     * with setRecvData.
     */
    @SuppressWarnings("unchecked")
    public static void makeReceiveData() {
        ArrayList recvRecord = null;
        ArrayList recvPacket = new ArrayList();

        byte[]  recvData = m_comm.m_pageInfo.getRespData();

        int[] typeList = m_comm.m_pageInfo.getDataType();
        int[] sizeList = m_comm.m_pageInfo.getDataSize();

        short sValue = 0;
        int   iValue = 0;

        int recordSize = m_comm.m_pageInfo.getRecordSize();

        int pos = 0;
        String value = "";

        // The outer step is the record size, so each record's fields are read from the start of
        // its block, whatever the decoded sizes add up to.
        for(int i = 0; i < recvData.length; i += recordSize) {
            pos = i;

            recvRecord = new ArrayList();

            // Only the first getFieldCount fields are decoded per record.
            for(int j = 0; j < m_comm.m_pageInfo.getFieldCount(); j++) {
                // A last record shorter than the others ends early, so its list has fewer entries.
                if(pos >= recvData.length) {
                    break;
                }

                // A type code with no case adds nothing, but pos still advances, so later values
                // sit one index earlier in that record.
                switch(typeList[j]) {
                    case 0:
                    case 1:
                    case 13:
                        value = AppFunctions.unsignedValue(recvData[pos]);
                        // One-byte values: 255 becomes blank, except for type 13 or when the
                        // page's field type for this field is 4.
                        if(typeList[j]!=13
                           &&!(m_comm.m_pageInfo.getFieldType(j)==4)
                           &&value.equals("255")) {
                            recvRecord.add("");
                        }
                        else {
                            // Type 1 is shown one higher than stored, so a stored 4 appears as
                            // "5".
                            if(typeList[j] == 1 ) {
                                recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                            }
                            else {
                                recvRecord.add(value);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                    case 14:
                    case 16:
                        sValue = AppFunctions.byte2short(recvData, pos);
                        // Type 16 is read signed, so 0xFFFF gives "-1" and never meets the 65535
                        // blank check; the other two-byte types read it as 65535.
                        if(typeList[j]!=16){
                            value = AppFunctions.unsignedValue(sValue);
                        }else{
                            value = String.valueOf(sValue);
                        }

                        // 65535 is blank except for type 14; type 3 is shown one higher than
                        // stored.
                        if(typeList[j]!=14
                                &&value.equals("65535")) {
                            recvRecord.add("");
                        }
                        else {
                            if(typeList[j] == 3 ) {
                                recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                            }
                            else {
                                recvRecord.add(value);
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        iValue = AppFunctions.byte2int(recvData, pos);
                        value = AppFunctions.unsignedValue(iValue);
                        // All-ones four-byte values are blank for both 4 and 5.
                        if(value.equals("4294967295")) {
                            recvRecord.add("");
                        }
                        else {
                            if(typeList[j] == 4 ) {
                                recvRecord.add(value);
                            }
                            else {
                                // Type 5 is shown one higher than stored; type 4 is shown as
                                // stored.
                                recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                            }
                        }
                        break;
                    case 6:
                        recvRecord.add(AppFunctions.byte2ip(recvData, pos, sizeList[j]));
                        break;
                    case 7:
                        recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j]));
                        break;
                    case 8:
                        // Type 8 reads two bytes at pos and pos+1.
                        recvRecord.add(AppFunctions.byte2tel(recvData[pos], recvData[pos+1]));
                        break;
                    case 9:
                        // Type 9 looks up the unsigned two-byte value in the numbering plan loaded
                        // from message 2800.
                        recvRecord.add(AppNumPlan.getTelNumber(Integer.parseInt(AppFunctions.unsignedValue(AppFunctions.byte2short(recvData, pos)))));
                        break;
                    case 10:
                        recvRecord.add(AppFunctions.byte2mac(recvData, pos));
                        break;
                    case 11:
                        recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), true));
                        break;
                    case 12:
                        recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), false));
                        break;
                    case 15:
                        sValue = AppFunctions.byte2short(recvData, pos);
                        value = AppFunctions.unsignedValue(sValue);
                        {
                            int port = Integer.parseInt(value);
                            String tel = AppNumPlan.getTelNumber(port);
                            if(tel.equals("")) {
                                // With no plan entry, the value is written as four hex digits with
                                // A as *, B as #, and F removed. For example 0x12AF becomes
                                // "12AF", then "12*F", then "12*".
                                tel = String.format("%04x", port).toUpperCase();
                                tel = tel.replaceAll("A", "*");
                                tel = tel.replaceAll("B", "#");
                                tel = tel.replaceAll("F", "");
                                recvRecord.add(tel);
                            }
                            else {
                                recvRecord.add(tel);
                            }
                        }
                        break;
                    case 17:
                        // Type 17 decodes as UTF-8; type 18 gives a hex string of the field bytes.
                        recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j],"UTF-8"));
                        break;
                    case 18:
                        recvRecord.add(AppFunctions.byte2hex(recvData, pos, sizeList[j]));
                        break;
                    case 19:
                        // Type 19 decodes as ISO-8859-1 when the country code is 9; otherwise it
                        // uses the same decoding as type 7.
                        if(AppRunInfo.getCountry() == 9){
                            recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j],"ISO-8859-1"));
                        }else{
                            recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j]));
                        }

                        break;
                }

                // pos always advances by the declared size, including for types whose decoder
                // reads a fixed width.
                pos += sizeList[j];
            }

            // Every record block adds one list, even if its first field was past the data and the
            // list is empty.
            recvPacket.add(recvRecord);
        }

        // Replaces any records decoded earlier on this page info.
        m_comm.m_pageInfo.setRecvData(recvPacket);
    }

    /**
     * Same decoding as makeReceiveData, reading and writing m_comm2's page info. Callers must set
     * m_comm2 first, as requestDownloadByPageInfo does.
     */
    @SuppressWarnings("unchecked")
    public static void makeReceiveData2() {
        ArrayList recvRecord = null;
        ArrayList recvPacket = new ArrayList();

        byte[]  recvData = m_comm2.m_pageInfo.getRespData();

        int[] typeList = m_comm2.m_pageInfo.getDataType();
        int[] sizeList = m_comm2.m_pageInfo.getDataSize();

        short sValue = 0;
        int   iValue = 0;

        int recordSize = m_comm2.m_pageInfo.getRecordSize();

        int pos = 0;
        String value = "";

        for(int i = 0; i < recvData.length; i += recordSize) {
            pos = i;

            recvRecord = new ArrayList();

            for(int j = 0; j < m_comm2.m_pageInfo.getFieldCount(); j++) {
                if(pos >= recvData.length) {
                    break;
                }

                switch(typeList[j]) {
                case 0:
                case 1:
                case 13:
                    value = AppFunctions.unsignedValue(recvData[pos]);
                    if(typeList[j]!=13
                       &&!(m_comm2.m_pageInfo.getFieldType(j)==4)
                       &&value.equals("255")) {
                        recvRecord.add("");
                    }
                    else {
                        if(typeList[j] == 1 ) {
                            recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                        }
                        else {
                            recvRecord.add(value);
                        }
                    }
                    break;
                case 2:
                case 3:
                case 14:
                case 16:
                    sValue = AppFunctions.byte2short(recvData, pos);
                    if(typeList[j]!=16){
                        value = AppFunctions.unsignedValue(sValue);
                    }else{
                        value = String.valueOf(sValue);
                    }

                    if(typeList[j]!=14
                            &&value.equals("65535")) {
                        recvRecord.add("");
                    }
                    else {
                        if(typeList[j] == 3 ) {
                            recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                        }
                        else {
                            recvRecord.add(value);
                        }
                    }
                    break;
                case 4:
                case 5:
                    iValue = AppFunctions.byte2int(recvData, pos);
                    value = AppFunctions.unsignedValue(iValue);
                    if(value.equals("4294967295")) {
                        recvRecord.add("");
                    }
                    else {
                        if(typeList[j] == 4 ) {
                            recvRecord.add(value);
                        }
                        else {
                            recvRecord.add(String.valueOf(Integer.parseInt(value)+1));
                        }
                    }
                    break;
                case 6:
                    recvRecord.add(AppFunctions.byte2ip(recvData, pos, sizeList[j]));
                    break;
                case 7:
                    recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j]));
                    break;
                case 8:
                    recvRecord.add(AppFunctions.byte2tel(recvData[pos], recvData[pos+1]));
                    break;
                case 9:
                    recvRecord.add(AppNumPlan.getTelNumber(Integer.parseInt(AppFunctions.unsignedValue(AppFunctions.byte2short(recvData, pos)))));
                    break;
                case 10:
                    recvRecord.add(AppFunctions.byte2mac(recvData, pos));
                    break;
                case 11:
                    recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), true));
                    break;
                case 12:
                    recvRecord.add(AppFunctions.byte2bit(Integer.parseInt(AppFunctions.unsignedValue(recvData[pos])), false));
                    break;
                case 15:
                    sValue = AppFunctions.byte2short(recvData, pos);
                    value = AppFunctions.unsignedValue(sValue);
                    {
                        int port = Integer.parseInt(value);
                        String tel = AppNumPlan.getTelNumber(port);
                        if(tel.equals("")) {
                            tel = String.format("%04x", port).toUpperCase();
                            tel = tel.replaceAll("A", "*");
                            tel = tel.replaceAll("B", "#");
                            tel = tel.replaceAll("F", "");
                            recvRecord.add(tel);
                        }
                        else {
                            recvRecord.add(tel);
                        }
                    }
                    break;
                case 17:
                    recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j],"UTF-8"));
                    break;
                case 18:
                    recvRecord.add(AppFunctions.byte2hex(recvData, pos, sizeList[j]));
                    break;
                case 19:
                    if(AppRunInfo.getCountry() == 9){
                        recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j],"ISO-8859-1"));
                    }else{
                        recvRecord.add(AppFunctions.byte2str(recvData, pos, sizeList[j]));
                    }

                    break;
                }

                pos += sizeList[j];
            }

            recvPacket.add(recvRecord);
        }

        // The decoded records go to the page info passed to requestDownloadByPageInfo.
        m_comm2.m_pageInfo.setRecvData(recvPacket);
    }

}
