/*
 * Routes messages between callers and a TCP client. sendMsg stamps a session id, sequence number
 * and protocol version on a message, encodes it as an XmlMsg with the current crypt information
 * and sends it; if an ack callback is given, a WaitMsg is stored under the message id and a timer
 * is started. Incoming events arrive at onRecv, which decodes data or builds a message for a
 * connection event and passes it to onCallback. onCallback tries, in order, the error callback, a
 * waiting ack, the per-id callbacks and the default callback. mtx_ guards both callback maps;
 * mtxKey_ guards crypt and session state.
 */
package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.BinMsg;
import com.huawei.ecs.mip.common.CryptInfo;
import com.huawei.ecs.mip.common.MsgFactory;
import com.huawei.ecs.mip.common.MsgId;
import com.huawei.ecs.mip.common.MsgType;
import com.huawei.ecs.mip.common.TcpClosed;
import com.huawei.ecs.mip.common.TcpConnected;
import com.huawei.ecs.mip.common.TcpTimedout;
import com.huawei.ecs.mip.common.TcpUnknown;
import com.huawei.ecs.mip.common.TcpUnreachable;
import com.huawei.ecs.mip.common.XmlMsg;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mip.msg.CheckVersionAck;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.timer.TimerCallback;
import com.huawei.ecs.mtk.timer.TimerManager;
import com.huawei.ecs.mtk.timer.TimerObject;
import com.huawei.ecs.mtk.util.Atomic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief ProxyImpl Singleton
 */
class ProxyImpl implements TcpCallback
{	
	/**
	 * Volatile so that the unlocked null check in instance() sees a fully built object once the
	 * reference is published.
	 */
	private static volatile ProxyImpl instance_;
	
	/**
	 * Lazily creates the singleton with double-checked locking: the second null check inside the
	 * lock stops two threads that both saw null from each building an instance.
	 */
	public static ProxyImpl instance()
	{
		if(instance_ == null)
		{
			synchronized(ProxyImpl.class)
			{
     			if(instance_ == null)
     			{
     				Logger.info("startup");
     				ProxyImpl temp = new ProxyImpl();
     				instance_ = temp;
     			}
			}
		}
		
		return instance_;
	}
	
	public static ProxyImpl getInstance()
	{
		synchronized(ProxyImpl.class)
		{
			return instance_;
		}
	}
	
	public static void setInstance(ProxyImpl inst)
	{
	    synchronized(ProxyImpl.class)
	    {
	        instance_ = inst;
	    }
	}
	
	/**
	 * Uses getInstance rather than instance() so that destroying with no live instance creates
	 * nothing; clearing the reference afterwards makes the next instance() call build a fresh
	 * object.
	 */
	public static void destroy()
	{
		ProxyImpl inst = getInstance();
		if(inst != null)
		{
			inst.close();
			setInstance(null);
			Logger.info("shutdown");
		}
	}

    /**
     * Like destroy, this does nothing when no instance exists instead of creating one just to
     * disconnect it.
     */
    public static void disconnect()
    {
        ProxyImpl inst = getInstance();
        if(inst != null)
        {
            inst.disconnect_i();
        }
    }

    // class private implementation
	private Object mtx_ = new Object();
	private MsgCallback defaultCallback_;
	private ErrorCallback errorCallback_;
	/**
	 * Message id value to callbacks; one id can hold several callbacks, and registering the same
	 * callback twice adds it twice, so it is called twice.
	 */
	private Map<Integer, List<MsgCallback>> msgCallbacks_ = new HashMap<Integer, List<MsgCallback>>();
	/**
	 * Pending acknowledgements keyed by the id of the sent message, which is also what a reply's
	 * id() is matched against.
	 */
	private Map<Integer, WaitMsg> ackCallbacks_ = new HashMap<Integer, WaitMsg>();
	/**
	 * Sequence counter starting at 32768; sendMsg casts its values to short, so 32768 becomes
	 * -32768 and later values run upward through the negative range.
	 */
	private Atomic nextSno_ = new Atomic(32768);
	private Object mtxKey_ = new Object();
	private CryptInfo cryptInfo_;
	private int sessionid_ = 0;
	/**
	 * Session id string in use until sessionId(int) sets a different id.
	 */
	private String sessionidString_ = "00000000";
	private volatile short version_;
	private int buffSize_ = 65535;
	private TimerManager timers_ = new TimerManager("proxy", 1000);

	private ProxyImpl()
	{
	}

	/**
	 * Starts the TCP client before the timers, then drops any per-id callbacks left from an
	 * earlier session.
	 */
	public void open()
	{
		Logger.info("begin");
		TcpClient.instance().open();
		timers_.open();
		clearMsgCallbacks();
		Logger.info("end");
	}
	
