/*
 * Converts between tag-delimited text and the value objects of the object package and TupCall, in
 * both directions. Incoming text is read in two ways: paserCallInfo, paserStreamInfo and
 * parserRegisterAck walk it with an XmlPullParser, while every other parser finds tags by plain
 * substring search through findStringElement. The found text is then converted with stringToInt,
 * stringToFloat or the strict Integer and Float parsers. Outgoing text is built either
 * reflectively, through parseToString, process and getName, or by the get...Data builders, all
 * under a <tupCall> root. Every member is static and every field is a constant, so calls share no
 * state and need no order.
 */
package mimenia;

import android.util.Log;

import common.Base64;
import common.EUAType;
import common.HdacceleType;
import common.IpType;
import common.MediaSendMode;
import common.MediaType;
import common.TransportType;
import common.TupBool;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import object.AudioStreamInfo;
import object.ContactInfo;
import object.DecodeSuccessInfo;
import object.HdacceleRate;
import object.KickOutInfo;
import object.NetAddress;
import object.OnLineState;
import object.StreamInfo;
import object.TupDevice;
import object.TupMsgWaitInfo;
import object.TupRegisterResult;
import object.TupStreamInfo;
import object.VideoStreamInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members and final fields, so nothing is carried from one call to the next; the
 * constants below are tag markers meant for findStringElement.
 */
public final class TupParser{
	/**
	 * Opening and closing markers in this group end without '>', because the list parsers append
	 * the element number and '>' themselves, e.g. "<strName" + 2 + ">" gives "<strName2>"; used
	 * bare, "<index" matches the first numbered index tag whatever its number.
	 */
	public static final String MEDIA_GET_DEVICES_INDEX_STA  = "<index";
	public static final String MEDIA_GET_DEVICES_INDEX_END  = "</index";
	public static final String MEDIA_GET_DEVICES_STRNAME_STA  = "<strName";
	public static final String MEDIA_GET_DEVICES_STRNAME_END  = "</strName";
	public static final String MSG_WAIT_INFOS_MSGTYPE_STA  = "<msgType";
	public static final String MSG_WAIT_INFOS_MSGTYPE_END  = "</msgType";
	public static final String MSG_WAIT_INFOS_NEWMSGNUM_STA  = "<newMsgNum";
	public static final String MSG_WAIT_INFOS_NEWMSGNUM_END  = "</newMsgNum";
	public static final String MSG_WAIT_INFOS_OLDMSGNUM_STA  = "<oldMsgNum";
	public static final String MSG_WAIT_INFOS_OLDMSGNUM_END  = "</oldMsgNum";
	public static final String MSG_WAIT_INFOS_NEWEMGMSGNUM_STA  = "<newEmgMsgNum";
	public static final String MSG_WAIT_INFOS_NEWEMGMSGNUM_END  = "</newEmgMsgNum";
	public static final String MSG_WAIT_INFOS_OLDEMGMSGNUM_STA  = "<oldEmgMsgNum";
	public static final String MSG_WAIT_INFOS_OLDEMGMSGNUM_END  = "</oldEmgMsgNum";
	public static final String MSG_WAIT_INFOS_SUBSCRIBER_STA  = "<subscriber";
	public static final String MSG_WAIT_INFOS_SUBSCRIBER_END  = "</subscriber";
	public static final String IMS_FORWARD_RESULT_HISTORYNUM_STA  = "<historyNum";
	public static final String IMS_FORWARD_RESULT_HISTORYNUM_END  = "</historyNum";


	/**
	 * From here the markers are whole tags including '>'. Some share one text:
	 * REFRESH_VIEW_MEDIATYPE_STA and SESSION_CODEC_MEDIATYPE_STA are both "<mediaType>", and
	 * VIDEO_OPERATION_TYPE_STA and SERVICE_CALL_TYPE_STA are both "<type>", so findStringElement
	 * cannot tell such pairs apart within one string and returns the first match.
	 */
	public static final String REFRESH_VIEW_EVENT_STA     = "<event>"; 
	public static final String REFRESH_VIEW_EVENT_END     = "</event>";
	public static final String REFRESH_VIEW_MEDIATYPE_STA = "<mediaType>";
	public static final String REFRESH_VIEW_MEDIATYPE_END = "</mediaType>";
	public static final String NET_ADDRESS_ADDRESS_STA  = "<address>";
	public static final String NET_ADDRESS_ADDRESS_END  = "</address>";
	public static final String NET_ADDRESS_ADDRESSTYPE_STA  = "<addressType>";
	public static final String NET_ADDRESS_ADDRESSTYPE_END  = "</addressType>";
	public static final String NET_ADDRESS_USERNAMELEN_STA  = "<userNameLen>";
	public static final String NET_ADDRESS_USERNAMELEN_END  = "</userNameLen>";
	public static final String NET_ADDRESS_USERNAME_STA  = "<userName>";
	public static final String NET_ADDRESS_USERNAME_END  = "</userName>";
	public static final String NET_ADDRESS_FILEPATHLEN_STA  = "<filePathLen>";
	public static final String NET_ADDRESS_FILEPATHLEN_END  = "</filePathLen>";
	public static final String NET_ADDRESS_FILEPATH_STA  = "<filePath>";
	public static final String NET_ADDRESS_FILEPATH_END  = "</filePath>";
	public static final String NET_ADDRESS_COMMANDLEN_STA  = "<commandLen>";
	public static final String NET_ADDRESS_COMMANDLEN_END  = "</commandLen>";
	public static final String NET_ADDRESS_COMMAND_STA  = "<command>";
	public static final String NET_ADDRESS_COMMAND_END  = "</command>";
	public static final String NET_ADDRESS_ISMODIFY_STA  = "<isModify>";
	public static final String NET_ADDRESS_ISMODIFY_END  = "</isModify>";
	public static final String NET_ADDRESS_VERSIONLEN_STA  = "<versionLen>";
	public static final String NET_ADDRESS_VERSIONLEN_END  = "</versionLen>";
	public static final String NET_ADDRESS_VERSION_STA  = "<version>";
	public static final String NET_ADDRESS_VERSION_END  = "</version>";
	public static final String NET_ADDRESS_FTPADDRLEN_STA  = "<FTPAddrLen>";
	public static final String NET_ADDRESS_FTPADDRLEN_END  = "</FTPAddrLen>";
	public static final String NET_ADDRESS_FTPADDR_STA  = "<FTPAddr>";
	public static final String NET_ADDRESS_FTPADDR_END  = "</FTPAddr>";
	public static final String NET_ADDRESS_MSGID_STA  = "<msgID>";
	public static final String NET_ADDRESS_MSGID_END  = "</msgID>";
	public static final String NET_ADDRESS_SUBMSGID_STA  = "<subMsgID>";
	public static final String NET_ADDRESS_SUBMSGID_END  = "</subMsgID>";

	public static final String AUDIO_END_FILE_STA = "<handle>";
	public static final String AUDIO_END_FILE_END = "</handle>";
	public static final String VIDEO_OPERATION_TYPE_STA = "<type>";
	public static final String VIDEO_OPERATION_TYPE_END = "</type>";
	public static final String VIDEO_OPERATION_RENDERHANLE_STA = "<renderHanle>";
	public static final String VIDEO_OPERATION_RENDERHANLE_END = "</renderHanle>";
	public static final String VIDEO_OPERATION_OPERATION_STA = "<operation>";
	public static final String VIDEO_OPERATION_OPERATION_END = "</operation>";
	public static final String VIDEO_ORIENTTYPE_STA = "<orientType>";
	public static final String VIDEO_ORIENTTYPE_END = "</orientType>";
	public static final String MOBILE_ROUTE_CHANGE_ROUTE_STA = "<route>";
	public static final String MOBILE_ROUTE_CHANGE_ROUTE_END = "</route>";
	public static final String NETQUALITY_CHANGE_NETERROR_STA = "<netError>";
	public static final String NETQUALITY_CHANGE_NETERROR_END = "</netError>";
	public static final String NETQUALITY_CHANGE_NETLEVEL_STA = "<netLevel>";
	public static final String NETQUALITY_CHANGE_NETLEVEL_END = "</netLevel>";
	public static final String VIDEO_FRAMESIZE_CHANGE_WIDTH_STA = "<width>";
	public static final String VIDEO_FRAMESIZE_CHANGE_WIDTH_END = "</width>";
	public static final String VIDEO_FRAMESIZE_CHANGE_HEIGHT_STA = "<height>";
	public static final String VIDEO_FRAMESIZE_CHANGE_HEIGHT_END = "</height>";
	public static final String RSAPUBLICENCRYPT_ENCRYPTDATA_STA = "<encryptData>";
	public static final String RSAPUBLICENCRYPT_ENCRYPTDATA_END = "</encryptData>";

