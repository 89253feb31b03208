/*
 * Opens a TCP connection to a SOCKS5 proxy and asks it to connect to a target given as a domain
 * name, using the digest string with port 0. Afterwards the raw socket streams carry data. connect
 * must run first, because the stream getters and upload all use the socket it creates. connect
 * offers only the no-authentication method, sends the request, then reads the reply in two steps:
 * a fixed five-byte head, then a tail sized by the address type. upload copies an input stream to
 * the socket and reports the running byte total through listener.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.util.Log;

import com.lannonix.unicorn.logs.RyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class RyJingleSocket {

    public interface Listener {

        public void onProgress(int byteRead);

        public void onSpeed(float percent);
    }

    private String host;
    private int port;

    /**
     * Bytes sent by upload, summed across all calls and never reset.
     */
    private int totalWritten = 0;
    private int totalRead = 0;

    /**
     * Sent as the SOCKS5 destination domain name and printed in the connect and close log lines.
     */
    private String digest;

    private Socket socket;

    private Listener listener;

    private long liveTime = 0;

    public RyJingleSocket(String host, int port, String digest) {
        this.host = host;
        this.port = port;

        this.digest = digest;
    }

    public void connect() throws IOException {
        Log.d("TEST_INFO", "connect socket: " + digest);
        socket = new Socket(host, port);
        InputStream sin = socket.getInputStream();
        OutputStream sout = socket.getOutputStream();
        socket.setTcpNoDelay(true);

        // One buffer serves every handshake message and reply. The digest must fit the single
        // length byte of the domain form, so at most 255 bytes.
        final byte[] buf = new byte[1024];

        // Send the handshake
        int index = 0;

        // ver
        buf[index++] = (byte) 5;

        // methods
        buf[index++] = 1;

        // no authentication
        buf[index++] = 0;

        // request
        sout.write(buf, 0, index);

        // server choice
        fill(sin, buf, 2, 0);

        // The server's reply holds the version, then the chosen method. Only method 0 lets the
        // handshake go on, since it is the only method offered.
        int mode = buf[1] & 0xff;
        boolean result = false;
        switch (mode) {
            case 0:
                result = true;
                RyLog.d("无验证需求");
                break;

            case 1:
                RyLog.d("通用安全服务应用程序接口(GSSAPI) ");
                // method is GSS-API
                break;

            case 2:
                // method is username
                RyLog.d("使用“用户名/密码”进行子协商");
                break;
            default:
                RyLog.d("其它!");
                break;
        }

        {
            // getBytes uses the platform default charset, so n counts bytes, not characters.
            final byte[] bts = digest.getBytes();
            int n = bts.length;
            RyLog.d("key的字节长度：" + n);

            //request
            if (result) {
                int index2 = 0;
                // socks versions
                buf[index2++] = 5;
                // socks commands
                buf[index2++] = 1;
                // Reserved
                buf[index2++] = 0;

                // Address type 3 marks a domain name, and the next byte carries its length.
                buf[index2++] = 3;
                buf[index2++] = (byte) n;

                System.arraycopy(bts, 0, buf, index2, n);
                // Domain bytes fill indexes 5 to n+4, so the port starts at n+5. For example, a
                // 40-byte digest puts the port at 45 and 46 and sends 47 bytes.
                final int start = n + 5;
                index2 = start;

                // Destination port 0, written as two bytes in network order.
                buf[index2++] = 0;
                buf[index2++] = 0;

                sout.write(buf, 0, index2);
            } else {
                // Any method choice other than no authentication closes the socket and fails
                // connect.
                socket.close();
                throw new IOException("socks5 handshake failed!");
            }

            // Reads the reply head: version, reply code, reserved byte, address type, and the
            // first address byte, which for a domain is its length.
            fill(sin, buf, 5, 0);

            // A non-zero reply code means the proxy refused the request, so the socket is closed
            // and connect fails.
            if(buf[1] != 0) {
                RyLog.d("应答不成功!");

                socket.close();
                throw new IOException("socks5 handshake failed!");

            } else {

                int len1 = 0;

                if(result) {
                    // The rest of the bound address plus the 2-byte port is read into buf from
                    // index 5. IPv4 has 3 address bytes left, plus 2, for 5. A domain needs its
                    // length plus 2. IPv6 has 15 left, plus 2, for 17. An unknown type leaves len1
                    // at 0, so nothing more is read.
                    switch(buf[3] & 0xff){
                        case 1: {
                            len1 = 5;
                            RyLog.d("Ip v4");
                            break;
                        }
                        case 3: {
                            RyLog.d("socket5 握手成功.... ip domain");
                            len1 = buf[4] + 2;
                            break;
                        }
                        case 4: {
                            len1 = 17;
                            RyLog.d("Ip v6");
                            break;
                        }
                        default: {
                            RyLog.d("other");
                        }
                    }
                    fill(sin, buf, len1, 5);
                }
            }
        }
    }

    public void disconnect(){
        // A null socket, as when connect never ran, is ignored by closeSocket.
        closeSocket(socket);
    }

    public boolean isConnected() {
        // Socket.isConnected keeps returning true after the socket is closed, so this only shows
        // whether a connection was ever made.
        return socket != null && socket.isConnected();
    }

    public OutputStream getOutputStream() throws IOException {
        // Throws NullPointerException until connect has created the socket.
        return socket.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        // Throws NullPointerException until connect has created the socket.
        return socket.getInputStream();
    }

    //发送信息
    public void upload(InputStream ins) throws IOException {
        int numRead;
        byte[] buffer = new byte[1024 + 22];
        OutputStream out = socket.getOutputStream();
        // Loops until read returns -1. Each chunk is written, then added to the total, before the
        // listener hears the new total.
        while((numRead = ins.read(buffer)) > 0) {
            if(out != null){
                out.write(buffer, 0, numRead);
            }

            totalWritten += numRead;
            if(listener != null){
                listener.onProgress(totalWritten);
            }
        }
    }

    //接收文件信息...
    public void download(OutputStream outs) {

    }

    /**
     * Reads exactly len bytes into buf starting at index, looping over short reads. End of stream
     * before len bytes throws IOException, and a len of 0 reads nothing.
     */
    private void fill(InputStream in, byte[] buf, int len, int index) throws IOException {
        RyLog.d("开始读的位置s：" + index);
        RyLog.d("读到的长度len：" + len);

        for (int i = 0; i < len; ) {
            RyLog.d("读buffer。。。");
            int x = in.read(buf, index + i, len - i);
            RyLog.d("读到的字节长度为：" + x);
            if (x <= 0) {
                throw new IOException("stream is closed");
            }
            i += x;
        }
    }

    /**
     * Shuts down input, then output, then closes, each only if not already done. If any step
     * throws, the error is printed and the finally block tries close once more.
     */
    private void closeSocket(Socket sock) {
        Log.d("TEST_INFO", "close socket: " + digest);
        if(sock != null) {
            try{
                if(!sock.isInputShutdown()){
                    sock.shutdownInput();
                }
                if(!sock.isOutputShutdown()){
                    sock.shutdownOutput();
                }
                if(!sock.isClosed()){
                    sock.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(!sock.isClosed()){
                        sock.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