	public void setSockImpl(TcpSocketClientInterface _sockImpl)
	{
		TcpClient.instance().setSockImpl(_sockImpl);
	}
	
	/**
	 * Per-id callbacks are cleared before the timers stop and the TCP client is destroyed.
	 */
	public void close()
	{
		Logger.info("begin");
		clearMsgCallbacks();
		timers_.close();
		TcpClient.destroy();
		Logger.info("end");
	}

	/**
	 * Key-only form, used when a CheckVersionAck sets up the session key.
	 */
	public void setCryptType(byte[] _key)
	{
		synchronized(mtxKey_)
		{
			cryptInfo_ = new CryptInfo(_key);
		}
	}
	
	public void setCryptType(int _type, byte[] _key, byte[] _initVector) throws Exception
	{
		synchronized (mtxKey_) {
			cryptInfo_ = new CryptInfo(_type, _key, _initVector);
		}
	}
	
	/**
	 * Only the read of the reference is locked; encrypt and decrypt then use the CryptInfo outside
	 * the lock.
	 */
	private CryptInfo cryptInfo()
	{
		synchronized(mtxKey_)
		{
			return cryptInfo_;
		}
	}
	
	/** @brief encrypt using the current crypt information */
	public byte[] encrypt(byte[] _in) throws Exception
	{
		// Throws NullPointerException if no crypt information has been set yet; decrypt behaves
		// the same.
		return cryptInfo().encrypt(_in);
	}
	
	/** @brief decrypt using the current crypt information */
	public byte[] decrypt(byte[] _in) throws Exception
	{
		return cryptInfo().decrypt(_in);
	}
	
	public void connect(String _host, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback,
			int _version, int _connectMillis)
	{
		// Pending acks and the TCP client's queue are cleared before the callbacks are replaced,
		// so waits from the previous connection cannot fire into the new one; the reconnect
		// methods skip this step.
		cancelAll();
		
		defaultCallback_ = _defaultCallback;
		errorCallback_ = _errorCallback;
		// Narrowed to short, so a version outside the short range wraps.
		version_ = (short)_version;
		TcpClient.instance().connect(_host, _port, this, _connectMillis, buffSize_);
	}
	
	public void connect(String[] _hosts, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback,
			int _version, int _connectMillis)
	{
		cancelAll();
		
		defaultCallback_ = _defaultCallback;
		errorCallback_ = _errorCallback;
		version_ = (short)_version;
		TcpClient.instance().connect(_hosts, _port, this, _connectMillis, buffSize_);
	}
	
	/** @brief reconnects to the supplied address */
	public void reconnect(String _host, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback, 
			int _version, int _connectMillis)
	{
		defaultCallback_ = _defaultCallback;
		errorCallback_ = _errorCallback;
		version_ = (short)_version;
		TcpClient.instance().reconnect(_host, _port, this, _connectMillis, buffSize_);
	}
	
	/** @brief reconnects to the supplied addresses */
	public void reconnect(String[] _hosts, int _port, 
			MsgCallback _defaultCallback, ErrorCallback _errorCallback, 
			int _version, int _connectMillis)
	{
	    defaultCallback_ = _defaultCallback;
        errorCallback_ = _errorCallback;
        version_ = (short)_version;
        TcpClient.instance().reconnect(_hosts, _port, this, _connectMillis, buffSize_);
	}
	
	/** @brief reconnect to the last address.
	 * the default UI callback and error callback are updated if not null.
	 */
	public void reconnect(MsgCallback _defaultCallback, ErrorCallback _errorCallback)
	{
		// A null argument keeps the callback already set.
		if(_defaultCallback != null)
			defaultCallback_ = _defaultCallback;
		if(_errorCallback != null)
			errorCallback_ = _errorCallback;
		
		TcpClient.instance().reconnect(this);
	}
	
	/**
	 * @note cancels all the wait callbacks and disconnects the tcp client
	 */
	public void disconnect_i()
	{
		cancelAll();
		TcpClient.disconnect();
	}

	/** @brief suspend all messages */
	public void suspend()
	{
		TcpClient.instance().suspend();
	}
	
	/** @brief resume all messages */
	public void resume()
	{
		TcpClient.instance().resume();
	}
	
	/** @brief Is it connected? */
	public boolean connected()
	{
		return TcpClient.instance().connected();
	}
	