	public static final String MODIFY_VIDEO_RESULT_STA = "<videoResult>";
	public static final String MODIFY_VIDEO_RESULT_END = "</videoResult>";
	public static final String MODIFY_VIDEO_ISVIDEO_STA = "<isVideo>";
	public static final String MODIFY_VIDEO_ISVIDEO_END = "</isVideo>";
	public static final String STARTCALL_RESULT_STA = "<startResult>";
	public static final String STARTCALL_RESULT_END = "</startResult>";
	public static final String SESSION_CODEC_CODECTYPE_STA = "<codecType>";
	public static final String SESSION_CODEC_CODECTYPE_END = "</codecType>";
	public static final String SESSION_CODEC_MEDIATYPE_STA = "<mediaType>";
	public static final String SESSION_CODEC_MEDIATYPE_END = "</mediaType>";
	public static final String SESSION_CODEC_CODECNAME_STA = "<codecName>";
	public static final String SESSION_CODEC_CODECNAME_END = "</codecName>";
	public static final String SERVICE_CALL_TYPE_STA = "<type>";
	public static final String SERVICE_CALL_TYPE_END = "</type>";
	public static final String STATISTIC_NETINFO_LOST_STA = "<lost>";
	public static final String STATISTIC_NETINFO_LOST_END = "</lost>";
	public static final String STATISTIC_NETINFO_JITTER_STA = "<jitter>";
	public static final String STATISTIC_NETINFO_JITTER_END = "</jitter>";
	public static final String STATISTIC_NETINFO_DELAY_STA = "<delay>";
	public static final String STATISTIC_NETINFO_DELAY_END = "</delay>";
	public static final String STATISTIC_MOS_MOS_STA = "<mos>";
	public static final String STATISTIC_MOS_MOS_END = "</mos>";
	public static final String CALLID_STA = "<callId>";
	public static final String CALLID_END = "</callId>";
	public static final String DMRESULT_RESULT_STA = "<result>";
	public static final String DMRESULT_RESULT_END = "</result>";
	public static final String DMRESULT_LENGTH_STA = "<length>";
	public static final String DMRESULT_LENGTH_END = "</length>";
	public static final String DMRESULT_PSZNUM_STA = "<pszNum>";
	public static final String DMRESULT_PSZNUM_END = "</pszNum>";

	/**
	 * Lower bound used by checkInt: any int below -1 is rejected, while -1 itself passes.
	 */
	public static final int BUTT = -1;
	/**
	 * The QoS lost, jitter, delay and mos tags carry a "val" suffix, so "<lost>" never matches
	 * inside "<lostval>" and both families can share one string.
	 */
	public static final String STATISTIC_QOSINFO_LOCALIP_STA = "<LocalIP>";
	public static final String STATISTIC_QOSINFO_LOCALIP_END = "</LocalIP>";
	public static final String STATISTIC_QOSINFO_REMOTEIP_STA = "<RemoteIP>";
	public static final String STATISTIC_QOSINFO_REMOTEIP_END = "</RemoteIP>";
	public static final String STATISTIC_QOSINFO_ABNORMITYTIME_STA = "<abnormityTime>";
	public static final String STATISTIC_QOSINFO_ABNORMITYTIME_END = "</abnormityTime>";
	public static final String STATISTIC_QOSINFO_AUDIOCODEC_STA = "<AudioCodec>";
	public static final String STATISTIC_QOSINFO_AUDIOCODEC_END = "</AudioCodec>";
	public static final String STATISTIC_QOSINFO_HMEVERSION_STA = "<HMEVersion>";
	public static final String STATISTIC_QOSINFO_HMEVERSION_END = "</HMEVersion>";
	public static final String STATISTIC_QOSINFO_LOST_STA = "<lostval>";
	public static final String STATISTIC_QOSINFO_LOST_END = "</lostval>";
	public static final String STATISTIC_QOSINFO_JITTER_STA = "<jitterval>";
	public static final String STATISTIC_QOSINFO_JITTER_END = "</jitterval>";
	public static final String STATISTIC_QOSINFO_DELAY_STA = "<delayval>";
	public static final String STATISTIC_QOSINFO_DELAY_END = "</delayval>";
	public static final String STATISTIC_QOSINFO_MOS_STA = "<mosval>";
	public static final String STATISTIC_QOSINFO_MOS_END = "</mosval>";

