package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mip.Version;
import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mtk.log.Logger;

/**
 * @brief Message Proxy
 */
public class Proxy
{
	/** @brief default value of connect wait millis */
	public static final int DEFAULT_CONNECT_WAIT_MILLIS = 15000;
	
	/** @brief opens the proxy */
	public static void open()
	{
		Logger.beginInfo().nl().p(Version.copyright()).end();
		ProxyImpl.instance().open();
	}
	
	/** @brief set the socket implementation */
	public static void setSockImpl(TcpSocketClientInterface _sockImpl)
	{
		ProxyImpl.instance().setSockImpl(_sockImpl);
	}
	
	/** @brief closes the proxy */
	public static void close()
	{
		ProxyImpl.destroy();
	}
	
	/** @brief sets the crypt information */
	public static void setCryptType(int _type, byte[] _key, byte[] _initVector) throws Exception
	{
		ProxyImpl.instance().setCryptType(_type, _key, _initVector);
	}
	
	/** @brief encrypt using the current crypt information */
	public static byte[] encrypt(byte[] _in) throws Exception
	{
		return ProxyImpl.instance().encrypt(_in);
	}
	
	/** @brief decrypt using the current crypt information */
	public static byte[] decrypt(byte[] _in) throws Exception
	{
		return ProxyImpl.instance().decrypt(_in);
	}
	
	/**
	 * @brief connects to the message io server [non-blocked]
	 * @param _host Load-balance controller address
	 * @param _port The connect port
	 * @param _defaultCallback The default callback interface of the UI layer to receive server-side messages 
	 * @param _errorCallback The callback interface to receive a message error
	 * @param _version The packet version number.
	 * @param _connectMillis The socket connecting wait millis
	 */
	public static void connect(String _host, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback,
			int _version, int _connectMillis)
	{
		ProxyImpl.instance().connect(_host, _port, _defaultCallback, _errorCallback, _version, _connectMillis);
	}
	
	/**
	 * @brief connects to the message io server [non-blocked]
	 * @param _hosts Load-balance controller addresses
	 * @param _port The connect port
	 * @param _defaultCallback The default callback interface of the UI layer to receive server-side messages 
	 * @param _errorCallback The callback interface to receive a message error
	 * @param _version The packet version number.
	 * @param _connectMillis The socket connecting wait millis
	 */
	public static void connect(String[] _hosts, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback,
			int _version, int _connectMillis)
	{
		ProxyImpl.instance().connect(_hosts, _port, _defaultCallback, _errorCallback, _version, _connectMillis);
	}
	
	/** @brief reconnect to the last address.
	 * the default callback and error callback are updated if not null.
	 */
	public static void reconnect(MsgCallback _defaultCallback, ErrorCallback _errorCallback)
	{
		ProxyImpl.instance().reconnect(_defaultCallback, _errorCallback);
	}
	
	/** @brief reconnects to the supplied address */
	public static void reconnect(String _host, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback, 
			int _version, int _connectMillis)
	{
		ProxyImpl.instance().reconnect(_host, _port, _defaultCallback, _errorCallback, _version, _connectMillis);
	}
	
	/** @brief reconnects to the supplied addresses */
	public static void reconnect(String[] _hosts, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback, 
			int _version, int _connectMillis)
	{
		ProxyImpl.instance().reconnect(_hosts, _port, _defaultCallback, _errorCallback, _version, _connectMillis);
	}
	
	/**
	 * @brief disconnects from the message io server
	 */
	public static void disconnect()
	{
		ProxyImpl.disconnect();
	}
		
	/** @brief check connection status */
	public static boolean connected()
	{
		return ProxyImpl.instance().connected();
	}
	
	/** @brief send a message, without waiting for the reply message */
	public static boolean sendMsg(BaseMsg _arg)
	{
		return sendMsg(_arg, null);
	}
	
	/** @brief send a message, wait for a reply message with the correct sequence number */
	public static boolean sendMsg(BaseMsg _arg, MsgCallback _ackCallback)
	{
		return sendMsg(_arg, _ackCallback, null);
	}
	
