/*
 * Wraps a com.oroinc FTP client for exchanging files with one server. The server address and port
 * come from the LINK_INFO properties table, and the login comes from AppRunInfo. connect() must
 * run first: it opens the socket, checks the greeting, logs in and picks passive or active data
 * mode. Every other method then issues commands over that same m_ftpClient session, so settings
 * such as the transfer type carry over between calls. Most methods report failures through
 * AppGlobal.showErrorMessage and return false, an empty collection or partial data instead of
 * throwing.
 */
package com.sec.osdm.io;

import com.oroinc.net.ftp.FTPClient;
import com.oroinc.net.ftp.FTPFile;
import com.oroinc.net.ftp.FTPReply;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class AppFTPClient
{
    /**
     * The one session shared by every method; its connected and logged-in state is set only by
     * connect() and ended by disConnect() or abort().
     */
    private FTPClient m_ftpClient   = null;

    private String m_ftpIP = null;
    private int m_ftpPort = 0;
    private String m_ftpID = null;
    private String m_ftpPW = null;
    
    /**
     * Only gathers settings; no network traffic happens until connect().
     */
    public AppFTPClient()
    {
        @SuppressWarnings("unchecked")
        Hashtable<String, String>   linkInfo    = (Hashtable<String, String>)AppProperty.m_properties.get("LINK_INFO");
        m_ftpIP = linkInfo.get("IP_ADDRESS");
        // Integer.parseInt throws NumberFormatException when FTP_PORT is missing or not numeric,
        // so a bad LINK_INFO entry makes construction fail.
        m_ftpPort = Integer.parseInt(linkInfo.get("FTP_PORT"));
        
        m_ftpClient = new FTPClient();
        m_ftpID = AppRunInfo.getVmFtpID();
        m_ftpPW = AppRunInfo.getVmFtpPW();
    }
    
    /**
     * Overrides the address read from LINK_INFO; connect() reads the field each time, so the new
     * value applies from the next connect().
     */
    public void setServerIP(String server)
    {
        m_ftpIP = server;
    }
    
    /**
     * Like setServerIP, the new port is used only by the next connect().
     */
    public void setFtpPort(int port)
    {
        m_ftpPort = port;
    }
    
    /**
     * Returns true only after the socket opens, the greeting is positive, login succeeds and a
     * data mode is chosen; each failing step shows its own message and returns false.
     */
    public boolean connect()
    {
        try
        {
            // An open session is logged out and closed first, so connect() can be called again to
            // start a fresh session.
            if (m_ftpClient.isConnected() == true)
                disConnect();
                
            m_ftpClient.connect(m_ftpIP, m_ftpPort);
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to connect to FTP server."));
            return false;
        }
        
        int reply = m_ftpClient.getReplyCode();
        // Positive completion means a 2xx reply: a 220 greeting passes, while a 421 is rejected
        // and the socket is closed.
        if (!FTPReply.isPositiveCompletion(reply))
        {
            disConnect();
            AppGlobal.showErrorMessage("", AppLang.getText("FTP server refused connection."));
            return false;
        }
        
        try
        {
            if (m_ftpClient.login(m_ftpID, m_ftpPW) == false)
            {
                disConnect();
                AppGlobal.showErrorMessage("", AppLang.getText("Failed to login to FTP server"));
                return false;
            }
            
            // fall back to active mode when the server rejects PASV
            if (m_ftpClient.sendCommand("PASV") == 500)
            {
                m_ftpClient.enterLocalActiveMode();
            }
            else
            {
                // sendCommand returns the reply code, so any answer other than exactly 500 lands
                // here, for example 227 or 502, and passive mode is kept.
                m_ftpClient.enterLocalPassiveMode();
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to login to FTP server"));
            return false;
        }
        
        return true;
    }
    
    /**
     * Maps each plain file's name to its size as decimal text, e.g. 2048 bytes becomes "2048";
     * directories are skipped, and a failed listing yields an empty map after the message.
     */
    public HashMap<String, String> getFileSize(String directory)
    {
        HashMap<String, String> hmSize = new HashMap<String, String>();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(directory);
            
            // A null listing is treated like an empty directory.
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isFile() == true)
                    {
                        hmSize.put(files[i].getName(), String.format("%s", files[i].getSize()));
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("File not found."));
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not files."));
        }

        return hmSize;
    }
    
    /**
     * Values are the Date's toString text, because "%s" formats the Date from
     * getTimestamp().getTime(); they are not epoch milliseconds.
     */
    public HashMap<String, String> getFileDate(String directory)
    {
        HashMap<String, String> hmDate = new HashMap<String, String>();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(directory);
            
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isFile() == true)
                    {
                        hmDate.put(files[i].getName(), String.format("%s", files[i].getTimestamp().getTime()));
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("File not found."));
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not files."));
        }

        return hmDate;
    }
    
    /**
     * Returns every entry name, files and directories alike, in the order the server lists them.
     */
    public ArrayList getList(String dir)
    {
        ArrayList alResult = new ArrayList();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(dir);
            
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    alResult.add(files[i].getName());
                }
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not files."));
        }
        
        return alResult;
    }

    /**
     * Keeps only entries the library parsed as directories; the names are as listed, without the
     * parent path.
     */
    public ArrayList getDirList(String dir)
    {
        ArrayList alResult = new ArrayList();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(dir);
            
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory() == true)
                        alResult.add(files[i].getName());
                }
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not directories."));
        }
        
        return alResult;
    }

    /**
     * Keeps only regular files; links and directories are left out.
     */
    public ArrayList getFileList(String dir)
    {
        ArrayList alResult = new ArrayList();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(dir);
            
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isFile() == true)
                        alResult.add(files[i].getName());
                }
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not files."));
        }
        
        return alResult;
    }
    
    /**
     * Matching appends the dot and is case-sensitive: ext "txt" matches "a.txt" but neither "atxt"
     * nor "a.TXT".
     */
    public ArrayList getFileList(String dir, String ext)
    {
        ArrayList alResult = new ArrayList();
        
        try
        {
            FTPFile [] files = m_ftpClient.listFiles(dir);
            
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isFile() == true && files[i].getName().endsWith("." + ext))
                        alResult.add(files[i].getName());
                }
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not specified files."));
        }
        
        return alResult;
    }
    
    /**
     * Any existing local target is deleted before the download, so after a failed transfer the
     * file is empty or partial rather than holding its old contents.
     */
    public boolean getFile(String source, String target)
    {
        boolean result = false;
        File tFile = new File(target);
        if (tFile.exists() == true)
            tFile.delete();
        
        OutputStream os = null;
        try
        {
            os = new FileOutputStream(tFile); 
            try
            {
                result = m_ftpClient.retrieveFile(source, os);
            }
            finally
            {
                // Closing in finally releases the local file even when retrieveFile throws; a
                // close failure is reported by the generic catch, while result keeps its value.
                os.close();
            }
        }
        catch (FileNotFoundException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("File not found."));
        }
        catch (Exception e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to get file."));
        }
        
        return result;
    }
    
    /**
     * Reads the whole file into a 10 MiB buffer (10240 * 1024 = 10,485,760 bytes) that doubles
     * whenever it fills, decodes it as UTF-8 and splits it on '\n'. StringTokenizer drops empty
     * lines, and CRLF files keep a trailing '\r' on each line. An empty file gives an empty list.
     */
    public ArrayList getFileContents(String file)
    {
        ArrayList alResult = new ArrayList();
        StringTokenizer     token       = null;
        byte [] bytes = new byte [10240 * 1024];
        int count = 0;
        int offset = 0;
        InputStream is = null;
        try
        {
            is = m_ftpClient.retrieveFileStream(file);
            // retrieveFileStream returns null when the server refuses the transfer; throwing here
            // sends that case down the shared error path, with the reply text as the message.
            if (is == null)
                throw new IOException(m_ftpClient.getReplyString());
            try
            {
                while ((count = is.read(bytes, offset, bytes.length - offset)) != -1)
                {
                    offset = offset + count;
                    // With the 10,485,760-byte start, a 25 MB file grows the buffer to 20,971,520
                    // and then to 41,943,040 bytes.
                    if (offset == bytes.length)
                        bytes = Arrays.copyOf(bytes, bytes.length * 2);
                }
            }
            finally
            {
                is.close();
                // After the stream is closed, the server's transfer-complete reply has to be read
                // before the session can carry the next command; this keeps later calls from
                // reading that stale reply.
                m_ftpClient.completePendingCommand();
            }
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("There are not files."));
        }
        
        // If reading failed midway, offset still counts the bytes already read, so those partial
        // contents are still split into lines; a refused transfer leaves offset 0 and gives an
        // empty list.
        String strData = new String(bytes, 0, offset, Charset.forName("UTF-8"));
        if (strData == null || strData.equals("") == true)
            return alResult;
        
        token = new StringTokenizer(strData, "\n");
        while (token.hasMoreTokens())
        {
            alResult.add(token.nextToken());
        }
        
        return alResult;
    }

    /**
     * Entries are paired by index: fileDir.get(i) is the remote path and fileName.get(i) is its
     * key, so fileName must be at least as long as fileDir. A repeated name replaces the earlier
     * entry, and a null name makes Hashtable.put throw NullPointerException.
     */
    public Hashtable getFileContents(ArrayList fileDir, ArrayList fileName)
    {
        Hashtable htResult = new Hashtable();
        
        for(int i=0; i<fileDir.size(); i++)
        {
            StringTokenizer token = null;
            
            // A fresh 1 MiB buffer, doubled whenever it fills, is used for each file, so no data
            // carries over between entries.
            byte[] bytes = new byte[1024*1024];
            
            int count = 0;
            int offset = 0;
            
            try
            {
                InputStream is = m_ftpClient.retrieveFileStream((String)fileDir.get(i));
                // As in the single-file version, a refused transfer becomes an IOException; the
                // message adds the path, and the loop moves on to the next file.
                if (is == null)
                    throw new IOException(m_ftpClient.getReplyString());
                
                try
                {
                    while ((count = is.read(bytes, offset, bytes.length - offset)) != -1)
                    {
                        offset = offset + count;
                        if (offset == bytes.length)
                            bytes = Arrays.copyOf(bytes, bytes.length * 2);
                    }
                }
                finally
                {
                    is.close();
                    // Needed once per file, because the next iteration issues a new retrieve on
                    // the same session.
                    m_ftpClient.completePendingCommand();
                }
            }
            catch (IOException e)
            {
                AppGlobal.showErrorMessage("", ((String)fileDir.get(i))+" >> "+AppLang.getText("There are not files."));
            }
            
            // A file that failed before any bytes arrived also decodes to an empty string and gets
            // no entry.
            String strData = new String(bytes, 0, offset, Charset.forName("UTF-8"));
            // empty files are left out of the result
            if (strData != null && strData.equals("") == false)
            {
                token = new StringTokenizer(strData, "\n");
                ArrayList alResult = new ArrayList();
                
                while (token.hasMoreTokens())
                    alResult.add(token.nextToken());
                
                htResult.put((String)fileName.get(i), alResult);
            }
        }
        return htResult;
    }
    
    /**
     * Same reading as getFileContents(ArrayList, ArrayList), except that every path gets an entry:
     * empty or failed files map to an empty list.
     */
    public Hashtable getFileContentsAll(ArrayList fileDir, ArrayList fileName)
    {
        Hashtable htResult = new Hashtable();
        
        for(int i=0; i<fileDir.size(); i++)
        {
            StringTokenizer token = null;
            
            byte[] bytes = new byte[1024*1024];
            int count = 0;
            int offset = 0;
            
            try
            {
                InputStream is = m_ftpClient.retrieveFileStream((String)fileDir.get(i));
                if (is == null)
                    throw new IOException(m_ftpClient.getReplyString());
                
                try
                {
                    while ((count = is.read(bytes, offset, bytes.length - offset)) != -1)
                    {
                        offset = offset + count;
                        if (offset == bytes.length)
                            bytes = Arrays.copyOf(bytes, bytes.length * 2);
                    }
                }
                finally
                {
                    is.close();
                    m_ftpClient.completePendingCommand();
                }
            }
            catch (IOException e)
            {
                AppGlobal.showErrorMessage("", ((String)fileDir.get(i))+" >> "+AppLang.getText("There are not files."));
            }
            
            String strData = new String(bytes, 0, offset, Charset.forName("UTF-8"));
            // new String never returns null, so this test always passes, and empty data still
            // stores an empty list.
            if (strData != null)
            {
                token = new StringTokenizer(strData, "\n");
                ArrayList alResult = new ArrayList();
                
                while (token.hasMoreTokens())
                    alResult.add(token.nextToken());
                
                htResult.put((String)fileName.get(i), alResult);
            }
        }
        return htResult;
    }
    
    /**
     * Sends with whatever file type the session currently has; unlike putFiles it sets none, so
     * after a putFiles call it still transfers in binary.
     */
    public boolean putFile(String source, String target)
    {
        boolean result = false;
        File putFile = new File(source);
        InputStream is = null;
        try
        {
            is = new FileInputStream(putFile);
            try
            {
                result = m_ftpClient.storeFile(target, is);
                if (result == false)
                    AppGlobal.showErrorMessage("", "storeFile() - " + m_ftpClient.getReplyString());
            }
            finally
            {
                is.close();
            }
        }
        catch (FileNotFoundException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("File not found."));
        }
        catch (IOException e)
        {
            // Covers read errors on the local file and network errors during storeFile; the raw
            // exception message is shown.
            AppGlobal.showErrorMessage("", e.getMessage());
        }
        return result;
    }
    
    public boolean putFiles(String source, String target)
    {
        boolean result = false;
        File putFile = new File(source);
        InputStream is = null;
        try
        {
            // Binary type and stream mode send the bytes unchanged; both stay set on the session
            // for every later transfer, including putFile and the reads.
            m_ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            m_ftpClient.setFileTransferMode(FTPClient.STREAM_TRANSFER_MODE);
            
            is = new FileInputStream(putFile);
            try
            {
                result = m_ftpClient.storeFile(target, is);
                if (result == false)
                    AppGlobal.showErrorMessage("", "storeFile() - " + m_ftpClient.getReplyString());
            }
            finally
            {
                is.close();
            }
        }
        catch (FileNotFoundException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("File not found."));
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", e.getMessage());
        }
        return result;
    }
    
    /**
     * Returns the server's yes or no; a plain refusal returns false with no message, and only an
     * IOException shows one.
     */
    public boolean makeDir(String dir)
    {
        try
        {
            return m_ftpClient.makeDirectory(dir);
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to make directory."));
        }
        
        return false;
    }
    
    /**
     * Paths in later calls are resolved from the new working directory; a false result leaves the
     * directory unchanged.
     */
    public boolean changeDir(String dir)
    {
        try
        {
            return m_ftpClient.changeWorkingDirectory(dir);
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to change directory."));
        }
        
        return false;
    }
    
    /**
     * The server decides whether a non-empty directory can be removed; its refusal simply returns
     * false.
     */
    public boolean removeDir(String dir)
    {
        try
        {
            return m_ftpClient.removeDirectory(dir);
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to delete directory."));
        }
        
        return false;
    }
    
    /**
     * Deletes one remote file; a refusal returns false silently, while an IOException shows a
     * message and returns false.
     */
    public boolean removeFile(String file)
    {
        try
        {
            return m_ftpClient.deleteFile(file);
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed to delete file."));
        }
        
        return false;
    }
    
    /**
     * Logs out before closing, and every exception is swallowed, so this can run on a session that
     * is already closed, as connect() does before reconnecting.
     */
    public void disConnect()
    {
        try
        {
            if (m_ftpClient != null)
            {
                m_ftpClient.logout();
                m_ftpClient.disconnect();
            }
        }
        catch (Exception e)
        {}
    }
    
    /**
     * Closes the socket without logging out, which ends a transfer in progress; unlike disConnect,
     * a failure here shows a message.
     */
    public void abort()
    {
        try
        {
            if (m_ftpClient != null)
                m_ftpClient.disconnect();
        }
        catch (IOException e)
        {
            AppGlobal.showErrorMessage("", AppLang.getText("Failed abort file."));
        }
    }
    
}