	/**
	 * Fills a TupCall by walking pull-parser events; each recognised element overwrites one
	 * property, so a repeated element keeps its last value and unknown elements are ignored.
	 * Numeric elements go through new Integer, whose NumberFormatException is not caught here and
	 * reaches the caller, e.g. for <callId></callId> or <callId>x</callId>. XML syntax or read
	 * errors are printed and the object filled so far is returned; null comes back only when the
	 * failure happens before the first event is handled. A null content makes the StringReader
	 * constructor throw NullPointerException.
	 */
	public static TupCall paserCallInfo(String content) 
	{
		// Stays null until the START_DOCUMENT case runs; getEventType reports START_DOCUMENT right
		// after setInput, so the object exists before any START_TAG is handled.
		TupCall   tempCall   = null;
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace processing on, getName returns the local name, so a namespaced
			// element is matched on its local part alone.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(content));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
				case XmlPullParser.START_DOCUMENT:
					tempCall  = new TupCall(); 
					break; 
				case XmlPullParser.START_TAG:
					// The checks are separate ifs, not else-ifs: nextText leaves the parser on the
					// matching END_TAG, whose getName is the same element name, so no later check
					// matches, and the loop's next() then steps past that END_TAG.
					if("callId".equals(xpp.getName())){        
						// new Integer accepts only an optional sign and decimal digits, so
						// whitespace or a newline inside the element makes it throw.
						int   callid = new Integer(xpp.nextText()).intValue();
						tempCall.setCallId(callid);
					}
					if("sipaccountId".equals(xpp.getName())){
						int   sipAccountID = new Integer(xpp.nextText()).intValue();
						tempCall.setSipAccountID(sipAccountID);
					}
					if("callType".equals(xpp.getName())){
						int   callType = new Integer(xpp.nextText()).intValue();
						tempCall.setCallType(callType);
					}
					if("callState".equals(xpp.getName())){
						int   callState = new Integer(xpp.nextText()).intValue();
						tempCall.setCallState(callState);
					}
					if("telNum".equals(xpp.getName())){
						String  telNum = xpp.nextText();
						tempCall.setTelNumber(telNum);
					}
					if("displayName".equals(xpp.getName())){
						String  displayName = xpp.nextText();
						tempCall.setFromDisplayName(displayName);
					}
					if("reasonCode".equals(xpp.getName())){
						int   reasonCode = new Integer(xpp.nextText()).intValue();
						tempCall.setReasonCode(reasonCode);
					}
					if("isIn".equals(xpp.getName())){
						int   isIn = new Integer(xpp.nextText()).intValue();
						tempCall.setIsIn(isIn);

					}
					if("isPassiveEnd".equals(xpp.getName())){
						int   isPassiveEnd = new Integer(xpp.nextText()).intValue();
						tempCall.setIsPassiveEnd(isPassiveEnd);
					}
					if("alertType".equals(xpp.getName())){
						int   alertType = new Integer(xpp.nextText()).intValue();
						tempCall.setAlertType(alertType);
					}
					if("isAccept".equals(xpp.getName())){
						int   isAccept = new Integer(xpp.nextText()).intValue();
						tempCall.setIsAccept(isAccept);
					}
					if("isTimeout".equals(xpp.getName())){
						int   isTimeout = new Integer(xpp.nextText()).intValue();
						tempCall.setIsTimeout(isTimeout);
					}
					if("isInLocalConf".equals(xpp.getName())){
						int   isInLocalConf = new Integer(xpp.nextText()).intValue();
						tempCall.setIsInLocalConf(isInLocalConf);
					}
					if("isInBridgeConf".equals(xpp.getName())){
						int   bIsInBridgeConf = new Integer(xpp.nextText()).intValue();
						tempCall.setIsInBridgeConf(bIsInBridgeConf);
					}
					if("completedElsewhere".equals(xpp.getName())){
						int   completedElsewhere = new Integer(xpp.nextText()).intValue();
						tempCall.setCompletedElsewhere(completedElsewhere);
					}
					if("isAutoAnswer".equals(xpp.getName())){
						int   isAutoAnswer = new Integer(xpp.nextText()).intValue();
						tempCall.setIsAutoAnswer(isAutoAnswer);
					}
					if("autoAnswerTime".equals(xpp.getName())){
						int   autoAnswerTime = new Integer(xpp.nextText()).intValue();
						tempCall.setAutoAnswerTime(autoAnswerTime);
					}
					if("cause".equals(xpp.getName())){
						int   cause = new Integer(xpp.nextText()).intValue();
						tempCall.setCause(cause);
					}
					if("presetMsg".equals(xpp.getName())){
						String  presetMsg = xpp.nextText();
						tempCall.setPresetMsg(presetMsg);
					}
					if("isPaging".equals(xpp.getName())){
						int   isPaging = new Integer(xpp.nextText()).intValue();
						tempCall.setIsPaging(isPaging);
					}
					if("haveSDP".equals(xpp.getName())){
						int   haveSDP = new Integer(xpp.nextText()).intValue();
						tempCall.setHaveSDP(haveSDP);
					}
					if("uriType".equals(xpp.getName())){
						int  uriType = new Integer(xpp.nextText()).intValue();
						tempCall.setUriType(uriType);
					}
					if("isFwdCallForbidden".equals(xpp.getName())){
						int  isFwdCallForbidden = new Integer(xpp.nextText()).intValue();
						tempCall.setIsFwdCallForbidden(isFwdCallForbidden);
					}
					if("isFwdCall".equals(xpp.getName())){
						int  isFwdCall = new Integer(xpp.nextText()).intValue();
						tempCall.setIsFwdCall(isFwdCall);
					}
					if("fwdFromNum".equals(xpp.getName())){
						String  fwdFromNum = xpp.nextText();
						tempCall.setFwdFromNum(fwdFromNum);
					}
					if("fwdFromName".equals(xpp.getName())){
						String  fwdFromName = xpp.nextText();
						tempCall.setFwdFromName(fwdFromName);
					}
					if("telNumTel".equals(xpp.getName())){
						String  telNumTel = xpp.nextText();
						tempCall.setTelNumTel(telNumTel);
					}
					if("disPlayNameTel".equals(xpp.getName())){
						String  displayNameTel = xpp.nextText();
						tempCall.setDisplayNameTel(displayNameTel);
					}
					if("isShareLine".equals(xpp.getName())){
						int  isShareLine = new Integer(xpp.nextText()).intValue();
						tempCall.setIsShareLine(isShareLine);
					}
					if("scaLineId".equals(xpp.getName())){
						int  scaLineID = new Integer(xpp.nextText()).intValue();
						tempCall.setScaLineId(scaLineID);
					}
					if("bossLineId".equals(xpp.getName())){
						int  bossLineId = new Integer(xpp.nextText()).intValue();
						tempCall.setBossLineId(bossLineId);
					}
					if("isReplace".equals(xpp.getName())){
						int  isReplace = new Integer(xpp.nextText()).intValue();
						tempCall.setIsReplace(isReplace);
					}
					if("replaceId".equals(xpp.getName())){
						int  replaceId = new Integer(xpp.nextText()).intValue();
						tempCall.setReplaceId(replaceId);
					}
					if("bossNum".equals(xpp.getName())){
						String  bossNum = xpp.nextText();
						tempCall.setBossNum(bossNum);
					}
					if("rmtCtrl".equals(xpp.getName())){
						int  rmtCtrl = new Integer(xpp.nextText()).intValue();
						tempCall.setRmtCtrl(rmtCtrl);
					}
					if("switchId".equals(xpp.getName())){
						int  switchId = new Integer(xpp.nextText()).intValue();
						tempCall.setSwitchId(switchId);
					}
					if("isFocus".equals(xpp.getName())){
						int  isFocus = new Integer(xpp.nextText()).intValue();
						tempCall.setIsFocus(isFocus);
					}
					if("serverConfType".equals(xpp.getName())){
						String  serverConfType = xpp.nextText();
						tempCall.setServerConfType(serverConfType);
					}
					if("serverConfID".equals(xpp.getName())){
						String  serverConfID = xpp.nextText();
						tempCall.setServerConfID(serverConfID);
					}
					if("orientType".equals(xpp.getName())){
						int  orientType = new Integer(xpp.nextText()).intValue();
						tempCall.setOrientType(orientType);
					}
					if("localAddr".equals(xpp.getName())){
				  		String  localAddr = xpp.nextText();
				  		tempCall.setLocalAddr(localAddr);
			  		}
			  		if("remoteAddr".equals(xpp.getName())){
				  		String  remoteAddr = xpp.nextText();
				  		tempCall.setRemoteAddr(remoteAddr);
			  		}
			  		if("reinvieType".equals(xpp.getName())){
				  		int       reinvieType = new Integer(xpp.nextText()).intValue();
				  		tempCall.setReinvieType(reinvieType);
			  		}
			  		// The send-mode elements hold an index that MediaSendMode.getByIndex turns
			  		// into the enum; the int is parsed first, so non-numeric text throws before
			  		// any lookup.
			  		if("enAudioSendMode".equals(xpp.getName())){
				  		int audioMode =  new Integer(xpp.nextText()).intValue();
				  		tempCall.setAudioSendMode(MediaSendMode.getByIndex(audioMode));
			  		}
			  		if("enVideoSendMode".equals(xpp.getName())){
				  		int videoMode =  new Integer(xpp.nextText()).intValue();
				  		tempCall.setVideoSendMode(MediaSendMode.getByIndex(videoMode));
			  		}
			  		if("enDataSendMode".equals(xpp.getName())){
				  		int dataMode =  new Integer(xpp.nextText()).intValue();
				  		tempCall.setDataSendMode(MediaSendMode.getByIndex(dataMode));
			  		}
			  		
			  		// Stored as raw text; an element with no content gives an empty string,
			  		// because nextText returns "" when END_TAG follows directly.
			  		if("remoteURI".equals(xpp.getName())){
				  		tempCall.setRemoteURI(xpp.nextText());
				  	}
					break;
				case XmlPullParser.END_TAG:
					break; 
				default:
					break;
				}
				// Text between elements and END_TAG events land in the no-op cases; the loop ends
				// once END_DOCUMENT is reached.
				eventType = xpp.next(); 
			}
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return tempCall;
	}

	/**
	 * Same pull-parser walk as paserCallInfo, but only the audio encode and decode protocol
	 * elements are read; every other element, including the video and data ones, is skipped.
	 * Values are kept as text, so no number conversion can fail here, and XML errors are printed
	 * with the object built so far returned.
	 */
	public static TupStreamInfo paserStreamInfo(String content) 
	{
		TupStreamInfo streamInfo    = null;
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(content));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
				case XmlPullParser.START_DOCUMENT:
					streamInfo  = new TupStreamInfo(); 
					break; 
				case XmlPullParser.START_TAG:
					if("audioStreamInfo_encodeProtocol".equals(xpp.getName())){     	
						String  encodeProtocol = xpp.nextText();
						streamInfo.setEncodeProtocol(encodeProtocol);
					}
					if("audioStreamInfo_decodeProtocol".equals(xpp.getName())){
						String  decodeProtocol = xpp.nextText();
						streamInfo.setDecodeProtocol(decodeProtocol);
					}
					break;
				case XmlPullParser.END_TAG:
					break; 
				default:
					break;
				}
				eventType = xpp.next(); 
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return streamInfo;

	}

	/**
	 * Pull-parser walk that fills a TupRegisterResult; here the element named accountId, not
	 * sipaccountId as in paserCallInfo, feeds setSipAccountID. accountId, regState and reasonCode
	 * must hold integers or the NumberFormatException reaches the caller, while userNum, telNum
	 * and server are copied as text.
	 */
	public static TupRegisterResult parserRegisterAck(String content) 
	{
		TupRegisterResult tupRegisterResult    = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(content));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
				case XmlPullParser.START_DOCUMENT:
					tupRegisterResult  = new TupRegisterResult();
					break; 
				case XmlPullParser.START_TAG:
					if("accountId".equals(xpp.getName())){        
						int   sipAccountID = new Integer(xpp.nextText()).intValue();
						tupRegisterResult.setSipAccountID(sipAccountID);
					}
					if("regState".equals(xpp.getName())){
						int  regState = new Integer(xpp.nextText()).intValue();
						tupRegisterResult.setRegState(regState);
					}
					if("reasonCode".equals(xpp.getName())){
						int   reasonCode = new Integer(xpp.nextText()).intValue();
						tupRegisterResult.setReasonCode(reasonCode);
					}
					if("userNum".equals(xpp.getName())){
						String  userNum = xpp.nextText();
						tupRegisterResult.setUserNum(userNum);
					}
					if("telNum".equals(xpp.getName())){
						String  telNum = xpp.nextText();
						tupRegisterResult.setTelNum(telNum);
					}
					if("server".equals(xpp.getName())){
						String  serverType = xpp.nextText();
						// The server value is written to the verbose log before it is stored.
						Log.v("mimenia", "serverType = " + serverType);
						tupRegisterResult.setServerType(serverType);
					}
					break;
				case XmlPullParser.END_TAG:
					break; 
				default:
					break;
				}
				eventType = xpp.next(); 
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tupRegisterResult;
	}

	/**
	 * Builds a device list from numbered tags instead of XML parsing. The number before the first
	 * '>' after "<index" is taken as the highest index, and the loop is inclusive, so it yields
	 * that number plus one entries. Example: if the first such tag is "<index2>a</index2>", the
	 * found text is "2>a", its prefix is "2", and devices 0, 1 and 2 are read from <strName0> to
	 * <strName2>. A missing, non-numeric or -1 prefix returns null rather than an empty list.
	 */
	public static List<TupDevice> parserTupmediaDevices(String content) {
		List<TupDevice> list;
		// Because the markers lack '>', the found text starts with the number of the first index
		// tag, followed by '>' and that tag's body.
		String   parserContent = findStringElement(content, MEDIA_GET_DEVICES_INDEX_STA, MEDIA_GET_DEVICES_INDEX_END, "");
		Log.v("mimenia", parserContent);
		// Keeps the text before the first '>'; for the default "" there is no '>' so the result is
		// "" and stringToInt falls back to -1.
		String   parserFinalContent = parserContent.split(">")[0];
		int index = stringToInt(parserFinalContent, -1);
		if(index != -1)
		{
			list  = new ArrayList<TupDevice>();
			// i runs up to and including index; an absent name tag gives an empty name but still
			// adds an entry with that index.
			for(int i = 0; i <= index; i++)
			{
				TupDevice tupmediaDevice = new TupDevice();
				// The trailing ">" after the number keeps <strName1> from matching the start of
				// <strName10>.
				String   MEDIA_GET_DEVICES_STRNAME_STA1 = MEDIA_GET_DEVICES_STRNAME_STA + i + ">";
				String   MEDIA_GET_DEVICES_STRNAME_END1 = MEDIA_GET_DEVICES_STRNAME_END + i + ">";
				String strName = findStringElement(content, MEDIA_GET_DEVICES_STRNAME_STA1, MEDIA_GET_DEVICES_STRNAME_END1, "");
				tupmediaDevice.setStrName(strName);
				tupmediaDevice.setIndex(i);
				list.add(tupmediaDevice);
			}
		}
		else
		{
			list = null;
		}
		return list;
	}

	/**
	 * Same numbered-tag scheme as parserTupmediaDevices, with the first msgType tag supplying the
	 * highest index. For each i, four counters, a type and a subscriber are read from tags ending
	 * in i, e.g. <newMsgNum0> for the first entry. A missing or non-numeric counter becomes -1 and
	 * a missing subscriber becomes an empty string, so entries are never skipped; null is returned
	 * only when the count cannot be read.
	 */
	public static List<TupMsgWaitInfo> parserMsgWaitInfo(String content) {
		List<TupMsgWaitInfo> list  = null;
		int index = -1;
		String   parserContent = null;
		String   parserFinalContent = null;
		String   MSG_WAIT_INFOS_MSGTYPE_STA1 = null;
		String   MSG_WAIT_INFOS_MSGTYPE_END1 = null;

		// The unnumbered "<msgType" finds the first msgType tag, and its number before '>' is the
		// highest index, e.g. "<msgType1>" gives 1 and therefore two entries.
		parserContent = findStringElement(content, MSG_WAIT_INFOS_MSGTYPE_STA, MSG_WAIT_INFOS_MSGTYPE_END, "");
		Log.v("mimenia", parserContent);
		parserFinalContent = parserContent.split(">")[0];
		index = stringToInt(parserFinalContent, -1);
		if(index != -1) {
			list = new ArrayList<TupMsgWaitInfo>();
			for(int i = 0; i <= index; i++) {
				TupMsgWaitInfo tupWaitMsgInfo = new TupMsgWaitInfo();
				MSG_WAIT_INFOS_MSGTYPE_STA1 = MSG_WAIT_INFOS_MSGTYPE_STA + i + ">";
				MSG_WAIT_INFOS_MSGTYPE_END1 = MSG_WAIT_INFOS_MSGTYPE_END + i + ">";
				String   MSG_WAIT_INFOS_NEWMSGNUM_STA1 = MSG_WAIT_INFOS_NEWMSGNUM_STA + i + ">";
				String   MSG_WAIT_INFOS_NEWMSGNUM_END1 = MSG_WAIT_INFOS_NEWMSGNUM_END + i + ">";
				String   MSG_WAIT_INFOS_OLDMSGNUM_STA1 = MSG_WAIT_INFOS_OLDMSGNUM_STA + i + ">";
				String   MSG_WAIT_INFOS_OLDMSGNUM_END1 = MSG_WAIT_INFOS_OLDMSGNUM_END + i + ">";
				String   MSG_WAIT_INFOS_NEWEMGMSGNUM_STA1 = MSG_WAIT_INFOS_NEWEMGMSGNUM_STA + i + ">";
				String   MSG_WAIT_INFOS_NEWEMGMSGNUM_END1 = MSG_WAIT_INFOS_NEWEMGMSGNUM_END + i + ">";
				String   MSG_WAIT_INFOS_OLDEMGMSGNUM_STA1 = MSG_WAIT_INFOS_OLDEMGMSGNUM_STA + i + ">";
				String   MSG_WAIT_INFOS_OLDEMGMSGNUM_END1 = MSG_WAIT_INFOS_OLDEMGMSGNUM_END + i + ">";
				String   MSG_WAIT_INFOS_SUBSCRIBER_STA1 = MSG_WAIT_INFOS_SUBSCRIBER_STA + i + ">";
				String   MSG_WAIT_INFOS_SUBSCRIBER_END1 = MSG_WAIT_INFOS_SUBSCRIBER_END + i + ">";
				// msgType is read again from the numbered tag, so each entry's type comes from the
				// body of its own <msgTypeN> element, not from the count prefix.
				int      msgType = stringToInt(findStringElement(content, MSG_WAIT_INFOS_MSGTYPE_STA1, MSG_WAIT_INFOS_MSGTYPE_END1, ""), -1);
				int  	 newMsgNum = stringToInt(findStringElement(content, MSG_WAIT_INFOS_NEWMSGNUM_STA1, MSG_WAIT_INFOS_NEWMSGNUM_END1, ""), -1);
				int      oldMsgNum = stringToInt(findStringElement(content, MSG_WAIT_INFOS_OLDMSGNUM_STA1, MSG_WAIT_INFOS_OLDMSGNUM_END1, ""), -1);
				int      newEmgMsgNum = stringToInt(findStringElement(content, MSG_WAIT_INFOS_NEWEMGMSGNUM_STA1, MSG_WAIT_INFOS_NEWEMGMSGNUM_END1, ""), -1);
				int      oldEmgMsgNum = stringToInt(findStringElement(content, MSG_WAIT_INFOS_OLDEMGMSGNUM_STA1, MSG_WAIT_INFOS_OLDEMGMSGNUM_END1, ""), -1);
				String   subscriber = findStringElement(content, MSG_WAIT_INFOS_SUBSCRIBER_STA1, MSG_WAIT_INFOS_SUBSCRIBER_END1, "");
				tupWaitMsgInfo.setMsgType(msgType);
				tupWaitMsgInfo.setNewMsgNum(newMsgNum);
				tupWaitMsgInfo.setOldMsgNum(oldMsgNum);
				tupWaitMsgInfo.setNewEmgMsgNum(newEmgMsgNum);
				tupWaitMsgInfo.setOldEmgMsgNum(oldEmgMsgNum);
				tupWaitMsgInfo.setSubscriber(subscriber);
				list.add(tupWaitMsgInfo);
			}
		}
		else
		{
			list = null;
		}
		return list;
	}

	/**
	 * Returns history numbers read from <historyNum0> up to <historyNumN>, where N is taken from
	 * the first historyNum tag as in parserTupmediaDevices. Entries keep index order, absent tags
	 * add empty strings, and null means the count was unreadable.
	 */
	public static List<String> parserHistoryInfo(String content) {
		List<String> list;
		String   parserContent = findStringElement(content, IMS_FORWARD_RESULT_HISTORYNUM_STA, IMS_FORWARD_RESULT_HISTORYNUM_END, "");
		Log.v("mimenia", parserContent);
		String   parserFinalContent = parserContent.split(">")[0];
		int index = stringToInt(parserFinalContent, -1);
		if(index != -1)
		{
			list  = new ArrayList<String>();
			for(int i = 0; i <= index; i++)
			{
				String   IMS_FORWARD_RESULT_HISTORYNUM_STA1 = IMS_FORWARD_RESULT_HISTORYNUM_STA + i + ">";   
				String   IMS_FORWARD_RESULT_HISTORYNUM_END1 = IMS_FORWARD_RESULT_HISTORYNUM_END + i + ">";
				String historyNum = findStringElement(content, IMS_FORWARD_RESULT_HISTORYNUM_STA1, IMS_FORWARD_RESULT_HISTORYNUM_END1, "");
				list.add(historyNum);
			}
		}
		else
		{
			list = null;
		}
		return list;
	}

	/**
	 * Lenient int conversion: null, empty, or any text Integer.parseInt rejects (letters, spaces,
	 * values beyond the int range such as "3000000000") yields defaultValue. The caller picks the
	 * fallback, e.g. -1 in the list parsers marks an unreadable count.
	 */
	public static int stringToInt(String content, int defaultValue) {
		int result = defaultValue;
		if(content != null && !content.equals(""))
		{
			try
			{
				result = Integer.parseInt(content);
			} 
			catch (NumberFormatException e) 
			{
			}
		}
		return result;
	}

	/**
	 * Float counterpart of stringToInt: null, empty or unparsable text gives defaultValue.
	 * Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" or "NaN", so
	 * those do not fall back.
	 */
	public static float stringToFloat(String content, float defaultValue) {
		float result = defaultValue;
		if(content != null && !content.equals(""))
		{
			try
			{
				result = Float.parseFloat(content);
			} 
			catch (NumberFormatException e) 
			{
			}
		}
		return result;
	}

	/**
	 * Returns the text between the first occurrence of startElement and the first endElement found
	 * after it, or defaultValue when content is null or empty or either marker is absent. No
	 * nesting is understood: for "<a>1<a>2</a>" with markers "<a>" and "</a>" the result is
	 * "1<a>2". Example: "<callId>7</callId>" with CALLID_STA and CALLID_END gives "7"; an empty
	 * element gives "" rather than defaultValue.
	 */
	public static String findStringElement(String content, String startElement, String endElement, String defaultValue) {
		String result = defaultValue;
		if(content != null && !content.equals(""))
		{
			int index_start = content.indexOf(startElement);
			// The end search begins at the start marker, so an end marker placed before it is
			// never taken; indexOf with a negative start searches from 0, which the check below
			// covers by testing index_start.
			int index_end   = content.indexOf(endElement, index_start);
			// index_end > index_start excludes an end marker found at the very position of the
			// start marker.
			if(index_start != -1 && index_end != -1 && index_end > index_start)
			{
				result = content.substring(startElement.length() + index_start, index_end); 
			}
		}
		return result;
	}

	/**
	 * Reads each NetAddress field by substring search: text fields default to "", and passwordLen
	 * and the EUAType index default to 0 when absent or non-numeric. Only address, userName,
	 * password, passwordLen, filePath, version, acDNValue and eEUAType are read; tags such as
	 * <command> or <FTPAddr> in the same string are ignored.
	 */
	public static NetAddress parserNetAddress(String content) {
		NetAddress NetAddress = new NetAddress();
		NetAddress.setAddress(findStringElement(content, "<address>", "</address>", ""));
		NetAddress.setUserName(findStringElement(content, "<userName>", "</userName>", ""));
		NetAddress.setPassword(findStringElement(content, "<password>", "</password>", ""));
		// The raw password text is first stored, then read back through the getter, passed to
		// Base64.decode, and the result is set in its place.
		NetAddress.setPassword(Base64.decode(NetAddress.getPassword()));
		NetAddress.setPasswordLen(stringToInt(findStringElement(content, "<passwordLen>", "</passwordLen>", ""), 0));
		NetAddress.setFilePath(findStringElement(content, "<filePath>", "</filePath>", ""));
		NetAddress.setVersion(findStringElement(content, "<version>", "</version>", ""));
		NetAddress.setDNValue(findStringElement(content, "<acDNValue>", "</acDNValue>", ""));
		NetAddress.setEuaType(EUAType.getByIndex(stringToInt(findStringElement(content, "<eEUAType>", "</eEUAType>", ""), 0)));
		return NetAddress;
	}

	/**
	 * Reads a presence reply: four header integers, then contactCount contacts from tags numbered
	 * 0 to contactCount-1. Integer.parseInt is applied directly instead of stringToInt, so a
	 * missing or non-numeric header or contact number tag throws NumberFormatException out of the
	 * method. Example: contactCount 2 reads <d0>, <a0>, <c0> and then <d1>, <a1>, <c1>; a count of
	 * 0 or below adds no contacts.
	 */
	public static OnLineState parserOnlineStateInfo(String content) {

		OnLineState state = new OnLineState();
		state.setSipAccountId(Integer.parseInt(findStringElement(content,
				"<sipAccountId>","</sipAccountId>",""))); //获取登录的sip账户Id
		state.setContactCount(Integer.parseInt(findStringElement(content,
				"<contactCount>","</contactCount>",""))); //获取查询的联系人个数
		state.setIsLastPack(Integer.parseInt(findStringElement(content,
				"<isLastPack>","</isLastPack>",""))); //获取是否为最后一包消息
		state.setErrCode(Integer.parseInt(findStringElement(content,
				"<errorCode>","</errorCode>",""))); //获取错误码
		//联系人信息
		List<ContactInfo> contactList = state.getContactInfos();

		for(int i=0; i<state.getContactCount(); i++) {
			ContactInfo contactinfo = new ContactInfo();
			// Including '>' in "<d"+i+">" keeps index 1 from matching the <d10> tag when there are
			// more than ten contacts.
			contactinfo.setContactName(findStringElement(content,
					"<d"+i+">","</d"+i+">","")); //获取用户UserId
			contactinfo.setUcOnlineState(Integer.parseInt(findStringElement(content,
					"<a"+i+">","</a"+i+">",""))); //获取用户当前设备的在线状态
			contactinfo.setUcProtocolType(Integer.parseInt(findStringElement(content,
					"<c"+i+">","</c"+i+">",""))); //获取终端表示位
			contactList.add(contactinfo);
		}
		return state;
	}

	/**
	 * Maps the numeric enMeidaType tag to a MediaType: 2 gives CALL_E_DECODE_SUCCESS_VIDEO, 3
	 * gives CALL_E_DECODE_SUCCESS_DATA, and any other number is logged and leaves NotSet. Both
	 * callId and enMeidaType must be present and numeric, or Integer.parseInt throws
	 * NumberFormatException before anything is returned.
	 */
	public static DecodeSuccessInfo getDecodeSuccessInfo(String msgContents) {
		DecodeSuccessInfo info = new DecodeSuccessInfo();
		MediaType enMeidaType = MediaType.NotSet;
		info.setCallId(Integer.parseInt(findStringElement(msgContents,
				"<callId>","</callId>","")));
		int mediaType = Integer.parseInt(findStringElement(msgContents,
				"<enMeidaType>","</enMeidaType>",""));
		switch(mediaType)
		{
		case 2:
			enMeidaType = MediaType.CALL_E_DECODE_SUCCESS_VIDEO;
			break;
		case 3:
			enMeidaType = MediaType.CALL_E_DECODE_SUCCESS_DATA;
			break;
		default:Log.v("mimenia", "error mediaType!");
		}
		info.setMediaType(enMeidaType);
		return info;
	}

	/**
	 * Keeps only the part after the last dot, e.g. "object.NetAddress" becomes "NetAddress"; a
	 * name with no dot, as field names are, comes back unchanged. Nested class names keep their
	 * '$' part, e.g. "a.Outer$Inner" gives "Outer$Inner".
	 */
	private static String getName(String name)
	{
		int index = name.lastIndexOf(".");
		if (index  != -1) 
		{
			name = name.substring(index  + 1);
		}

		return name;
	}

	// Serializes the declared fields of an object as tags, suffixed with the list index when nested
	private static String process(Object object, int c)
	{
		StringBuilder sb = new StringBuilder();

		try
		{
			// getDeclaredFields returns this class's own fields of every visibility, static ones
			// included, but no inherited fields; Java does not promise declaration order, so tag
			// order follows whatever the runtime returns.
			Field[] declareFields = object.getClass().getDeclaredFields();
			String index = "";

			// -1 is the top-level marker meaning no suffix; any other value, such as a list
			// position 0, 1, ..., is appended to every tag name written for this object.
			if (c == -1) 
			{
				index = "";
			}
			else
			{
				index = String.valueOf(c);
			}

			for (Field field : declareFields) 
			{
				// Makes private fields readable; without this, field.get would throw
				// IllegalAccessException, which the catch below turns into output ending at that
				// field.
				field.setAccessible(true);
				String name = field.getName();
				name = getName(name);
				// Only the boxed Integer and String types take this branch; a primitive int field
				// has type int.class and goes to the final else, where the boxed value's toString
				// gives the same digits.
				if ((field.getType() == String.class)	|| (field.getType() == Integer.class)) 
				{
					sb.append("<" + name + index + ">");

					// A null value still writes both tags with nothing between them, e.g.
					// <name></name>.
					if (field.get(object) != null)
					{
						sb.append(String.valueOf(field.get(object)));
					}
					sb.append("</" + name + index + ">");
				} 
				else if(field.getType() == List.class)
				{
					// Matches only fields declared exactly as List, not ArrayList. A null list
					// writes nothing at all; otherwise a size tag comes first, e.g. a top-level
					// field items holding two elements gives <itemsSize>2</itemsSize>, followed by
					// each element's fields suffixed 0 and then 1.
					List list = (List) field.get(object);
					int i = 0;
					if (list != null)
					{
						sb.append("<" + name + index + "Size>");
						sb.append(String.valueOf((list.size())));
						sb.append("</" + name + index + "Size>");

						for (Object temp : list) 
						{
							// Elements get their own position as suffix, not combined with the
							// parent's index, so nested lists reuse 0, 1, ... at each level; a
							// null element makes getClass throw NullPointerException in the
							// recursive call.
							sb.append(process(temp, i));
							i++;
						}
					}
				} 
				else 
				{
					// Any other type, primitives and enums included, is written through toString
					// inside tags named after the field.
					sb.append("<" + name + index + ">");

					if (field.get(object) != null)
					{
						sb.append(field.get(object).toString());
					}
					sb.append("</" + name + index + ">");
				}
			}
		} 
		catch (IllegalAccessException e)
		{
			// The loop stops at this exception, and the tags built so far are still returned.
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Wraps the reflective dump of object in two envelopes: the fixed <tupCall> root and a tag
	 * named after the object's simple class name. Example: a NetAddress instance yields
	 * "<tupCall><NetAddress>" followed by its field tags and "</NetAddress></tupCall>", the field
	 * tags unsuffixed because process receives -1. A null object throws NullPointerException at
	 * getClass.
	 */
	public static String parseToString(Object object)
	{
		Class<?> clazz = object.getClass();
		String name = clazz.getName();
		name = getName(name);

		StringBuilder sb = new StringBuilder();
		sb.append("<tupCall>");
		sb.append("<" + name + ">");

		sb.append(process(object, -1));

		sb.append("</" + name + ">");
		sb.append("</tupCall>");

		return sb.toString();
	}

	/**
	 * Builds a StreamInfo with audio, video and data parts from one flat string of prefixed tags.
	 * Numeric and enum-index fields are converted directly with Integer.valueOf, Integer.parseInt,
	 * Float.valueOf or Float.parseFloat, so a single missing or malformed numeric tag aborts the
	 * whole call with NumberFormatException; only the text fields fall back to "". Each constant
	 * holds just the opening tag, with its closing tag written at the use, so renaming a tag means
	 * editing both places.
	 */
	public static StreamInfo parseChannelInfo(String result){
		final String CHANNEL_BISIN      = "<bIsIn>";
		final String CHANNEL_BISEND     = "<bIsEndCall>";
		final String CHANNEL_LOCALIP    = "<aclocalIp>";
		final String CHANNEL_REMOTENUM  = "<acRemoteNum>";
		final String CHANNEL_LOCALNUM   = "<acLocalNum>";
		final String AUDIO_BISCALLING    = "<audioStreamInfo_bIsCalling>";
		final String AUDIO_ENCODE        = "<audioStreamInfo_encodeProtocol>";
		final String AUDIO_DECODE        = "<audioStreamInfo_decodeProtocol>";
		final String AUDIO_CHANNELID     = "<audioStreamInfo_channelId>";
		final String AUDIO_SENDBITRATE   = "<audioStreamInfo_sendBitRate>";
		final String AUDIO_RECVBITRATE   = "<audioStreamInfo_recvBitRate>";
		final String AUDIO_SENDLOST      = "<audioStreamInfo_sendLossFraction>";
		final String AUDIO_SENDJITTER    = "<audioStreamInfo_sendJitter>";
		final String AUDIO_SENDDELAY     = "<audioStreamInfo_sendDelay>";
		final String AUDIO_RECVLOST      = "<audioStreamInfo_recvTotalLostPacket>";
		final String AUDIO_RECVLOSSFRACTION = "<audioStreamInfo_recvLossFraction>";
		final String AUDIO_RECVJITTER    = "<audioStreamInfo_recvJitter>";
		final String AUDIO_RECVDELAY     = "<audioStreamInfo_recvDelay>";
		final String AUDIO_ISSRTP        = "<audioStreamInfo_bIsSRTP>";

		final String VIDEO_ENCODE        = "<videoStreamInfo_encodeProtocol>";
		final String VIDEO_DECODE        = "<videoStreamInfo_decodeProtocol>";
		final String VIDEO_ENCODE_SIZE   = "<videoStreamInfo_encodeSize>";
		final String VIDEO_DECODE_SIZE   = "<videoStreamInfo_decodeSize>";
		final String VIDEO_SENDFRAMRATE   = "<videoStreamInfo_sendFrameRate>";
		final String VIDEO_RECVFRAMRATE   = "<videoStreamInfo_recvFrameRate>";
		final String VIDEO_SENDBITRATE   = "<videoStreamInfo_videoSendBitRate>";
		final String VIDEO_RECVBITRATE   = "<videoStreamInfo_videoRecvBitRate>";
		final String VIDEO_ENCODERPROFILE   = "<videoStreamInfo_encoderProfile>";
		final String VIDEO_DECODERPROFILE   = "<videoStreamInfo_decoderProfile>";
		final String VIDEO_SENDLOSSFRACTION   = "<videoStreamInfo_sendLossFraction>";
		final String VIDEO_SENDJITTER         = "<videoStreamInfo_sendJitter>";
		final String VIDEO_SENDDELAY         = "<videoStreamInfo_sendDelay>";
		final String VIDEO_RECVLOSSFRACTION   = "<videoStreamInfo_recvLossFraction>";
		final String VIDEO_RECVJITTER         = "<videoStreamInfo_recvJitter>";
		final String VIDEO_RECVDELAY         = "<videoStreamInfo_recvDelay>";
		final String VIDEO_HEIGHT         = "<videoStreamInfo_ulHeight>";
		final String VIDEO_WIDTH         = "<videoStreamInfo_ulWidth>";
		final String VIDEO_ISSRTP        = "<videoStreamInfo_bIsSRTP>";

		final String DATA_ENCODE        = "<dataStreamInfo_encodeProtocol>";
		final String DATA_DECODE        = "<dataStreamInfo_decodeProtocol>";
		final String DATA_ENCODE_SIZE   = "<dataStreamInfo_encodeSize>";
		final String DATA_DECODE_SIZE   = "<dataStreamInfo_decodeSize>";
		final String DATA_SENDFRAMRATE   = "<dataStreamInfo_sendFrameRate>";
		final String DATA_RECVFRAMRATE   = "<dataStreamInfo_recvFrameRate>";
		final String DATA_SENDBITRATE   = "<dataStreamInfo_videoSendBitRate>";
		final String DATA_RECVBITRATE   = "<dataStreamInfo_videoRecvBitRate>";
		final String DATA_ENCODERPROFILE   = "<dataStreamInfo_encoderProfile>";
		final String DATA_DECODERPROFILE   = "<dataStreamInfo_decoderProfile>";
		final String DATA_SENDLOSSFRACTION   = "<dataStreamInfo_sendLossFraction>";
		final String DATA_SENDJITTER         = "<dataStreamInfo_sendJitter>";
		final String DATA_SENDDELAY         = "<dataStreamInfo_sendDelay>";
		final String DATA_RECVLOSSFRACTION   = "<dataStreamInfo_recvLossFraction>";
		final String DATA_RECVJITTER         = "<dataStreamInfo_recvJitter>";
		final String DATA_RECVDELAY         = "<dataStreamInfo_recvDelay>";
		final String DATA_HEIGHT         = "<dataStreamInfo_ulHeight>";
		final String DATA_WIDTH         = "<dataStreamInfo_ulWidth>";
		final String DATA_ISSRTP        = "<dataStreamInfo_bIsSRTP>";

		StreamInfo       chStreamInfo = new StreamInfo();
		AudioStreamInfo audioStreamInfo = new AudioStreamInfo();
		VideoStreamInfo videoStreamInfo = new VideoStreamInfo();
		// The data part reuses VideoStreamInfo; its tags carry the dataStreamInfo_ prefix but keep
		// the videoSendBitRate and videoRecvBitRate names.
		VideoStreamInfo dataStreamInfo = new VideoStreamInfo();

		// bIsIn and bIsEndCall are numbers turned into TupBool by getByIndex; the int is parsed
		// before the lookup, so non-numeric text throws first.
		chStreamInfo.setIsIn(TupBool.getByIndex(Integer.valueOf(findStringElement(result, CHANNEL_BISIN, "</bIsIn>", ""))));
		chStreamInfo.setIsEndCall( TupBool.getByIndex( Integer.valueOf(findStringElement(result, CHANNEL_BISEND, "</bIsEndCall>", "")) ));
		chStreamInfo.setLocalIP( findStringElement(result, CHANNEL_LOCALIP, "</aclocalIp>", "") );
		chStreamInfo.setRemoteNum( findStringElement(result, CHANNEL_REMOTENUM, "</acRemoteNum>", "") );
		chStreamInfo.setLocalNum( findStringElement(result, CHANNEL_LOCALNUM, "</acLocalNum>", "") );
		
		audioStreamInfo.setIsCalling(TupBool.getByIndex( Integer.valueOf(findStringElement(result, AUDIO_BISCALLING, "</audioStreamInfo_bIsCalling>", "")) ));
		audioStreamInfo.setEncodeProtocol(findStringElement(result, AUDIO_ENCODE, "</audioStreamInfo_encodeProtocol>", ""));
		audioStreamInfo.setDecodeProtocol(findStringElement(result, AUDIO_DECODE, "</audioStreamInfo_decodeProtocol>", ""));
		audioStreamInfo.setChannelID(Integer.valueOf( findStringElement(result, AUDIO_CHANNELID, "</audioStreamInfo_channelId>", "") ));
		audioStreamInfo.setSendBitRate(Integer.valueOf( findStringElement(result, AUDIO_SENDBITRATE, "</audioStreamInfo_sendBitRate>", "") ));
		audioStreamInfo.setRecvBitRate(Integer.valueOf( findStringElement(result, AUDIO_RECVBITRATE, "</audioStreamInfo_recvBitRate>", "") ));
		// Loss, jitter and delay are floats, so text like "0.5" is accepted here, while the
		// channel and bit-rate tags above need plain integers.
		audioStreamInfo.setfSendLossFraction(Float.valueOf( findStringElement(result, AUDIO_SENDLOST, "</audioStreamInfo_sendLossFraction>", "") ));
		audioStreamInfo.setfSendJitter(Float.valueOf( findStringElement(result, AUDIO_SENDJITTER, "</audioStreamInfo_sendJitter>", "") ));
		audioStreamInfo.setfSendDelay(Float.valueOf( findStringElement(result, AUDIO_SENDDELAY, "</audioStreamInfo_sendDelay>", "") ));

		audioStreamInfo.setUlRecvTotalLostPacket(Integer.valueOf( findStringElement(result, AUDIO_RECVLOST, "</audioStreamInfo_recvTotalLostPacket>", "") ));
		audioStreamInfo.setfRecvLossFraction(Float.valueOf( findStringElement(result, AUDIO_RECVLOSSFRACTION, "</audioStreamInfo_recvLossFraction>", "") ));
		audioStreamInfo.setfRecvJitter(Float.valueOf( findStringElement(result, AUDIO_RECVJITTER, "</audioStreamInfo_recvJitter>", "") ));
		audioStreamInfo.setfRecvDelay(Float.valueOf( findStringElement(result, AUDIO_RECVDELAY, "</audioStreamInfo_recvDelay>", "") ));
		audioStreamInfo.setIsSRTP(TransportType.getByIndex( Integer.valueOf(findStringElement(result, AUDIO_ISSRTP, "</audioStreamInfo_bIsSRTP>", ""))) );
		// Each part is attached only after it is fully filled, and chStreamInfo reaches the caller
		// only at the end, so an exception on any later line returns nothing.
		chStreamInfo.setAudioStreamInfo(audioStreamInfo);


		videoStreamInfo.setEncodeName(findStringElement(result, VIDEO_ENCODE, "</videoStreamInfo_encodeProtocol>", ""));
		videoStreamInfo.setDecodeName(findStringElement(result, VIDEO_DECODE, "</videoStreamInfo_decodeProtocol>", ""));
		videoStreamInfo.setEncoderSize(findStringElement(result, VIDEO_ENCODE_SIZE, "</videoStreamInfo_encodeSize>", ""));
		videoStreamInfo.setDecoderSize(findStringElement(result, VIDEO_DECODE_SIZE, "</videoStreamInfo_decodeSize>", ""));
		videoStreamInfo.setSendFrameRate( Integer.parseInt( findStringElement(result, VIDEO_SENDFRAMRATE, "</videoStreamInfo_sendFrameRate>", "") ));
		videoStreamInfo.setRecvFrameRate( Integer.parseInt( findStringElement(result, VIDEO_RECVFRAMRATE, "</videoStreamInfo_recvFrameRate>", "") ));
		videoStreamInfo.setVideoSendBitRate( Integer.parseInt( findStringElement(result, VIDEO_SENDBITRATE, "</videoStreamInfo_videoSendBitRate>", "") ));
		videoStreamInfo.setVideoRecvBitRate( Integer.parseInt( findStringElement(result, VIDEO_RECVBITRATE, "</videoStreamInfo_videoRecvBitRate>", "") ));
		videoStreamInfo.setEncoderProfile( findStringElement(result, VIDEO_ENCODERPROFILE, "</videoStreamInfo_encoderProfile>", "") );
		videoStreamInfo.setDecoderProfile( findStringElement(result, VIDEO_DECODERPROFILE, "</videoStreamInfo_decoderProfile>", "") );
		videoStreamInfo.setVideoSendLossFraction( Float.parseFloat( findStringElement(result, VIDEO_SENDLOSSFRACTION, "</videoStreamInfo_sendLossFraction>", "") ));
		videoStreamInfo.setVideoSendJitter( Float.parseFloat( findStringElement(result, VIDEO_SENDJITTER, "</videoStreamInfo_sendJitter>", "") ));
		videoStreamInfo.setVideoSendDelay( Float.parseFloat( findStringElement(result, VIDEO_SENDDELAY, "</videoStreamInfo_sendDelay>", "") ));
		videoStreamInfo.setVideoRecvLossFraction( Float.parseFloat( findStringElement(result, VIDEO_RECVLOSSFRACTION, "</videoStreamInfo_recvLossFraction>", "") ));
		videoStreamInfo.setVideoRecvJitter( Float.parseFloat( findStringElement(result, VIDEO_RECVJITTER, "</videoStreamInfo_recvJitter>", "") ));
		videoStreamInfo.setVideoRecvDelay( Float.parseFloat( findStringElement(result, VIDEO_RECVDELAY, "</videoStreamInfo_recvDelay>", "") ));
		// Height and width come from the ulHeight and ulWidth tags; the encode and decode size
		// fields above stay as text and are not parsed.
		videoStreamInfo.setHeight(Integer.parseInt(findStringElement(result, VIDEO_HEIGHT, "</videoStreamInfo_ulHeight>", "")));
		videoStreamInfo.setWidth(Integer.parseInt(findStringElement(result, VIDEO_WIDTH, "</videoStreamInfo_ulWidth>", "") ));
		videoStreamInfo.setIsSRTP(TransportType.getByIndex( Integer.valueOf( findStringElement(result, VIDEO_ISSRTP, "</videoStreamInfo_bIsSRTP>", "")) ));
		chStreamInfo.setVideoStreamInfo(videoStreamInfo);

		dataStreamInfo.setEncodeName( findStringElement( result, DATA_ENCODE, "</dataStreamInfo_encodeProtocol>", "" ));
		dataStreamInfo.setDecodeName( findStringElement( result, DATA_DECODE, "</dataStreamInfo_decodeProtocol>", "" ));
		dataStreamInfo.setEncoderSize( findStringElement( result, DATA_ENCODE_SIZE, "</dataStreamInfo_encodeSize>", "" ));
		dataStreamInfo.setDecoderSize( findStringElement( result, DATA_DECODE_SIZE, "</dataStreamInfo_decodeSize>", "" ));
		dataStreamInfo.setSendFrameRate( Integer.parseInt( findStringElement( result, DATA_SENDFRAMRATE, "</dataStreamInfo_sendFrameRate>", "" )));
		dataStreamInfo.setRecvFrameRate( Integer.parseInt( findStringElement( result, DATA_RECVFRAMRATE, "</dataStreamInfo_recvFrameRate>", "" )));
		dataStreamInfo.setVideoSendBitRate( Integer.parseInt( findStringElement( result, DATA_SENDBITRATE, "</dataStreamInfo_videoSendBitRate>", "" )));
		dataStreamInfo.setVideoRecvBitRate( Integer.parseInt( findStringElement( result, DATA_RECVBITRATE, "</dataStreamInfo_videoRecvBitRate>", "" )));
		dataStreamInfo.setEncoderProfile( findStringElement( result, DATA_ENCODERPROFILE, "</dataStreamInfo_encoderProfile>", "" ));
		dataStreamInfo.setDecoderProfile( findStringElement( result, DATA_DECODERPROFILE, "</dataStreamInfo_decoderProfile>", "" ));
		dataStreamInfo.setVideoSendLossFraction( Float.parseFloat( findStringElement( result, DATA_SENDLOSSFRACTION, "</dataStreamInfo_sendLossFraction>", "" )));
		dataStreamInfo.setVideoSendJitter( Float.parseFloat( findStringElement( result, DATA_SENDJITTER, "</dataStreamInfo_sendJitter>", "" )));
		dataStreamInfo.setVideoSendDelay( Float.parseFloat( findStringElement( result, DATA_SENDDELAY, "</dataStreamInfo_sendDelay>", "" )));
		dataStreamInfo.setVideoRecvLossFraction( Float.parseFloat( findStringElement( result, DATA_RECVLOSSFRACTION, "</dataStreamInfo_recvLossFraction>", "" )));
		dataStreamInfo.setVideoRecvJitter( Float.parseFloat( findStringElement( result, DATA_RECVJITTER, "</dataStreamInfo_recvJitter>", "" )));
		dataStreamInfo.setVideoRecvDelay( Float.parseFloat( findStringElement( result, DATA_RECVDELAY, "</dataStreamInfo_recvDelay>", "" )));
		dataStreamInfo.setHeight( Integer.parseInt( findStringElement( result, DATA_HEIGHT, "</dataStreamInfo_ulHeight>", "" )));
		dataStreamInfo.setWidth( Integer.parseInt( findStringElement( result, DATA_WIDTH, "</dataStreamInfo_ulWidth>", "" )));
		dataStreamInfo.setIsSRTP( TransportType.getByIndex( Integer.valueOf( findStringElement( result, DATA_ISSRTP, "</dataStreamInfo_bIsSRTP>", "" ))) );
		chStreamInfo.setDataStreamInfo(dataStreamInfo);

		return chStreamInfo;
	}

	/**
	 * ipType, isKickOff and sipAccountId must hold integers; a missing tag throws NumberFormatException.
	 */
	public static KickOutInfo parseKickOutInfo(String msgContents){
		// Only opening tags are named here; each closing tag is written out at its use.
		final String IP_ADDRESS = "<ipAddress>";
		final String IP_TYPE     = "<ipType>";
		final String IS_KICK_OFF     = "<isKickOff>";
		final String SIPACCOUNT_ID     = "<sipAccountId>";

		KickOutInfo kickOutInfo = new KickOutInfo();
		// ipAddress is copied as text and falls back to "" when absent, so only the three numeric
		// tags can make this method throw.
		kickOutInfo.setIpAddress(findStringElement( msgContents, IP_ADDRESS, "</ipAddress>", "" ));
		// ipType and isKickOff become enums through getByIndex after parsing, e.g. an isKickOff
		// body of 1 is looked up as TupBool index 1.
		kickOutInfo.setIpType(IpType.getByIndex( Integer.parseInt(findStringElement( msgContents, IP_TYPE, "</ipType>", "" )) ));
		kickOutInfo.setIsKickOff(TupBool.getByIndex( Integer.parseInt(findStringElement( msgContents, IS_KICK_OFF, "</isKickOff>", "" )) ));
		kickOutInfo.setSipAccountId(Integer.parseInt(findStringElement( msgContents, SIPACCOUNT_ID, "</sipAccountId>", "" )));

		return kickOutInfo;
	}

	/**
	 * Formats four video level limits as a <tupCall><videoLevel> request. Example: (3, 10, 20, 30)
	 * gives
	 * "<tupCall><videoLevel><level>3</level>\r\n<maxMBPS>10</maxMBPS>\r\n<maxFS>20</maxFS>\r\n<maxBR>30</maxBR>\r\n</videoLevel>\r\n</tupCall>".
	 * Values are written as given and none is range-checked.
	 */
	public static String getVideoLevelData(int level, int MaxMBPS, int maxFS, int maxBR){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<videoLevel>")
		.append("<level>").append(level).append("</level>\r\n")
		.append("<maxMBPS>").append(MaxMBPS).append("</maxMBPS>\r\n")
		.append("<maxFS>").append(maxFS).append("</maxFS>\r\n")
		.append("<maxBR>").append(maxBR).append("</maxBR>\r\n")
		.append("</videoLevel>\r\n")
		.append("</tupCall>");
		return params.toString();

	}

	/**
	 * Returns false and writes a debug log naming funcName only when text is exactly empty; null,
	 * spaces or any other text return true, because "".equals(null) is false.
	 */
	public static boolean checkString(String text, String funcName){
		boolean bCheck = true;
		if ("".equals(text)) {
			Log.d("mimenia", funcName + " param is wrong");
			bCheck = false;
		}
		return bCheck;
	}

	/**
	 * Same envelope pattern as getVideoLevelData, with frameSize, minFrameSize and decodeFrameSize
	 * each followed by CRLF inside <videoFrameSize>.
	 */
	public static String getVideoFramesizeData(int frameSize, int minFrameSize, int decodeFrameSize){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<videoFrameSize>")
		.append("<frameSize>").append(frameSize).append("</frameSize>\r\n")
		.append("<minFrameSize>").append(minFrameSize).append("</minFrameSize>\r\n")
		.append("<decodeFrameSize>").append(decodeFrameSize).append("</decodeFrameSize>\r\n")
		.append("</videoFrameSize>\r\n")
		.append("</tupCall>");
		return params.toString();


	}
	/**
	 * Two-value form of the same pattern under <videoFrameRate>; minFrameRate is not compared with
	 * frameRate.
	 */
	public static String getVideoFramerateData(int frameRate, int minFrameRate){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<videoFrameRate>")
		.append("<frameRate>").append(frameRate).append("</frameRate>\r\n")
		.append("<minFrameRate>").append(minFrameRate).append("</minFrameRate>\r\n")
		.append("</videoFrameRate>\r\n")
		.append("</tupCall>");
		return params.toString();

	}
	/**
	 * Rejects only values below BUTT: -2 logs and returns false, while -1, 0 and every positive
	 * value return true.
	 */
	public static boolean checkInt(int value, String funcName){
		boolean bCheck = true;
		if (value < BUTT) {
			Log.d("mimenia", funcName + " param is wrong");
			bCheck = false;
		}
		return bCheck;
	}

	/**
	 * Writes minPort and maxPort under <rtpPortRange> exactly as given; a minimum above the
	 * maximum, or a number outside 0 to 65535, is passed on unchanged.
	 */
	public static String getPortRangeData(int minPort, int maxPort){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<rtpPortRange>")
		.append("<minPort>").append(minPort).append("</minPort>\r\n")
		.append("<maxPort>").append(maxPort).append("</maxPort>\r\n")
		.append("</rtpPortRange>\r\n")
		.append("</tupCall>");
		return params.toString();

	}

	/**
	 * Four rate values under <videoDatarate>; the tag names minDatarate and maxDatarate differ in
	 * case from dataRate, and the receiver gets exactly these spellings.
	 */
	public static String getVideoDatarateData(int datarate, int minDataRate, int maxDataRate, int maxBw){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<videoDatarate>")
		.append("<dataRate>").append(datarate).append("</dataRate>\r\n")
		.append("<minDatarate>").append(minDataRate).append("</minDatarate>\r\n")
		.append("<maxDatarate>").append(maxDataRate).append("</maxDatarate>\r\n")
		.append("<maxBw>").append(maxBw).append("</maxBw>\r\n")
		.append("</videoDatarate>\r\n")
		.append("</tupCall>");
		return params.toString();

	}
	/**
	 * Six integers under <videoArs> in parameter order, each closing tag followed by CRLF; no
	 * value is validated or combined with another.
	 */
	public static String getVideoArsData(int ars, int arsCtrlFec, int maxFecProFac, int arsCtrlBitRate , int arsCtrlFrameRate, int arsCtrlFrameSize){
		final StringBuilder params = new StringBuilder();
		params.append("<tupCall>")
		.append("<videoArs>")
		.append("<ars>").append(ars).append("</ars>\r\n")
		.append("<arsCtrlFec>").append(arsCtrlFec).append("</arsCtrlFec>\r\n")
		.append("<maxFecProFac>").append(maxFecProFac).append("</maxFecProFac>\r\n")
		.append("<arsCtrlBitRate>").append(arsCtrlBitRate).append("</arsCtrlBitRate>\r\n")
		.append("<arsCtrlFrameRate>").append(arsCtrlFrameRate).append("</arsCtrlFrameRate>\r\n")
		.append("<arsCtrlFrameSize>").append(arsCtrlFrameSize).append("</arsCtrlFrameSize>\r\n")
		.append("</videoArs>\r\n")
		.append("</tupCall>");
		return params.toString();

	}  
	
	/**
	 * Reads the decoder and encoder acceleration indexes and maps each through
	 * HdacceleType.getByIndex; if either tag is missing or non-numeric, Integer.parseInt throws
	 * NumberFormatException and no partial result is returned.
	 */
	public static HdacceleRate parseHdacceleRate(String tupMediaGetHdaccelerate){
		HdacceleRate  hr = new HdacceleRate();
		hr.setDecode( HdacceleType.getByIndex( Integer.parseInt(
				findStringElement(tupMediaGetHdaccelerate,"<ulHdDecoder>","</ulHdDecoder>",""))));
		hr.setEncode(HdacceleType.getByIndex( Integer.parseInt( 
				findStringElement(tupMediaGetHdaccelerate,"<ulHdEncoder>","</ulHdEncoder>",""))));
		return hr;
	}


}
