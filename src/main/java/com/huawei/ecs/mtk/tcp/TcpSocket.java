package com.huawei.ecs.mtk.tcp;

import com.huawei.ecs.mtk.base.StringOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/////////////////////////////////////////////////////////////////////////////////////////
// TcpSocket
/////////////////////////////////////////////////////////////////////////////////////////
public class TcpSocket {
    public static final String TAG = "SOCK";

    /**
     * Underlying Socket
     */
    private volatile Socket sock_ = null;

    /**
     * Socket's input stream
     */
    private volatile InputStream reader_ = null;

    /**
     * Socket's output stream
     */
    private volatile OutputStream writer_ = null;

    public TcpSocket() {
        // do nothing
    }

    /**
     * Open a socket
     * 
     * @param _socket
     *            an open state socket
     * 
     * @return 'this' or null (open failure)
     */
    public TcpSocket open(Socket _socket) {
        // Any previously held socket is closed first.
        close();

        try {
            sock_ = _socket;
            reader_ = sock_.getInputStream();
            writer_ = sock_.getOutputStream();
            sock_.setSendBufferSize(TcpEnv.TCP_READ_WRITE_MAX_BUFF_SIZE);
            sock_.setReceiveBufferSize(TcpEnv.TCP_READ_WRITE_MAX_BUFF_SIZE);
            // Reads wake every 5000 ms, so read() can recheck isConnected() and honour
            // _breakOnTimedOut.
            sock_.setSoTimeout(TcpEnv.TCP_READ_TIMEDOUT_MILLISECONDS);
            sock_.setTcpNoDelay(true);
            sock_.setKeepAlive(true);
            return this;
        } catch (Exception _e) {
            Logger.error(TAG, _e);
        }

        // On failure the passed socket is closed too, and the caller gets null.
        close();

        return null;
    }

    /**
     * Close socket
     */
    public void close() {
        if (sock_ != null && !sock_.isClosed()) { // not yet closed
            try {
                Logger.beginInfo(TAG).p("closing socket ").p(this).end();
                sock_.close();
            } catch (Exception _e) {
                Logger.warn(TAG, _e);
            }
        }

        sock_ = null;
        reader_ = null;
        writer_ = null;
    }

    /**
     * If the socket was successfully connected prior to being closed.
     */
    public boolean isConnected() {
        return sock_ != null && sock_.isConnected() && !sock_.isClosed();
    }

    public boolean isClosed() {
        return sock_ == null || sock_.isClosed();
    }

    public int getLocalPort() {
        return sock_ == null ? 0 : sock_.getLocalPort();
    }

    public SocketAddress getLocalSocketAddress() {
        return sock_ == null ? null : sock_.getLocalSocketAddress();
    }

    public SocketAddress getRemoteSocketAddress() {
        return sock_ == null ? null : sock_.getRemoteSocketAddress();
    }

    /**
     * Reads up to max {@code _buf.length} bytes of content from this socket into {@code _buf}.
     * 
     * @param _buf
     *            byte buffer to be read from the wire.
     * @param _breakOnTimedOut
     *            block read if false or not break read util 'socket timedout' exception to occur if
     *            true
     * 
     * @return 0 (timed out at once), less than 0 (error), else all bytes read
     */
    public int read(byte[] _buf, boolean _breakOnTimedOut) {

        // Codes: -101 not connected, -102 null buffer, -103 no stream, -104 I/O error, -105 other
        // failure, -1 end of stream. A timeout or disconnect after some bytes returns that partial
        // count, so callers compare against _buf.length. An empty buffer returns 0 at once.
        if (!isConnected()) { // check connection
            return -101;
        }

        if (_buf == null) {
            return -102;
        }

        if (reader_ == null) {
            return -103;
        }

        int pos = 0; // position of buffer

        while (pos < _buf.length && isConnected()) {
            try {
                Logger.beginVerbose(TAG).p("begin read...").end();
                int sz = reader_.read(_buf, pos, _buf.length - pos); // blocked
                Logger.beginVerbose(TAG).p("end read ").p(sz).p(" bytes").end();
                if (sz > 0) {
                    pos += sz;
                } else {
                    // End of stream (-1) replaces the count, discarding bytes already read in this
                    // call.
                    pos = sz;
                    break;
                }
            } catch (SocketTimeoutException _e1) {
                Logger.verbose(TAG, _e1);
                if (_breakOnTimedOut) {
                    break;
                }
            } catch (IOException _e2) {
                Logger.warn(TAG, _e2);
                pos = -104;
                break;
            } catch (Exception _e3) {
                Logger.error(TAG, _e3);
                pos = -105;
                break;
            }
        }

        return pos;
    }

