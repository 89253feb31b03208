package com.lannonix.unicorn.xmpp.interfaces;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Keeps the nested exception in its own wrappedThrowable field rather than as the Java cause.
 * getCause() therefore returns null, and the printStackTrace overrides print the nested trace
 * explicitly.
 */
public class RyXMPPException extends Exception {
    /**
     * Constant for a stream error condition that indicates a bad format.
     */
    public static final String STREAM_ERROR_BAD_FORMAT = "bad-format";

    /**
     * Constant for a stream error condition that indicates the received XML
     * was not well-formed.
     */
    public static final String STREAM_ERROR_NOT_WELL_FORMED = "not-well-formed";

    /**
     * Constant for a stream error condition that indicates an error with text
     * node to attribute mappings.
     */
    public static final String STREAM_ERROR_RESTRICTED_XML = "restricted-xml";

    /**
     * Constant for a stream error condition that indicates an invalid top-level
     * namespace in the stream header.
     */
    public static final String STREAM_ERROR_BAD_NAMESPACE_PREFIX =
            "bad-namespace-prefix";

    /**
     * Constant for a stream error condition that indicates that the server is
     * either shutting down or being rebooted.
     */
    public static final String STREAM_ERROR_SYSTEM_SHUTDOWN =
            "system-shutdown";

    /**
     * Constant for a stream error condition that indicates an error not
     * explicitly named in the specification occured.
     */
    public static final String STREAM_ERROR_UNDEFINED_CONDITION =
            "undefined-condition";

    /**
     * Constant for a stream error condition that indicates an unsupported
     * encoding.
     */
    public static final String STREAM_ERROR_UNSUPPORTED_ENCODING =
            "unsupported-encoding";

    /**
     * Constant for a stream error condition that indicates an unsupported
     * stanza type.
     */
    public static final String STREAM_ERROR_UNSUPPORTED_STANZA_TYPE =
            "unsupported-stanza-type";

    /**
     * Constant for a stream error condition that indicates an unsupported
     * version of the stream header.
     */
    public static final String STREAM_ERROR_UNSUPPORTED_VERSION =
            "unsupported-version";

    /**
     * Constant for a stream error condition that indicates that stream
     * element sent was not acceptable by the server.
     */
    public static final String STREAM_ERROR_NOT_AUTHORIZED = "not-authorized";

    /**
     * Constant for a stream error condition that indicates that the entity has
     * sent invalid XML.
     */
    public static final String STREAM_ERROR_INVALID_XML = "invalid-xml";

    /**
     * Constant for a stream error condition that indicates that the inbound
     * stream has been torn down due to the original XMPP session being
     * replaced by a new one.
     */
    public static final String STREAM_ERROR_CONFLICT = "conflict";

    /**
     * Constant for a stream error condition that indicates that the client has
     * been idle for too long or has not produced XML stanzas in a timely
     * manner.
     */
    public static final String STREAM_ERROR_CONNECTION_TIMEOUT =
            "connection-timeout";

    /**
     * Constant for a stream error condition that indicates that the entity has
     * violated some local service policy.
     */
    public static final String STREAM_ERROR_POLICY_VIOLATION =
            "policy-violation";

    /**
     * Constant for a stream error condition that indicates that this entity or
     * perhaps the receiving entity has reached some local limit.
     */
    public static final String STREAM_ERROR_RESOURCE_CONSTRAINT =
            "resource-constraint";

    /**
     * Constant for a stream error condition that indicates that the desired
     * host is no longer hosted by the server.
     */
    public static final String STREAM_ERROR_HOST_GONE = "host-gone";

    /**
     * Constant for a stream error condition that indicates the server does not
     * recognize the hostname provided as the 'to' attribute.
     */
    public static final String STREAM_ERROR_HOST_UNKNOWN = "host-unknown";

    /**
     * Constant for a stream error condition that indicates the entity has
     * sent a stanza to an improper addressing.
     */
    public static final String STREAM_ERROR_IMPROPER_ADDRESSING =
            "improper-addressing";

    /**
     * Constant for a stream error condition that indicates the server has
     * experienced a misconfiguration or an otherwise-undefined internal error.
     */
    public static final String STREAM_ERROR_INTERNAL_SERVER_ERROR =
            "internal-server-error";

    /**
     * Constant for a stream error condition that indicates the receiving
     * entity wishes to redirect the stream to the specified new host.
     */
    public static final String STREAM_ERROR_SEE_OTHER_HOST = "see-other-host";

    /**
     * Constant for a stream error condition that indicates the hostname
     * provided as a stream header's the 'from' attribute is not authorized
     * for that entity.
     */
    public static final String STREAM_ERROR_INVALID_FROM = "invalid-from";