	/** @brief register a message callback interface to process a specified message */
	public void registerCallback(MsgId _msgid, MsgCallback _msgCallback)
	{
		synchronized(mtx_)
		{
			Integer mid = _msgid.getValue();
			List<MsgCallback> cbs = msgCallbacks_.get(mid);
			if(cbs == null)
			{
				cbs = new ArrayList<MsgCallback>();
				msgCallbacks_.put(mid, cbs);
			}
			cbs.add(_msgCallback);
		}
	}
	
	/** @brief unregister a message callback interface to process a specified message */
	public void unregisterCallback(MsgId _msgid)
	{
		synchronized(mtx_)
		{
            Integer mid = _msgid.getValue();
			msgCallbacks_.remove(mid);
		}
	}
	
	/** @brief clear all message callbacks */
	public void clearMsgCallbacks()
	{
		synchronized(mtx_)
		{
			if(!msgCallbacks_.isEmpty())
			{
				Logger.debug("clear message callbacks");
				msgCallbacks_.clear();
			}
		}
	}
	
	/** @brief send a message, wait for a reply message with the correct sequence number */
	public boolean sendMsg(BaseMsg _arg, MsgCallback _ackCallback, TimedoutCallback _timedoutCallback)
	{
		// Returns false when encoding fails or the TCP client refuses the buffer; true means the
		// bytes were handed to the client.
		boolean ret = false;
		// The version check goes out unencrypted with session 0, and the stored session id is
		// reset to 0 so that the following CheckVersionAck sets a new one.
		if(_arg instanceof CheckVersion)
		{
			_arg.setCrypted(false);
			_arg.setSessionid(0);
			sessionId(0);
		}
		else
		{
			// Base64 is turned off for protocol versions 3 and above.
			if(version_ >= 3)
			{
				_arg.setBase64Disabled(true);
			}
			_arg.setSessionid(this.sessionId());
		}
		
		// An ACK keeps the sequence number it already has, so it matches the request it answers;
		// every other message gets a fresh one.
		if(_arg.getMsgType() != MsgType.MT_ACK)
		{
		    _arg.setSno((short)nextSno_.inc());
		}
		
		_arg.setVersion(version_);
		
		Logger.beginDebug().p("sending message ").p(_arg.info()).end();
		
		XmlMsg msgbuf = null;
		
		try 
		{
			msgbuf = new XmlMsg(_arg, true, this.cryptInfo());
		}
		catch(Exception e)
		{
			Logger.beginError().p(e).end();
			return ret;
		}

		byte[] buf = msgbuf.encodeBuf(true, true);
		
		// Sending and storing the wait happen under the same lock that onCallback takes for its
		// lookup, so a reply cannot be looked up before its WaitMsg is stored.
		synchronized(mtx_)
		{
			if(TcpClient.instance().send(buf))
			{
    			if(_ackCallback != null)
    			{
     				// The ack callback takes the sent message's id, which becomes its key in
     				// ackCallbacks_.
     				_ackCallback.id(_arg.id());
     				WaitMsg pWait = new WaitMsg(_arg.info().toString(), _ackCallback, _timedoutCallback);
     				ackCallbacks_.put(_ackCallback.id(), pWait);
    				// The timer starts only after the entry is stored, so a timeout always finds
    				// it to remove.
    				pWait.open();
    			}
    			ret = true;
			}
		}
		
		return ret;
	}

	public void setDSCP(int dscp) {
		TcpClient.instance().setDSCP(dscp);
	}
	
	/** @brief cancels the wait message callback acknowledge */
	public void cancelMsg(int _msgId)
	{
		synchronized(mtx_)
		{
			// An unknown id does nothing; close(false) stops the timer without marking the wait as
			// answered.
			WaitMsg wmsg = ackCallbacks_.get(_msgId);
			
			if(wmsg != null)
			{
				Logger.beginDebug().p("cancelling msg ").p(wmsg.cb_).end();
				wmsg.close(false);
				ackCallbacks_.remove(_msgId);
			}
		}
	}
	
	public void cancelMsg(MsgCallback _ackCallback)
	{
		cancelMsg(_ackCallback.id());
	}
	
	/** @brief cancels all the wait callbacks */
	public void cancelAll()
	{
		// Clears the TCP client's state first, then stops every pending ack timer without calling
		// any callback.
		TcpClient.instance().clearAll();
		
		synchronized(mtx_)
		{
			if(!ackCallbacks_.isEmpty())
			{
				for(WaitMsg wmsg : ackCallbacks_.values())
				{
					Logger.beginDebug().p("cancelling msg ").p(wmsg.cb_).end();
					wmsg.close(false);
				}
				
				Logger.debug("clear sendmsg callbacks");
				ackCallbacks_.clear();
			}
		}
	}
	
