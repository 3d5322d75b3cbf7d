package com.fenneza.fm.dao.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.session.request.DeviceInfoRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.AppTesting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server gives the phone its session. */
@RunWith(RobolectricTestRunner.class)
public class SessionQueryTest extends AppTesting {

    @Test
    public void theServerGivesTheSessionThatTheAppKeeps() throws Exception {
        BaseResponse answer = SessionQuery.query(new DeviceInfoRequest());
        assertEquals(2000, answer.code);
        assertEquals(server.core.user(IMSI).session, answer.message);
        // at the app's start: asked once, then kept
        String session = BuriedReporter.ensureSession();
        assertEquals(server.core.user(IMSI).session, session);
        assertEquals(session, BuriedReporter.ensureSession());
    }

    @Test
    public void anAnswerThatCannotBeReadOrNoneGives2001() throws Exception {
        server.route("/fmData/sessionId", r -> new JSONObject().put("code", "x"));
        assertCode(2001);
        server.stop();
        assertCode(2001);
    }

    private static void assertCode(int code) {
        try {
            SessionQuery.query(new DeviceInfoRequest());
            fail();
        } catch (ServerErrorException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