	/** @brief send a message, wait for a reply message with the correct sequence number until timed out */
	public static boolean sendMsg(BaseMsg _arg, MsgCallback _ackCallback, TimedoutCallback _timedoutCallback)
	{
		return ProxyImpl.instance().sendMsg(_arg, _ackCallback, _timedoutCallback);
	}
	
	/** @brief cancels the wait message callback acknowledge */
	public static void cancelMsg(int _msgId)
	{
		ProxyImpl.instance().cancelMsg(_msgId);
	}
	
	/** @brief cancels the wait message callback acknowledge */
	public static void cancelMsg(MsgCallback _ackCallback)
	{
		ProxyImpl.instance().cancelMsg(_ackCallback);
	}
	
	/** @brief cancels all the wait callbacks */
	public static void cancelAll()
	{
		ProxyImpl.instance().cancelAll();
	}
	
	/** @brief suspend all messages */
	public static void suspend()
	{
		ProxyImpl.instance().suspend();
	}
	
	/** @brief resume all messages */
	public static void resume()
	{
		ProxyImpl.instance().resume();
	}
	
	/**
	 * @brief register a message-id and message class pair.
	 * @param _cls Message Class to be registered.
	 */
	public static <T extends BaseMsg> void registerProcessor(Class<T> _cls)
	{
		MsgFactory.registerClass(_cls);
	}
	
	/**
	 * @brief unregister a message-id and message class pair.
	 * @param _cls Message Class to be unregistered.
	 */
	public static <T extends BaseMsg> void unregisterProcessor(Class<T> _cls)
	{
		MsgFactory.unregisterClass(_cls);
	}
	
	/**
	 * @brief register a message callback interface to process a specified message
	 * @param _cls The message class whose message-id is bound to this callback.
	 * @param _msgCallback The message callback object, which can be reused later.
	 */
	public static <T extends BaseMsg> void registerCallback(Class<T> _cls, MsgCallback _msgCallback)
	{
        registerCallback(MsgId.from(_cls), _msgCallback);
	}

    /**
     * @brief register a message callback interface to process a specified message
     * @param _msgid The message-id to be bound to this callback.
     * @param _msgCallback The message callback object, which can be reused later.
     */
    public static void registerCallback(MsgId _msgid, MsgCallback _msgCallback)
    {
        ProxyImpl.instance().registerCallback(_msgid, _msgCallback);
    }

	public static <T extends BaseMsg> void unregisterCallback(Class<T> _cls)
	{
        unregisterCallback(MsgId.from(_cls));
	}
	
	/**
	 * @brief unregister a message callback interface to process a specified message
	 * @param _msgid The message-id to be bound to this callback.
	 */
	public static void unregisterCallback(MsgId _msgid)
	{
		ProxyImpl.instance().unregisterCallback(_msgid);
	}
	
	/** @brief clear all message callbacks */
	public static void clearMsgCallbacks()
	{
		ProxyImpl.instance().clearMsgCallbacks();
	}
	
	/** @brief gets the session id string
	 * @return The session id string
	 */
	public static String sessionidString()
	{
		return ProxyImpl.instance().sessionidString();
	}

    /** @brief get session id
     * @return Session ID
     */
    public static int sessionid()
    {
        return ProxyImpl.instance().sessionId();
    }

    /** @brief Set the session id
     * @param sessid Session ID
     */
    public static void setSessionid(int sessid)
    {
        ProxyImpl.instance().setSessionId(sessid);
    }

	/** @brief gets the current version of the protocol */
	public static int version()
	{
		return ProxyImpl.instance().version();
	}

	/** @brief sets the protocol version number
	 * @param _version The protocol version
	 * @note Please careful, do not set the version arbitrary.
	 */
	public static void setVersion(short _version)
	{
		ProxyImpl.instance().setVersion(_version);
	}

    public static void setDSCP(int dscp)
    {
        ProxyImpl.instance().setDSCP(dscp);
    }
}