	/** @brief onTimedOut */
	public void onTimedOut(MsgCallback _ackCallback, TimedoutCallback _timedoutCallback)
	{
		// Runs from the WaitMsg timer: the wait is removed, the ack callback is never called, and
		// only the timedout callback receives a TcpTimedout message.
		Logger.beginInfo().p(_ackCallback).p(" TCP_TIMEDOUT").end();
		
		removeCallback(_ackCallback);
		 
		if(_timedoutCallback != null)
		{
			MsgCallback.onCallback(_timedoutCallback, 
					MsgFactory.createMessage(TcpTimedout.class));
		}
	}
	
	/** @brief remove the specified callback */
	public void removeCallback(MsgCallback _ackCallback)
	{
		synchronized(mtx_)
		{
			WaitMsg wmsg = ackCallbacks_.get(_ackCallback.id());
			
			if(wmsg != null)
			{
				Logger.beginDebug().p("removing callback ").p(_ackCallback).end();
				ackCallbacks_.remove(_ackCallback.id());
			}
		}
	}
	
	/** @brief all messages coming from the tcp client will be called back here */
	@Override
	public void onRecv(TcpEvent _event, byte[] _data, TcpAddr _peer)
	{
	    BaseMsg msg;
	    
		if(_event == TcpEvent.TCP_OK)
		{
			XmlMsg msgbuf;
			try 
			{
				// Data that cannot be decoded is logged and dropped, and no callback is called.
				msgbuf = new XmlMsg(_data, false, this.cryptInfo());
			}
			catch(Exception e)
			{
				Logger.beginError().p(e).end();
				return;
			}

			msg = msgbuf.decodeMsg(false);
			if(msg != null)
			{
				// The session id, version and key are updated before dispatch, so callbacks and
				// later traffic already use the new session; the key is the bytes of the new
				// session id string.
				if(msg instanceof CheckVersionAck)
				{
					this.setSessionId(msg.getSessionid());
					this.setVersion(msg.getVersion());
					this.setCryptType(sessionidString().getBytes());
				}
				
				onCallback(_event, msg);
			}
			else // unregistered message: keep the connection and report it as unknown
			{
				// An unregistered message becomes a TcpUnknown that carries the sequence number
				// and raw body XML, and is dispatched as TCP_UNKNOWN without closing the
				// connection.
				Logger.beginInfo().p("<<< NOT REGISTERED MESSAGE >>> ").p(msgbuf.header().info()).end();
				TcpUnknown unkmsg = MsgFactory.createMessage(TcpUnknown.class);
				unkmsg.setSno(msgbuf.header().getSno());
				unkmsg.setBody(msgbuf.bodyXml());
				onCallback(TcpEvent.TCP_UNKNOWN, unkmsg);
			}
		}
		else
		{
			// Connection events have no payload, so each is turned into a message; only the
			// connected event carries the address the client reached.
			if(_event == TcpEvent.TCP_CONNECTED)
			{
			    TcpConnected tc = MsgFactory.createMessage(TcpConnected.class);
			    tc.connectedServerIp_ = _peer.connectedAddress_;
			    msg = tc;
			}
			else if(_event == TcpEvent.TCP_CLOSED)
			{
			    msg = MsgFactory.createMessage(TcpClosed.class);
			}
            else if(_event == TcpEvent.TCP_UNREACHABLE)
            {
                msg = MsgFactory.createMessage(TcpUnreachable.class);
            }
			else
			{
			    msg = MsgFactory.createMessage(TcpUnknown.class);
			}
			
			onCallback(_event, msg);
		}
	}