    /**
     * Write up to max {@code _buf.length} bytes of content into socket of {@code _buf}.
     * 
     * @param _buf
     *            byte buffer to be write to the wire.
     * 
     * @return less than 0 (error), else all bytes write
     */
    public int write(byte[] _buf) {
        if (!isConnected()) { // check connection
            return -101;
        }

        if (_buf == null) {
            return -102;
        }

        if (writer_ == null) {
            return -103;
        }

        try {
            writer_.write(_buf); // blocked
        } catch (IOException _e2) {
            Logger.warn(TAG, _e2);
            return -104;
        } catch (Exception _e3) {
            Logger.error(TAG, _e3);
            return -105;
        }

        // OutputStream.write either writes everything or throws, so the full length is the only
        // success value.
        return _buf.length;
    }

    /*
     * Message's format is [length|message]
     */

    /**
     * Use simple length-based protocol
     * 
     * @see write(byte[] _buf)
     */
    public boolean send(byte[] _msg) {
        // _msg must not be null. When not connected, nothing is written and false is returned
        // after Util.sync_wait(this, 1000L).
        boolean result = false;

        if (!isConnected()) { // check connection
            Logger.beginInfo(TAG).p("not connected").end();
            Util.sync_wait(this, 1000L);
        } else {
            int size = _msg.length;
            // add packet's head
            byte[] msgBuf = new byte[size + 4];
            Util.int2bytes(size, msgBuf); // header, 4 bytes
            if (size > 0) {
                System.arraycopy(_msg, 0, msgBuf, 4, size);
            }

            Logger.beginDebug(TAG).p("write to socket ").p(msgBuf.length).p(" bytes").end();
            int ret = write(msgBuf);
            // A failed write may leave half a frame on the wire, so the socket is closed rather
            // than reused.
            if (ret != msgBuf.length) {
                Logger.beginError(TAG).p("socket write ").p(msgBuf.length).p(" bytes failure ")
                        .p(ret).end();
                close();
            } else {
                result = true;
            }
        }

        return result;
    }

    /*
     * Message's format is [length|message]
     */

    /**
     * Use simple length-based protocol
     * 
     * @see read(byte[] _buf, boolean _breakOnTimedOut)
     */
    public byte[] recv(boolean _breakOnTimedOut) {
        byte[] msg = null;

        if (!isConnected()) { // check connection
            Logger.beginInfo(TAG).p("not connected").end();
            Util.sync_wait(this, 1000L);
        } else {
            // header, 4 bytes
            byte[] msgBuf = new byte[4];

            int ret = read(msgBuf, _breakOnTimedOut);
            if (ret != msgBuf.length) {
                // Only a timeout before any header byte is tolerated. A partial header, end of
                // stream or error closes the socket.
                if (_breakOnTimedOut && ret == 0) {
                    Logger.beginDebug(TAG).p("socket read timed out").end();
                } else {
                    Logger.beginWarn(TAG).p("socket read length failure ").p(ret).end();
                    close();
                }
            } else {
                // message's length
                int len = Util.bytes2int(msgBuf);
                // Accepted lengths are 0 to 0xFFFFFF (16,777,215); anything else closes the
                // socket. A length of 0 yields an empty array, since read() on an empty buffer
                // returns 0.
                if (len < 0) {
                    Logger.beginError(TAG).p("length too small ").p(len).p(" ").p(msgBuf)
                            .end();
                    close();
                } else if (len > 0xFFFFFF) { // 16 MB
                    Logger.beginError(TAG).p("length too large ").p(len).end();
                    close();
                } else {
                    msg = new byte[len];

                    // The body read ignores timeouts: once a header has arrived, it waits for the
                    // full body, end of stream or an error.
                    ret = read(msg, false);
                    if (ret != msg.length) {
                        Logger.beginWarn(TAG).p("socket read ").p(msg.length).p(" bytes failure ")
                                .p(ret).end();
                        close();
                        msg = null;
                    } else {
                        Logger.beginDebug(TAG).p("read from socket ").p(ret).p(" bytes").end();
                    }
                }
            }
        }

        return msg;
    }

    @Override
    public String toString() {
        InetSocketAddress remoteAddr = (InetSocketAddress) getRemoteSocketAddress();
        if (remoteAddr == null) {
            return StringOutStream.begin().p(":").p(getLocalPort()).p("/").end();
        }
        return StringOutStream.begin().p(":").p(getLocalPort()).p("/").p(remoteAddr.getAddress()).p(":")
                .p(remoteAddr.getPort()).end();
    }
}
