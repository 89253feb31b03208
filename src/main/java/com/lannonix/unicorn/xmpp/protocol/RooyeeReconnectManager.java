package com.lannonix.unicorn.xmpp.protocol;

import java.util.Random;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * reconnect manager.
 * reconnects the xmpp connection after it was closed on error, unless the error was a
 * 'conflict' stream error.
 */
public class RooyeeReconnectManager implements ConnectionListener {

    /**
     * is done
     */
    private boolean done = false;

    /**
     * rooyee xmpp connection
     */
    private RooyeeXMPPConnection connection;

    /**
     * reconnectionThread
     */
    private ReconnectThread reconnectionThread;

    /**
     * constructor
     * 
     * @param connection the connection to watch and reconnect
     */
    public RooyeeReconnectManager(RooyeeXMPPConnection connection) {
        // The manager registers itself on the connection it watches, so it reacts only to that
        // connection's close events.
        this.connection = connection;
        this.connection.addConnectionListener(this);
    }

    /**
     * reset reconnect thread
     */
    public void resetReconnectThread() {
        // This does nothing unless a reconnection thread is running. Zeroing the remaining seconds
        // ends the current wait within a second, so an attempt follows at once. Resetting the
        // attempt count makes later delays start again from the shortest step.
        if (null != reconnectionThread && reconnectionThread.isAlive()) {
            reconnectionThread.resetTime();
        }
    }

    /**
     * is reconnect allowed
     * 
     * @return true if the connection was not closed by the user and is not connected
     */
    private boolean isReconnectionAllowed() {
        // done is set by a deliberate close and cleared by a close on error, so only error closes
        // lead to reconnection.
        return !done && !this.connection.isConnected();
    }

    /**
     * reconnect
     */
    protected synchronized void reconnect() {
        // This is synchronized so that two concurrent calls cannot both see no live thread and
        // start two reconnection loops.
        if (this.isReconnectionAllowed()) {
            // Since there is no thread running, creates a new one to attempt
            // the reconnection.
            if (null == reconnectionThread || !reconnectionThread.isAlive()) {
                // A finished Thread cannot be restarted, so each new round needs a new one. Each
                // new thread also picks a new random base delay.
                reconnectionThread = new ReconnectThread(RooyeeReconnectManager.this);
                reconnectionThread.setName("Smack Reconnection Manager");
                // As a daemon thread it does not keep the process alive while waiting between
                // attempts.
                reconnectionThread.setDaemon(true);
                reconnectionThread.start();
            }
        }
    }

    @Override
    public void connectionClosed() {
        // A deliberate close stops the reconnection loop the next time it checks
        // isReconnectionAllowed.
        done = true;
    }

    @Override
    public void connectionClosedOnError(final Exception e) {
        // This is cleared so that an earlier deliberate close does not block reconnecting after a
        // later error.
        done = false;

        // Check if we received a 'conflict' stream:error. If so, don't reconnect.
        if (e instanceof XMPPException) {
            XMPPException xmppEx = (XMPPException) e;
            StreamError error = xmppEx.getStreamError();
            if (error != null) {
                String reason = error.getCode();
                // A 'conflict' stream error means another session took over this resource.
                // Reconnecting would only push that session off again.
                if ("conflict".equals(reason)) {
                    return;
                }
            }
        }

        // check reconnection
        if (this.isReconnectionAllowed()) {
            this.reconnect();
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        // nothing
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // nothing
    }

    @Override
    public void reconnectionSuccessful() {
        // nothing
    }

    /**
     * Thread to handle reconnection process. Keeps attempting to reconnect while reconnection
     * is allowed, waiting the time set in timeDelay() method before each attempt.
     */
    private static class ReconnectThread extends Thread {

        /**
         * nextInt(11) returns 0 to 10, so the base is 5 to 15 seconds. It stays fixed for the life
         * of this thread.
         */
        private int randomBase = new Random().nextInt(11) + 5; // between 5 - 15
        private int attempts = 0;
        private volatile int remainingSeconds = 0;
        private RooyeeReconnectManager reconnectManager;

        ReconnectThread(RooyeeReconnectManager reconnectManager) {
            this.reconnectManager = reconnectManager;
        }

        /**
         * Returns the number of seconds to wait until the next reconnection attempt. The delay
         * grows with the number of attempts made so far.
         * 
         * @return the number of seconds until the next reconnection attempt.
         */
        private int timeDelay() {
            // The delay steps up with the attempt count. Attempts 1-7 wait base, 8-13 wait base*6,
            // 14-23 wait base*30, and 24 onward wait base*120. With a base of 10 that gives 10 s,
            // 60 s, 300 s and 1200 s.
            attempts++;
            return attempts > 23 ? randomBase * 6 * 5 * 4 // between 10 and 30 minutes
                    : attempts > 13 ? randomBase * 6 * 5 // between 2.5 and 7.5 minutes
                            : attempts > 7 ? randomBase * 6 // between 30 and 90 seconds
                                    : randomBase; // between 5 and 15 seconds
        }

        /**
         * reset reconnect time
         */
        public synchronized void resetTime() {
            // The wait loop reads these fields, so a reset both ends the current wait and restarts
            // the delay steps.
            attempts = 0;
            remainingSeconds = 0;
        }

        @Override
        public void run() {
            // The process will try to reconnect until the connection is established or
            // the connection is closed by the user
            while (reconnectManager.isReconnectionAllowed()) {
                // Find how much time we should wait until the next reconnection
                synchronized (this) {
                    remainingSeconds = timeDelay();
                }
                // Sleep until we're ready for the next reconnection attempt. Notify
                // listeners once per second about how much time remains before the next
                // reconnection attempt.
                while (reconnectManager.isReconnectionAllowed() && remainingSeconds > 0) {
                    try {
                        // Counting down one second at a time means a new connection, a deliberate
                        // close or a reset is noticed within a second. Listeners hear the
                        // remaining seconds on each tick, ending at 0.
                        Thread.sleep(1000);
                        synchronized (this) {
                            remainingSeconds--;
                        }
                        reconnectManager.connection
                                .notifyAttemptToReconnectIn(remainingSeconds);
                    } catch (InterruptedException e1) {
                        // An interrupt does not end the thread. The second is not counted, the
                        // failure is reported, and the wait goes on.
                        e1.printStackTrace();
                        // Notify the reconnection has failed
                        reconnectManager.connection.notifyReconnectionFailed(e1);
                    }
                }
                // Makes a reconnection attempt
                try {
                    // This is checked again because the state may have changed during the wait.
                    if (reconnectManager.isReconnectionAllowed()
                            && !reconnectManager.connection.isConnected()) {
                        // A failed connect is reported and the loop continues, and the next wait
                        // is computed with the attempt count already raised.
                        reconnectManager.connection.connect();
                    }
                } catch (Exception e) {
                    reconnectManager.connection.notifyReconnectionFailed(e);
                }
            }
        }
    }
}
