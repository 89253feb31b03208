/*
 * Name-keyed publish and subscribe registry with two independent receiver kinds. BaseReceiver
 * listeners are fired by sendBroadcast(name, data), and BaseRev listeners by the overload that
 * also passes a conference member. Registration appends the receiver to a list for each name.
 * Sending calls each receiver on that name's list in registration order. Registration, removal and
 * delivery all run while holding broadcastLock, so receivers execute on the sender's thread with
 * the lock held.
 */
package com.huawei.meeting.androidDemo.espace.resource;

import com.huawei.meeting.androidDemo.espace.ConferenceMemberEntity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseBroadcast {
	
	/**
	 * Last name passed to either sendBroadcast overload. It is written before the lock is taken
	 * and even when no receiver is registered.
	 */
	private String broadcastName;
	protected final Map<String, LinkedList<BaseRev>> bdcasts = new HashMap<String, LinkedList<BaseRev>>();
	protected final Map<String, LinkedList<BaseReceiver>> broadcasts = new HashMap<String, LinkedList<BaseReceiver>>();

	protected final Object broadcastLock = new Object();
	
	public  String getBroadcastName() {
		return this.broadcastName;
	}
	
	/**
	 * Duplicates are not filtered. Registering one receiver twice under a name puts it on that
	 * list twice, so it is called twice per broadcast and needs two removals.
	 */
	public  boolean registerBroadcast(BaseReceiver receiver, String[] names) {

		if ((receiver == null) || (names == null)) {
			return false;
		}

		synchronized (broadcastLock) {
			for (String name : names) {
				LinkedList<BaseReceiver> receives = broadcasts.get(name);
				if (receives == null) {
					receives = new LinkedList<BaseReceiver>();
					broadcasts.put(name, receives);
				}
				receives.add(receiver);
			}
		}
		return true;
	}
	
	public  boolean registerBroadcast(BaseRev receiver, String[] names) {

		if ((receiver == null) || (names == null)) {
			return false;
		}

		synchronized (broadcastLock) {
			for (String name : names) {
				LinkedList<BaseRev> rcv = bdcasts.get(name);
				if (rcv == null) {
					rcv = new LinkedList<BaseRev>();
					bdcasts.put(name, rcv);
				}
				rcv.add(receiver);
			}
		}
		return true;
	}
	
	/**
	 * Removes one occurrence per name. Returns false at the first name that has no list; removals
	 * already done for earlier names stay done, and later names are not touched.
	 */
	public  boolean unRegisterBroadcast(BaseRev receiver, String[] names) {

		if ((receiver == null) || (names == null)) {
			return false;
		}

		synchronized (broadcastLock) {
			for (String name : names) {
				List<BaseRev> receives = bdcasts.get(name);
				if (receives == null) {
					return false;
				}
				receives.remove(receiver);
			}
		}
		return true;
	}
	
	public  boolean unRegisterBroadcast(BaseReceiver receiver, String[] names) {

		if ((receiver == null) || (names == null)) {
			return false;
		}

		synchronized (broadcastLock) {
			for (String name : names) {
				List<BaseReceiver> receives = broadcasts.get(name);
				if (receives == null) {
					return false;
				}
				receives.remove(receiver);
			}
		}
		return true;
	}
	
	/**
	 * Receivers run while the list is being iterated and the lock is held. Registering or
	 * unregistering on the same name from inside onReceive changes that LinkedList mid-iteration,
	 * which makes it throw ConcurrentModificationException.
	 */
	public  void sendBroadcast(String name, BaseData rd) {

		if (name != null) {

			this.broadcastName = name;

			synchronized (broadcastLock) {
				List<BaseReceiver> receivers = broadcasts.get(name);
				if ((receivers == null) || (receivers.isEmpty())) {
					return;
				}
				for (BaseReceiver receiver : receivers) {
					receiver.onReceive(name, rd);
				}
			}
		}
	}
	
	/**
	 * Same delivery as above but over the BaseRev lists, passing confM along. Receivers registered
	 * through the other overload are not called.
	 */
	public  void sendBroadcast(String name, ConferenceMemberEntity confM, BaseData rd) {
		if (name != null) {
			
			this.broadcastName = name;
			
			synchronized (broadcastLock) {
				List<BaseRev> inactiveReceivers = bdcasts.get(name);
				if ((inactiveReceivers == null) || (inactiveReceivers.isEmpty())) {
					return;
				}
				for (BaseRev receiver : inactiveReceivers) {
					receiver.onBaseRev(name, confM, rd);
				}
			}
		}
	}
}
