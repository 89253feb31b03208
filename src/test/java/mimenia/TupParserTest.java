/*
 * Checks that TupParser turns XML notices into objects. A call-information document becomes a
 * TupCall whose id, state, number, display name, direction flag, video send mode and remote URI
 * are taken from the matching elements. A kick-out notice keeps its sipAccountId. The tests run
 * under the Robolectric runner.
 */
package mimenia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import common.MediaSendMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)  // the parser needs no app start
public class TupParserTest {
    @Test
    public void callStateXmlBecomesTupCall() {
        // The whole notice is one string. Each field the assertions read sits in its own element
        // under callInfo, and the video mode is nested one level deeper in a media element.
        TupCall call = TupParser.paserCallInfo("<tupCall><callInfo><callId>7</callId><callState>3</callState>"
                + "<telNum>8001</telNum><displayName>Ann</displayName><isIn>1</isIn>"
                + "<media><enVideoSendMode>4</enVideoSendMode></media><remoteURI>sip:8001@h</remoteURI></callInfo></tupCall>");
        assertEquals(7, call.getCallId());
        assertEquals(3, call.getCallState());
        assertEquals("8001", call.getTelNumber());
        assertEquals("Ann", call.getFromDisplayName());
        assertEquals(1, call.getIsIn());
        // The raw code 4 in enVideoSendMode is expected to come back as a MediaSendMode constant
        // rather than an int, so the parser maps codes to enum values.
        assertEquals(MediaSendMode.CALL_E_MEDIA_SENDMODE_SENDRECV, call.getVideoSendMode());
        assertEquals("sip:8001@h", call.getRemoteURI());
    }

    @Test
    public void kickOutNoticeKeepsItsSipAccountId() {
        // This notice has no wrapping root element. Only the account id is asserted; the address,
        // type and kick flag are present but go unchecked.
        assertEquals(7, TupParser.parseKickOutInfo("<ipAddress>10.0.0.2</ipAddress><ipType>0</ipType>"
                + "<isKickOff>1</isKickOff><sipAccountId>7</sipAccountId>").getSipAccountId());
    }
}
