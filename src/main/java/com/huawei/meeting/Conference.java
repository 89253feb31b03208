/*
 * Holds one process-wide bridge to a native conferencing library: settings are first stored in
 * fields, then serialized into XML messages that the init, ISV and tunnel calls hand to native
 * methods. Callers must set DPI, log levels, paths and camera names before initSDK, because
 * initSDK reads those fields only at the moment it builds its message. Listeners are kept in a map
 * keyed by call id. callback fans a native event out to every listener, while multicallback
 * delivers it only to the listener under its key. Both delivery paths widen a 32-bit word
 * parameter that arrived negative back to its unsigned value.
 */
package com.huawei.meeting;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Conference
{
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private Conference()
    {
    }
    
    public float getDevXdpi()
    {
    	return devXDpi;
    }
    
    public float getDevYdpi()
    {
    	return devYDpi;
    }
    
    public static Conference getInstance()
    {
        // Created lazily on the first call; later calls return the same object, so settings stored
        // by the setters persist across callers.
        if (instance == null)
        {
            instance = new Conference();
        }
        return instance;
    }

    public void addCallback(int callId, IConfCallback callback)
    {	
    	// A second registration with the same id replaces the earlier listener, since the map
    	// holds one entry per key.
    	callbackMap.put(callId, callback);
    }
    
    public void removeCallback(int callId)
    {
    	callbackMap.remove(callId);
    }
    
    /**
     * Delivers one native event to every registered listener, in the map's iteration order, which
     * HashMap does not define.
     */
    public void callback(int conf_id, int msg, long wparam, String data, byte[] bytedata)
    {
    	// native side passes an unsigned 32-bit value
    	if (wparam < 0)
        {
        	// Adds 2^32 to restore the unsigned value: wparam -1 becomes 4294967295 and
        	// -2147483648 becomes 2147483648, while values of zero or above pass unchanged.
        	wparam = 4294967296L + wparam;
        }	
    	
    	for( int key: callbackMap.keySet() )
    	{
    		IConfCallback callback = callbackMap.get(key);
    		// A key mapped to null is skipped rather than dereferenced.
    		if (null != callback)
    		{
    			callback.confMsgNotify(conf_id, msg, wparam, data, bytedata);
    		}
    	}
    }
    
    /**
     * Unlike callback, this reaches only the listener registered under key; an unknown key yields
     * null and the event is dropped.
     */
    public void multicallback(int key, int conf_id, int msg, long wparam, String data, byte[] bytedata)
    {
    	// Same unsigned widening as in callback, e.g. -5 becomes 4294967291.
    	if (wparam < 0)
        {
        	wparam = 4294967296L + wparam;
        }
    	
    	IConfCallback callback = callbackMap.get(key);
		if (null != callback)
		{
			callback.confMsgNotify(conf_id, msg, wparam, data, bytedata);
		}

    }
    
    public void setDpi(float dpiX, float dpiY)
    {
    	devXDpi = dpiX;
    	devYDpi = dpiY;
    }
    
    public void setLogLevel(int media_level, int sdk_level)
    {
    	mediaLogLevel = media_level;
    	sdkLogLevel = sdk_level;
    }
    
    public void setPath(String logPath, String tempPath)
    {
    	this.logPath = logPath;
    	this.tempPath = tempPath;
    }  
    
    /**
     * Arguments are stored crosswise: the first becomes the back camera name and the second the
     * front one, so setCaneraName("B", "F") makes initSDK write camera_back B and camera_front F.
     */
    public void setCaneraName(String name1, String name2)
    {
    	this.frontCameraName = name2;
    	this.backCameraName = name1;
    }
    
    public void initSDK(boolean flag, int sdkmode)
    {
    	// Serialized as 1 or 0 in the SelfThread element.
    	int isDataThread = flag ? 1 : 0; 		
    	
    	 // Snapshot of the current field values; setters called after this point do not affect the
    	 // message already passed to confInit. os_type is fixed at 5, sdkmode becomes dev_type and
    	 // conf_mode is 0.
    	 StringBuilder sb = new StringBuilder(120)
    	                            .append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
                                    .append("<MSG type = \"initSDK\">")
                                    .append("<version>0</version>")
                                    .append("<os_type>"  		+  5 			 		+"</os_type>")
                                    .append("<dev_type>" 		+ sdkmode 				+"</dev_type>")
                                    .append("<SelfThread>"		+ isDataThread 			+"</SelfThread>")
                                    .append("<dev_dpi_x>"		+ devXDpi               +"</dev_dpi_x>")
                                    .append("<dev_dpi_y>"		+ devYDpi               +"</dev_dpi_y>")
                                    .append("<media_log_level>" + mediaLogLevel         +"</media_log_level>")
                                    .append("<sdk_log_level>"	+ sdkLogLevel           +"</sdk_log_level>")
                                    .append("<log_path>"		+ logPath               +"</log_path>")
                    	            .append("<temp_path>"		+ tempPath              +"</temp_path>")
                                    .append("<camera_back>"		+ backCameraName        +"</camera_back>")
                                    .append("<camera_front>"	+ frontCameraName       +"</camera_front>")
                                    .append("<conf_mode>0</conf_mode>")
                                    .append("</MSG>");
    	
        confInit(sb.toString());
    }
    
    public void initIsv(String isvAcount, String isvKey, String rsaKey)
    {
    	 // rsaKey is written as the rsa_dir element. isvKey is not placed in the XML at all but is
    	 // passed as confInitIsv's second argument. conf_mode is 1 here, versus 0 in initSDK.
    	 StringBuilder sb = new StringBuilder(120)
                                    .append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
                                    .append("<MSG type = \"initIsv\">")
                                    .append("<version>0</version>")
                                    .append("<isv_account>"     + isvAcount  +"</isv_account>")
                                    .append("<rsa_dir>"         + rsaKey     +"</rsa_dir>")
                                    .append("<conf_mode>1</conf_mode>")
                                    .append("</MSG>");
                 
    	confInitIsv(sb.toString(), isvKey);
    }
    
    public void exitSDK()
    {
    	confUnInit();
    }
    
    /**
     * Returns whatever confStartSvnNet returns. This overload adds a fixed shared-library name,
     * work directory and local address element that the proxy overload omits.
     */
    public int Svn_Start(final String url, final int tunnelPort, final int tunnelType,
    					 final String user, final String passwd)
    {
    	StringBuilder sb = new StringBuilder(120)
                                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
                                .append("<MSG type = \"Svn_Start\">")
                                .append("<version>0</version>")
                                .append("<utf8ShareLibName>libsvnapi.so</utf8ShareLibName>")
                                .append("<androidWorkDir>/mnt/sdcard</androidWorkDir>")
                                .append("<ulLocalAddress>0</ulLocalAddress>")
                                .append("<acServerURL>"     + escapeXml(url)    + "</acServerURL>") 
                                .append("<usServerPort>"    + tunnelPort + "</usServerPort>") 
                                .append("<usTunnelMode>"    + tunnelType + "</usTunnelMode>") 
                                .append("<acUserName>"      + escapeXml(user)   + "</acUserName>") 
                                .append("<acPassword>"      + escapeXml(passwd) + "</acPassword>") 
                                .append("</MSG>");
    	
    	return confStartSvnNet(sb.toString());
    }
    
    public int Svn_Start(final String url, final int tunnelPort, final int tunnelType, final String user,
    					  final String passwd, final String proxyUrl, final int proxyPort, final int proxyType, 
    					  final String proxyUser, final String proxPasswd, final String proxyDomain)
    {
    	// String arguments go through escapeXml, while the integer port, mode and type values are
    	// appended as decimal text, e.g. tunnelPort 443 yields <usServerPort>443</usServerPort>.
    	StringBuilder sb = new StringBuilder(120)
    							.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
    							.append("<MSG type = \"Svn_Start\">")
    							.append("<version>0</version>")
    						    .append("<acServerURL>"       + escapeXml(url)         + "</acServerURL>") 
    							.append("<usServerPort>"      + tunnelPort  + "</usServerPort>") 
    							.append("<usTunnelMode>"      + tunnelType  + "</usTunnelMode>") 
    							.append("<acUserName>"        + escapeXml(user)        + "</acUserName>") 
    							.append("<acPassword>"        + escapeXml(passwd)      + "</acPassword>")
    							.append("<acProxyUrl>"        + escapeXml(proxyUrl)    + "</acProxyUrl>")
    							.append("<usProxyPort>"       + proxyPort   + "</usProxyPort>")
    							.append("<usProxyType>"       + proxyType   + "</usProxyType>")
    							.append("<acProxyUserName>"   + escapeXml(proxyUser)   + "</acProxyUserName>")
    							.append("<acProxyPassword>"   + escapeXml(proxPasswd)  + "</acProxyPassword>")
    							.append("<acProxyDomain>"     + escapeXml(proxyDomain) + "</acProxyDomain>")
    							.append("</MSG>");
    	
    	return confStartSvnNet(sb.toString());
    }
    
    /**
     * Replaces & first so that the entities added by the later replacements are not escaped again:
     * "a<b" becomes "a&lt;b", whereas handling & last would turn it into "a&amp;lt;b".
     * String.valueOf turns a null argument into the text "null".
     */
    private static String escapeXml(String s)
    {
    	return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * Returns the native result unchanged.
     */
    public int Svn_Stop()
    {
    	return confStopSvnNet();
    }
    
    public void Svn_SetState(int state)
    {	
    	confSetSvnNetState(state);
    }
    
    private static boolean getNeon()
    {
        boolean neon = false; 
        FileReader fis = null;
        BufferedReader buff = null;

        try
        {
            fis = new FileReader("/proc/cpuinfo");
            buff = new BufferedReader(fis,1024);// read data
            String line = null;

            while ((line = buff.readLine()) != null)
            {
            	line = line.toLowerCase();
            	if (line.contains("neon"))
                {
            		if (line.contains("features"))
                    {
                    	neon = true;
                    }	
               }
            }
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        } 
        finally
        {
            if (buff != null)
            {
                try
                {
                	buff.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
            
            if (fis != null)
            {
            	try
            	{
            		fis.close();
            	} 
            	catch (IOException e) 
            	{
            	}
            }
        }
        
        return neon;
    }	

    //===============================JNI API====================================//
    
        private native int confUnInit();
	
    	/**
    	 * Native methods bind only after a library that provides them has been loaded with
    	 * System.loadLibrary; calling one earlier throws UnsatisfiedLinkError.
    	 */
    	private native int confInit(String xml);
	
    	private native int confInitIsv(String xml, String js);
	
     	public native int confNew(Callback cb, String confstr, byte[] user);

        public native int confMultiNew(MultiCallback cb, String confstr, byte[] user);

        public native int confRelease(int id);

	public native int confHeartBeat(int id);
	
	public native int confHandleMsg(int id, int type, String msg,byte []binbuf);
		
	public native int confRenderInit();
	
	public native int confRenderDraw(int confid, int conf_handle,float scale, int width, int height, int viewid); 
	
	public native int confRenderResize(int confid, int conf_handle, int src_w, int src_h);
	
	public native int confRenderPreDraw(int confid, int conf_handle, float scale, int width, int height);
	
	public native int confStartSvnNet(final String msg);
	
	public native int confStopSvnNet();
	
	public native int confSetSvnNetState(int state);

    /**
     * Defaults that initSDK writes when setDpi has not been called first.
     */
    private float devXDpi = 260.0F;
    private float devYDpi = 260.0F;
    /**
     * Written by initSDK as sdk_log_level and media_log_level; setLogLevel replaces both.
     */
    private int sdkLogLevel = 1;
    private int mediaLogLevel = 1;
	/**
	 * Empty strings by default, so initSDK emits empty path and camera elements when setPath or
	 * setCaneraName was not called.
	 */
	private String logPath ="";
    private String tempPath ="";
    private String frontCameraName = ""; 
    private String backCameraName = "";
    /**
     * Filled and emptied by call id through addCallback and removeCallback, and read by both
     * delivery methods.
     */
    Map<Integer, IConfCallback> callbackMap = new HashMap<Integer, IConfCallback>();
    
    /**
     * Backing field for getInstance; null until the first call.
     */
    private static Conference instance = null;	
	    
}// end Conference