    /**
     * Constant for a stream error condition that indicates the XML namespace
     * of the child element received in a stream element is not valid.
     */
    public static final String STREAM_ERROR_INVALID_NAMESPACE =
            "invalid-namespace";

    /**
     * Constant for a stream error condition that indicates a failed connection
     * to a remote entity.
     */
    public static final String STREAM_ERROR_REMOTE_CONNECTION_FAILED =
            "remote-connection-failed";

    /**
     * Constant for a stream error condition that indicates the receiving
     * entity wishes to have the stream reset.
     */
    public static final String STREAM_ERROR_RESET = "reset";

    /**
     * Constant for a stream error condition that indicates that the entity has
     * attemted to send child elements unsupported by a stream feature.
     */
    public static final String STREAM_ERROR_UNSUPPORTED_FEATURE =
            "unsupported-feature";

	/**
	 * This message field overrides Throwable's message for getMessage(). toString reads the one
	 * passed to super instead.
	 */
	private Throwable wrappedThrowable = null;
	private String code;
	private String type;
	private String condition;
	private String message;

	public static RyXMPPException buildXMPPException(XMPPException e) {
		// These start as empty strings, so when the Smack exception carries no error details they
		// come out as "" rather than null.
		String code = "";
		String type = "";
		String condition = "";
		String message = e.getMessage();
		XMPPError error = e.getXMPPError();
		// An XMPPError takes priority over a stream error. Its message replaces e.getMessage(),
		// and its numeric code becomes text, for example 404 becomes "404".
		if (error != null) {
			code = String.valueOf(error.getCode());
			type = error.getType().name();
			condition = error.getCondition();
			message = error.getMessage();
		} else if (e.getStreamError() != null) {
			code = e.getStreamError().getCode();
		}
		// Passes e's nested throwable, not e itself, so e's own stack trace is not kept.
		return new RyXMPPException(code, type, condition, message,
				e.getWrappedThrowable());
	}

	public RyXMPPException(String message) {
		super(message);
		this.message = message;
	}

	public RyXMPPException(String code, String type, String condition,
			String message) {
		super(message);
		this.code = code;
		this.type = type;
		this.condition = condition;
		this.message = message;
	}

	public RyXMPPException(String code, String type, String condition,
			String message, Throwable wrappedThrowable) {
		super(message);
		this.code = code;
		this.type = type;
		this.condition = condition;
		this.message = message;
		this.wrappedThrowable = wrappedThrowable;
	}

	public RyXMPPException(String message, Throwable wrappedThrowable) {
		super(message);
		this.wrappedThrowable = wrappedThrowable;
	}

	/**
	 * No message goes to super, so toString shows only the "caused by" part, and getMessage falls
	 * back to the wrapped throwable's text.
	 */
	public RyXMPPException(Throwable wrappedThrowable) {
		this.wrappedThrowable = wrappedThrowable;
	}

	/**
	 * Returns the nested Throwable, if there is one.
	 * 
	 * @return the nested Throwable, if there is one.
	 */
	public Throwable getWrappedThrowable() {
		return wrappedThrowable;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getCondition() {
		return condition;
	}

	/**
	 * Reads only the message field. When that field is null and a wrapped throwable exists, the
	 * wrapped throwable's toString is returned instead.
	 */
	public String getMessage() {
		if (message == null && wrappedThrowable != null) {
			return wrappedThrowable.toString();
		} else {
			return message;
		}
	}

	/**
	 * Goes through the PrintStream overload so that the wrapped trace is printed too.
	 */
	public void printStackTrace() {
		printStackTrace(System.err);
	}

	public void printStackTrace(PrintStream out) {
		// Prints this exception's own trace first, then the wrapped one on the same stream.
		super.printStackTrace(out);
		if (wrappedThrowable != null) {
			wrappedThrowable.printStackTrace(out);
		}
	}

	public void printStackTrace(PrintWriter out) {
		super.printStackTrace(out);
		if (wrappedThrowable != null) {
			wrappedThrowable.printStackTrace(out);
		}
	}

	/**
	 * Unlike Throwable.toString, no class name is included, and ": " is appended whenever a
	 * message exists. For example, message "denied" with no wrapped throwable gives "denied: ".
	 * With a wrapped IOException it gives "denied: \n  -- caused by: java.io.IOException".
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		String message = super.getMessage();
		if (message != null) {
			buf.append(message).append(": ");
		}
		if (wrappedThrowable != null) {
			buf.append("\n  -- caused by: ").append(wrappedThrowable);
		}
		return buf.toString();
	}
}
