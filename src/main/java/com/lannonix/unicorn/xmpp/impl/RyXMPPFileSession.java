/*
 * Runs one offline-file upload or download as a Jingle session with a file service. upload or
 * download fills in the file details, start sends a session-initiate, and the service's
 * session-accept, handled by processJinglePacket, supplies a resume offset and SOCKS5 candidates.
 * Each candidate is tried on its own thread; the first socket to connect while the session is
 * still connecting is used, a transport-accept is sent, and a FileTransferRunnable copies bytes
 * between the file and the socket. State changes go through setState, and every termination ends
 * in processTerminate, which on success sends a chat message or posts a group event.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.jingle.nat.Socks5Candidate;
import com.lannonix.unicorn.protocol.packet.Jingle;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleDescription;
import com.lannonix.unicorn.protocol.packet.JingleExtension;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.protocol.packet.JingleTransport;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 离线文件的上传、下载会话
 *
 */
public class RyXMPPFileSession extends RyXMPPBaseObject implements RyFileSession {

    /**
     * 本地文件路径
     */
    private String filePath;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 文件哈希值
     */
    private String hash;
    /**
     * 完成大小
     */
    private long completeSize;
    /**
     * MIME 类型
     */
    private String mimeType;
    /**
     * 断点续传偏移量
     */
    private long range;
    /**
     * 会话ID
     */
    private String sessionId;
    /**
     * 对端JID
     */
    private String jid;
    /**
     * 文件服务JID
     */
    private String service;
    /**
     * 是否为上传
     */
    private boolean mIsUpload;
    /**
     * 状态
     */
    private volatile State state;
    /**
     * 异常原因
     */
    private Reason reason;
    /**
     * 传输速度
     */
    private double speed = 0;
    /**
     * 会话管理器
     */
    private RyXMPPFileSessionManager fileSessionManager;
    /**
     * 文件传输开始时间
     */
    private long startTime;
    /**
     * 检查的线程计数
     */
    private int checkThreadCount;
    /**
     * 是否给群组上传
     */
    private boolean isGroup;
    
    /**
     * 是否已经开始
     */
    private boolean mIsStarted = false;

    /**
     * When no session id is given a random one is generated, otherwise the given id is reused;
     * every new session starts in state none with reason success.
     */
    public RyXMPPFileSession(RyXMPPConnection connection, RyXMPPFileSessionManager manager, String sessionId) {
        super(connection);
        fileSessionManager = manager;
        state = State.none;
        reason = Reason.success;
        if (TextUtils.isEmpty(sessionId)) {
            this.sessionId = AlgorithmUtils.randomString();
        } else {
            this.sessionId = sessionId;
        }
        // afterConnected has an empty body here, so this call has no effect on the session.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean reconnection) {
    }

    @Override
    protected void afterDisconnected(boolean reconnection) {
    }