	/** @brief dispatches a message to the matching callbacks */
	private void onCallback(TcpEvent _event, BaseMsg _msg)
	{
		assert(_msg != null);

	    List<MsgCallback> cbLst = new ArrayList<MsgCallback>();

		// 确定调用callback
		if(_msg != null)
		{
			// 1. error callback
			if(_event == TcpEvent.TCP_OK && _msg.errid() != 0 && errorCallback_ != null
					&& _msg.getMsgType() == MsgType.MT_ACK)
			{
				// Reached only for a decoded ACK with a nonzero errid while an error callback is
				// set. The pending wait is marked received and removed, and the error callback
				// alone is called; the ack callback is skipped.
				Logger.beginDebug().p("calling callback on error ").p(Integer.valueOf(_msg.errid())).end();
				synchronized(mtx_)
				{
					WaitMsg ewmsg = ackCallbacks_.remove(_msg.id());
					if(ewmsg != null)
						ewmsg.close(true);
				}
				MsgCallback.onCallback(errorCallback_, _msg);
				return;
			}

			// 2. answer message callback
			synchronized(mtx_)
			{
				// Replies are matched to the waiting sender by id; a match stops the timer, marks
				// the wait received and removes the entry.
				WaitMsg wmsg = ackCallbacks_.get(_msg.id());
				if(wmsg != null)
				{
					Logger.beginDebug().p("calling back message by sno ").p(_msg.info()).end();
					cbLst.add(wmsg.cb_);
					wmsg.close(true);
					ackCallbacks_.remove(_msg.id());
				}
				else
				{
					Logger.beginDebug().p("no callback for sno ").p(_msg.info()).end();
				}
			}
			
			// 3. message_callback, only when no answer callback was found
			if(cbLst.isEmpty())
			{
				// Per-id callbacks are tried only when no waiting ack matched.
				synchronized(mtx_)
				{
					MsgId msgid = _msg.getMsgId();
					List<MsgCallback> lst = msgCallbacks_.get(msgid.getValue());

					if(lst != null && !lst.isEmpty())
					{
						Logger.beginDebug().p("calling back message by identify ").p(msgid).end();
						cbLst.addAll(lst);
					}
					else
					{
						Logger.beginDebug().p("no callback for identify ").p(msgid).end();
					}
				}
			}
		}
		
		// 4. default callback
		if(cbLst.isEmpty() && defaultCallback_ != null)
		{
			Logger.beginDebug().p("calling the default callback").end();
			// The default callback is the fallback for messages that neither an ack nor a per-id
			// callback claimed.
			cbLst.add(defaultCallback_);
		}
		
		BaseMsg.Info inf = (_msg == null) ? null : _msg.info();
		if(cbLst.isEmpty())
		{
		    Logger.beginInfo().p("no callback for event ").p(_event)
		            .p(" message ").p(inf).end();
		}
		else
		{
            // Callbacks run on a local copy after the lock is released, so a callback may register
            // callbacks or send messages without changing the list being iterated.
            for(MsgCallback i : cbLst)
                MsgCallback.onCallback(i, _msg);
		}
	}

	public String sessionidString()
	{
		synchronized(mtxKey_)
		{
			return this.sessionidString_;
		}
	}
	
	public int sessionId()
	{
		synchronized(mtxKey_)
		{
			return this.sessionid_;
		}
	}
	
	/**
	 * The key string from BinMsg.getKeyString is recomputed only when the id actually changes.
	 */
	public void sessionId(int _sessionid)
	{
		synchronized(mtxKey_)
		{
		    if(this.sessionid_ != _sessionid)
		    {
			    this.sessionid_ = _sessionid;
				this.sessionidString_ = BinMsg.getKeyString(_sessionid);
		    }
		}
	}

    @Override
    public void setSessionId(int sessid)
    {
        sessionId(sessid);
    }

	public void setVersion(short _version)
	{
	    Logger.beginDebug().p("set version = ").p(Short.valueOf(_version)).end();
		this.version_ = _version;
	}

	public int version()
	{
		return this.version_;
	}
	
	private class WaitMsg implements TimerCallback
	{
		private TimerObject timer_;
		/**
		 * Set by close(true); if open() runs after the ack has arrived, it schedules no timer.
		 */
		private volatile boolean received_ = false;
		private String name_;
		private MsgCallback cb_;
		private TimedoutCallback timedout_;
		
		public WaitMsg(String _name, MsgCallback _cb, TimedoutCallback _timedout)
		{
			name_ = "waitack" + _name;
			cb_ = _cb;
			timedout_ = _timedout;
		}
		
		/** @brief starts the ack wait timer, 5 minutes unless the timedout callback says otherwise */
		public void open()
		{
		    // With no timedout callback the wait is 5*60*1000 = 300000 ms; otherwise the
		    // callback's waitMillis() sets it.
		    TimedoutCallback timedout = timedout_;
			if(!received_)
				timer_ = timers_.schedule(this, null, 
						(timedout == null) ? 5*60*1000L : timedout.waitMillis(), 1);
		}
		
		public void close(boolean _ackReceived)
		{
			if(_ackReceived)
				received_ = true;
			// Copied to a local so the null check and the cancel act on the same reference.
			TimerObject timer = timer_;
			if(timer != null) timer.cancel();
		}

		@Override
		public void onTimer(Object param)
		{
			TimedoutCallback timedout = timedout_;
			// Forwards to the outer ProxyImpl, which removes this wait and reports the timeout.
			ProxyImpl.this.onTimedOut(cb_, timedout);
		}
		
		@Override
		public String toString()
		{
			return name_;
		}
	}
}
