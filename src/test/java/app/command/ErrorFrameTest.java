package app.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.protocol.CommandType;

/** An EROR frame's body reaches its request as the SDK's exception, with the server's code and message. */
public class ErrorFrameTest {
    @Test
    public void erorBodyBecomesErrorDetailForItsRequest() {
        ErrorCommand command = new ErrorCommand("{\"code\":400302,\"message\":\"Session key expired.\",\"req_id\":\"17\"}");

        assertEquals(CommandType.EROR, command.getCommandType());
        assertEquals("17", command.getRequestId());
        assertEquals(400302, command.error.code);
        assertEquals("Session key expired.", command.error.getMessage());
    }
}