    /**
     * Maps a Jingle reason type onto the session's Reason. Any type without a case, such as
     * failed_transport used by terminate, falls to general, so a transport failure ends with
     * reason general.
     */
    static Reason JingleReasonToError(JingleReason.Type type) {
        Reason reason;
        switch (type) {
            case general_error:
                reason = Reason.general;
                break;
            case connectivity_error:
                reason = Reason.connectivity;
                break;
            case verify_error:
                reason = Reason.verify;
                break;
            case no_right:
                reason = Reason.notAllowed;
                break;
            case expired:
                reason = Reason.expired;
                break;
            case decline:
                reason = Reason.decline;
                break;
            case busy:
                reason = Reason.busy;
                break;
            case success:
                reason = Reason.success;
                break;
            case cancel:
                reason = Reason.cancel;
                break;
            case payload_too_big:
                reason = Reason.payloadTooBig;
                break;
            default:
                reason = Reason.general;
                break;
        }
        return reason;
    }

        
    /**
     * Handles Jingle packets routed to this session; only terminate and accept are acted on, and
     * all other actions are ignored.
     */
    void processJinglePacket(Jingle jingle) {
        switch (jingle.getAction()) {
            case SESSION_TERMINATE:
                processTerminate(jingle);
                break;
            case SESSION_ACCEPT:
                // Accept moves the session to connecting before candidates are checked.
                // triggerCandidateChecked ignores results in any other state, so this must come
                // first.
                setState(State.connecting);
                JingleDescription description = jingle.getContent().getDescription();
                if (description instanceof JingleOfflineFileDescription) {
                    JingleOfflineFileDescription fileDescription = (JingleOfflineFileDescription) description;
                    // The offset is where the byte stream resumes; without a range element the
                    // transfer starts from byte zero.
                    if (fileDescription.getRange() != null) {
                        range = fileDescription.getRange().getOffset();
                    } else {
                        range = 0;
                    }
                    // For an upload the bytes the service already holds count as done, so progress
                    // starts at the offset; for example, offset 4096 of a 10240-byte file gives 40
                    // percent before any byte is sent.
                    if (isUpload()) {
                        completeSize += range;
                    }
                    // A download takes its real size from the service, replacing the size passed
                    // to download.
                    if (!isUpload()) {
                        fileSize = fileDescription.getSize();
                    }
                }
                // Only the first transport of the content is checked; a failure to send a
                // terminate from there is printed and not passed on.
                try {
                    checkTransport(jingle.getContent().getJingleTransports().next());
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the session as an upload from a local file; name and size come from the file on disk
     * and the MIME type is derived from the path. The state does not change until start.
     */
    public void upload(String service, String path, String hash, String jid, boolean isGroup) {
        this.jid = jid;
        this.service = service;
        
        mIsUpload = true;
        filePath = path;
        completeSize = 0;
        this.hash = hash;
        mimeType = getMimeType();
        this.isGroup = isGroup;
        File file = new File(path);
        fileName = file.getName();
        mimeType = RyFileUtils.getMimeType(path);
        fileSize = file.length();
    }

    /**
     * Sets up the session as a download into path; size and MIME type are taken as given, and the
     * size may later be replaced by the one in the service's accept.
     */
    public void download(String service, String path, String hash, String jid, long size, String mimeType) {
        this.jid = jid;
        this.service = service;
        
        mIsUpload = false;
        filePath = path;
        completeSize = 0;
        this.hash = hash;
        File file = new File(path);
        fileName = file.getName();
        this.mimeType = mimeType;
        fileSize = size;
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }
    
    @Override
    public void start() throws RyXMPPException {
        // A session already connecting or transferring is left alone, so a repeated start call
        // does not send a second initiate.
        if(getState() == State.connecting || getState() == State.transfer){
            return;
        }
        
        mIsStarted = true;
        
        Jingle jingle = newJingle(JingleActionEnum.SESSION_INITIATE, true);
        JingleContent content = jingle.getContent();
        JingleOfflineFileDescription description = new JingleOfflineFileDescription();

        // A target JID is named only for one-to-one uploads; group uploads and downloads carry
        // none.
        if ( !TextUtils.isEmpty(jid) && isUpload() && !isGroup) {
            description.addTarget(jid);
        }

        if (!TextUtils.isEmpty(hash)) {
            description.setHash(hash);
        }

        // Downloads always ask for the whole file from offset 0, matching getFileOutputStream,
        // which writes the file from its start.
        if (!isUpload()) {
            description.setRange(new JingleOfflineFileDescription.Range(0L));
        } else {
            // An empty upload is not offered; the session is ended with general_error, which
            // processTerminate records as reason general.
            if (getFileSize() == 0) {
                terminate(JingleReason.Type.general_error);
                return;
            }

            description.setSize(getFileSize());
            description.setMimeType(getMimeType());
        }

        content.setDescription(description);
        // Connecting is set before the request goes out, so a later start call returns early
        // instead of sending another initiate.
        setState(State.connecting);
        
        Packet reply = getReply(jingle);
        RyLog.d("getReply: " + reply.toXML());
    }

    public InputStream getFileInputStream() throws IOException {
        return new FileInputStream(filePath);
    }

    /**
     * Opening this stream replaces any existing content at the path.
     */
    public OutputStream getFileOutputStream() throws IOException {
        return new FileOutputStream(filePath);
    }

    /**
     * Does nothing when the state is unchanged, so the manager update and the state event fire
     * once per real change. Entering transfer stamps the start time used by getLiveTime; entering
     * complete clears the started flag so start can be called again.
     */
    public void setState(State newState) {
        if (state != newState) {
            state = newState;
            fileSessionManager.updateFileSession(this);
            RyLog.d("jingle session %s state change to %s", sessionId, newState);
            if (state == State.transfer) {
                startTime = System.currentTimeMillis();
            } else if (state == State.complete) {
                mIsStarted = false;
            }
            postEvent(new RyFileSessionManager.RyEventFileSessionStateChange(connection,this));
        }
    }

    private String getInitiatorJid() {
        return connection.getFullJid();
    }

    /**
     * Builds the digest passed to every candidate socket: the SHA-1 of the session id followed by
     * this client's full JID.
     */
    private String genDigest() {
        return AlgorithmUtils.sha1String(sessionId + getInitiatorJid());
    }
    
    /**
     * Starts one connection thread per non-http SOCKS5 candidate and counts them. This method and
     * triggerCandidateChecked both lock the session, so no thread can report back until counting
     * ends; the count is therefore complete before any failure decrements it. With no transport,
     * or only http candidates, the session is terminated with failed_transport.
     */
    public synchronized void checkTransport(JingleTransport transport) throws RyXMPPException {
        if (transport == null) {
            terminate(JingleReason.Type.failed_transport);
        } else {
            checkThreadCount = 0;
            final String digest = genDigest();
            for (JingleTransport.JingleTransportCandidate jingleCandidate : transport.getCandidatesList()) {
                final Socks5Candidate candidate = (Socks5Candidate) jingleCandidate.getMediaTransport();
                if (candidate.getType() == Socks5Candidate.Type.http) {
                    continue;
                }
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RyLog.d("connect to %s %d %s ", candidate.getIp(), candidate.getPort(), digest);
                            RyJingleSocket candidateSocket = new RyJingleSocket(candidate.getIp(), candidate.getPort(), digest);
                            candidateSocket.connect();
                            RyLog.d("connect success!");
                            triggerCandidateChecked(candidate, candidateSocket);
                        } catch (Exception e) {
                            RyLog.d("connect failed!");
                            triggerCandidateChecked(candidate, null);
                        }
                    }
                }, "jingle transport candidate check");
                t.start();
                checkThreadCount++;
            }
            if (checkThreadCount == 0) {
                terminate(JingleReason.Type.failed_transport);
            }
        }
    }

    /**
     * Each candidate thread calls this with its socket, or null on failure. Under the session lock
     * the first success moves the state to transfer, so every later success sees a state other
     * than connecting and just closes its socket. Failures decrement the pending count; when it
     * reaches zero with the session still connecting, every candidate has failed and the session
     * ends with connectivity_error.
     */
    synchronized void triggerCandidateChecked(Socks5Candidate candidate, RyJingleSocket socket) {
        if (getState() == State.connecting) {
            if (socket != null) {
                setState(State.transfer);
                
                // The transport-accept names the winning candidate by its id.
                Jingle transportAcceptJingle = newJingle(JingleActionEnum.TRANSPORT_ACCEPT, true);
                JingleContent transportAcceptContent = transportAcceptJingle.getContent();
                JingleTransport.Socks5 transport = new JingleTransport.Socks5();
                transport.setCid(candidate.getId());
                transportAcceptContent.addJingleTransport(transport);
                try {
                    getReply(transportAcceptJingle);
                } catch (RyXMPPException e) {
                    setReason(Reason.general);
                    setState(State.complete);
                    socket.disconnect();
                    return;
                }

                // The copy runs on its own thread so this locked method returns quickly and other
                // candidate reports are not held up.
                Thread fileTransferThread = new Thread(new FileTransferRunnable(this, socket), "jingle file transfer thread");
                fileTransferThread.start();
            } else {
                checkThreadCount--;
                if (checkThreadCount <= 0 && getState() == State.connecting) {
                    try {
                        terminate(JingleReason.Type.connectivity_error);
                    } catch (RyXMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Sends the uploaded file's MD5 to the service in a description-info request; the transfer
     * thread then waits for the service to terminate the session.
     */
    void sendHashCode(String hashCode)
            throws RyXMPPException {
        Jingle descriptionInfoJingle = newJingle(JingleActionEnum.DESCRIPTION_INFO, true);
        JingleContent descriptionInfoContent = descriptionInfoJingle.getContents().next();
        JingleOfflineFileDescription descriptionInfoDescription = new JingleOfflineFileDescription();
        descriptionInfoDescription.setHash(hashCode);
        descriptionInfoContent.setDescription(descriptionInfoDescription);
        getReply(descriptionInfoJingle);
    }

    /**
     * Records the mapped reason and completes the session. Only a successful end triggers
     * follow-up: uploads either send the peer a session-initiate chat message or, for groups, post
     * an event, and downloads send a success terminate in a chat message. Send failures there are
     * printed and swallowed, so the session stays complete.
     */
    public void processTerminate(Jingle jingle) {
        setReason(JingleReasonToError(jingle.getReason().getType()));
        setState(State.complete);

        if (getReason() == Reason.success) {
            if (isUpload()) {
                try {
                	// 群组上传只发出事件，不发送聊天消息
                	if ( isGroup) {
                		postEvent(new RyFileSessionManager.RyEventGroupFileUpload(connection, this));
                	} else {
                		sendFileMessage();
                	}
                	
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                	sendFileMessageSuccess();
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a chat message to the peer carrying a success session-terminate with the file's hash,
     * name, size and MIME type. It is wrapped in the offline-file extension and requests a
     * message-state receipt.
     */
    private void sendFileMessageSuccess() throws RyXMPPException {
            Message message = new Message();
            message.setTo(jid);
            message.setType(Message.Type.chat);
            message.setPacketID(AlgorithmUtils.randomString());
            message.setBody("offline file");
            message.addExtension(new MessageStateRequest());

            OfflineFileExtension offlineFile = new OfflineFileExtension();
            JingleExtension jingle = new JingleExtension();
            jingle.setAction(JingleActionEnum.SESSION_TERMINATE);
            jingle.setInitiator(getInitiatorJid());
            jingle.setReason(new JingleReason(JingleReason.Type.success));
            JingleContent content = new JingleContent(connection.getJid(), "file");
            JingleOfflineFileDescription description = new JingleOfflineFileDescription();
            if ( !TextUtils.isEmpty(jid) && isUpload() ) {
                description.addTarget(jid);
            }
            if (!TextUtils.isEmpty(hash)) {
                description.setHash(hash);
            }
            description.setFileName(getFileName());
            description.setSize(getFileSize());
            description.setMimeType(getMimeType());
            content.setDescription(description);
            jingle.addContent(content);
            offlineFile.setJingle(jingle);
            message.addExtension(offlineFile);
            sendPacket(message);
    }

    /**
     * Builds a chat message for the peer announcing the uploaded file: a session-initiate whose
     * initiator is the file service and whose sid is this session's id, with target, hash, name,
     * size and MIME type.
     */
    private void sendFileMessage() throws RyXMPPException {
        Message message = new Message();
        message.setTo(jid);
        message.setType(Message.Type.chat);
        message.setPacketID(AlgorithmUtils.randomString());
        message.setBody("offline file");
        message.addExtension(new MessageStateRequest());

        OfflineFileExtension offlineFile = new OfflineFileExtension();
        JingleExtension jingle = new JingleExtension();
        jingle.setAction(JingleActionEnum.SESSION_INITIATE);
        jingle.setInitiator(getService());
        jingle.setSid(getSessionId());
        JingleContent content = new JingleContent(connection.getJid(), "file");
        JingleOfflineFileDescription description = new JingleOfflineFileDescription();
        if ( !TextUtils.isEmpty(jid) && isUpload() ) {
            description.addTarget(jid);
        }
        if (!TextUtils.isEmpty(hash)) {
            description.setHash(hash);
        }
        description.setFileName(getFileName());
        description.setSize(getFileSize());
        description.setMimeType(getMimeType());
        content.setDescription(description);
        jingle.addContent(content);
        offlineFile.setJingle(jingle);
        message.addExtension(offlineFile);
        sendPacket(message);

    }

    /**
     * Sends a terminate to the file service and then handles it exactly as if it had arrived, so a
     * locally ended session completes through the same path. If sending throws, the local handling
     * is skipped.
     */
    private void terminate(JingleReason.Type jingleReason)
            throws RyXMPPException {
        RyLog.d("jingle session %s terminate %s", sessionId, jingleReason);
        Jingle terminate = new Jingle(JingleActionEnum.SESSION_TERMINATE);
        terminate.setSid(sessionId);
        terminate.setReason(new JingleReason(jingleReason));
        terminate.setTo(service);
        sendPacket(terminate);
        processTerminate(terminate);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getJid() {
        return jid;
    }

    public String getService() {
        return service;
    }

    public boolean isUpload() {
        return mIsUpload;
    }

    public State getState() {
        return state;
    }

    public String getFileName() {
        return fileName;
    }
    
    /**
     * 获取mimeType
     * 
     * @return mimeType
     */
    public String getMimeType() {
        return mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
        postEvent(new RyFileSessionManager.RyEventFileSessionProgress(connection, this));
    }

    public long getCompleteSize() {
        return completeSize;
    }

    /**
     * Returns a float percentage; for example, 512 of 2048 bytes gives 25.0. With a size of zero
     * the float division gives NaN or infinity rather than throwing.
     */
    public float getProgress() {
        return (float) completeSize / fileSize * 100;
    }

    public long getLiveTime() {
        // Milliseconds since the transfer began, and zero in every other state.
        return getState() == State.transfer ? (System.currentTimeMillis() - startTime) : 0;
    }

    public Reason getReason() {
        return reason;
    }

    /**
     * Unlike setState, this informs the manager but posts no event; callers that also change state
     * rely on setState's event.
     */
    public void setReason(Reason reason) {
        this.reason = reason;
        fileSessionManager.updateFileSession(this);
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * 取消文件上传、下载。
     * 
     * @throws RyXMPPException
     *             发送终止请求失败时抛出。
     */
    public void cancel() throws RyXMPPException {
        // The cancel reason maps to Reason.cancel, so processTerminate sends no success message.
        terminate(JingleReason.Type.cancel);
    }

    /**
     * Speed is kept in bytes per millisecond, as computed by the transfer thread.
     */
    void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getHash() {
        return hash;
    }

    public String getLocalFile() {
        return filePath;
    }
    
    /**
     * Builds a set-type Jingle request to the file service for this session. With content
     * requested, senders is initiator for uploads and responder for downloads, marking which side
     * streams the file.
     */
    private Jingle newJingle(JingleActionEnum action, boolean initOfferContent) {
        Jingle jingle = new Jingle(sessionId);
        jingle.setTo(service);
        jingle.setType(IQ.Type.SET);
        jingle.setAction(action);
        jingle.setInitiator(getInitiatorJid());

        if (initOfferContent) {
            JingleContent content = new JingleContent("initiator", "a-file-offer");
            jingle.addContent(content);
            if (isUpload()) {
                content.setSenders("initiator");
            } else {
                content.setSenders("responder");
            }
        }

        return jingle;
    }

    /**
     * Copies the file over the chosen candidate socket on its own thread. Uploads read the local
     * file and hash it with MD5, first skipping and hashing the bytes the service already has;
     * downloads write socket data to the file. Afterwards an upload sends the hash and waits for
     * the service to end the session, while a download completes the session itself.
     */
    private class FileTransferRunnable implements Runnable {

        private RyJingleSocket socket;
        private RyXMPPFileSession session;
        private long tranSize;

        FileTransferRunnable(RyXMPPFileSession session, RyJingleSocket socket) {
            this.session = session;
            this.socket = socket;
            tranSize = 0;
        }

        @Override
        public void run() {
            InputStream is = null;
            OutputStream os = null;
            try {
                MessageDigest digest = null;
                try {
                    byte[] buffer = new byte[1046];
                    int read = 0;
                    long packet = 0;
                    long time = System.currentTimeMillis();
                    if (isUpload()) {
                        RyLog.d("start upload file");
                        os = socket.getOutputStream();
                        is = session.getFileInputStream();
                        digest = MessageDigest.getInstance("MD5");

                        // 跳过已上传的部分，同时计入哈希
                        if (range > 0) {
                            // Reads at most one buffer at a time and never past the offset; for
                            // example, offset 2500 with the 1046-byte buffer reads 1046, 1046,
                            // then 408 bytes.
                            long offset = 0;
                            long readSize = range - offset > buffer.length ? buffer.length : range - offset;
                            while (offset < range) {
                                int r = is.read(buffer, 0, (int) readSize);
                                // The file ended before the offset, so the bytes the service holds
                                // cannot match this file; the session is terminated instead of
                                // resuming.
                                if(r < 0) {
                                    RyLog.d("偏移量不符合文件大小，说明本地文件变化了，不适合断点续传");
                                    session.terminate(JingleReason.Type.failed_transport);
                                    return;
                                }
                                digest.update(buffer, 0, r);
                                offset += r;
                                readSize = range - offset > buffer.length ? buffer.length : range - offset;
                            }
                        }

                    } else {
                        RyLog.d("start download file.");
                        os = session.getFileOutputStream();
                        is = socket.getInputStream();

                    }

                    // The loop stops when read returns -1 at end of stream. For uploads every
                    // chunk is also hashed, so with the skipped prefix the digest covers the whole
                    // file.
                    while ((read = is.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                        if (digest != null) {
                            digest.update(buffer, 0, read);
                        }
                        tranSize += read;
                        packet += read;

                        // Speed is recomputed after more than five seconds, or on every chunk
                        // while it is still zero. It is bytes per millisecond with whole-number
                        // division; for example, 52300 bytes over 5230 ms gives 10.
                        if ((System.currentTimeMillis() - time) > 5000 || getSpeed() == 0) {
                            if ((System.currentTimeMillis() - time) == 0) {
                                // 避免除以0
                                setSpeed(0);
                            } else {
                                setSpeed(packet
                                        / (System.currentTimeMillis() - time));
                            }
                            packet = 0;
                            time = System.currentTimeMillis();
                        }
                        // Each chunk raises the completed size and posts a progress event.
                        setCompleteSize(getCompleteSize() + read);
                        if (!isUpload()) {
                            RyLog.d("downloading: " + getProgress());
                        } else {
                            RyLog.d("uploading: " + getProgress());

                        }
                    }

                    os.flush();
                    RyLog.d("session success");
                    if (isUpload()) {
                        if (digest != null) {
                            // The final digest replaces the hash field, so the hash sent here and
                            // later in the chat message is the hex MD5 just computed.
                            hash = AlgorithmUtils.byte2HexString(digest.digest());
                        }
                        RyLog.d("jingle session %s send hash code to server %s",
                                sessionId,
                                hash);
                        session.sendHashCode(hash);
                        if (socket != null) {
                            socket.disconnect();
                        }
                        // 等待服务端终止会话
                        while (getState() != State.complete) {
                            Thread.sleep(1000);
                        }
                    } else {
                        // A download has no hash exchange and marks itself complete;
                        // processTerminate is not run here, so no success message is sent from
                        // this point.
                        session.setState(State.complete);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the copy, hashing or hash send ends the session with
                    // failed_transport, which processTerminate records as reason general.
                    try {
                        session.terminate(JingleReason.Type.failed_transport);
                    } catch (RyXMPPException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                // The socket and both streams are released on every path, including the early
                // return after a bad offset.
                RyLog.d("close stream");
                if (socket != null) {
                    socket.disconnect();
                }
                RyFileUtils.closeQuietly(is);
                RyFileUtils.closeQuietly(os);
            }
        }

        /**
         * Counts only bytes copied in the main loop; bytes skipped to reach the resume offset are
         * not included.
         */
        public long getTranSize() {
            return tranSize;
        }
    }
 
    
}
