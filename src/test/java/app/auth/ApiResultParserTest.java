/*
 * Robolectric tests that feed ApiResultParser.parseResultString literal JSON built from ApiParams
 * key names and check the fields of the Result it returns.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResultParserTest {

    @Test
    public void loginReplyBecomesCustomer() {
        // uid is sent as the number 77 but must come back as the string "77", while custkey stays
        // an int. The email and the librarian flag are also read from inside the nested login
        // object.
        ApiResponse.Result r = ApiResultParser.parseResultString(
                "{\"Result\":1,\"ErrMsg\":\"\",\"" + ApiParams.keyLoginResult + "\":{\""
                        + ApiParams.keyCustkey + "\":1234,\"" + ApiParams.keyToken + "\":\"tok\",\""
                        + ApiParams.keyUid + "\":77,\"" + ApiParams.keyEmail + "\":\"a@b.kr\",\""
                        + ApiParams.keyIsLibrarian + "\":true}}");
        assertEquals(1, r.resultCode);
        assertEquals(1234, r.customer.custkey);
        assertEquals("tok", r.customer.token);
        assertEquals("77", r.customer.uid);
        assertEquals("a@b.kr", r.email);
        assertTrue(r.isLibrarian);
    }

    @Test
    public void errorCodeKeepsServerMessage() {
        // A negative Result keeps both its code and the server's ErrMsg text unchanged.
        ApiResponse.Result r = ApiResultParser.parseResultString("{\"Result\":-104,\"ErrMsg\":\"업데이트 필요\"}");
        assertEquals(-104, r.resultCode);
        assertEquals("업데이트 필요", r.errorMessage);
    }

    @Test
    public void emptyOrBrokenReplyIs3333() {
        // An empty object and a non-JSON body both end up with resultCode 3333.
        assertEquals(3333, ApiResultParser.parseResultString("{}").resultCode);
        assertEquals(3333, ApiResultParser.parseResultString("<html>").resultCode);
    }

    @Test
    public void emailHoldingNullIsDropped() {
        // The literal string "null" counts as absent, so email stays null.
        ApiResponse.Result r = ApiResultParser.parseResultString("{\"Result\":1,\"" + ApiParams.keyEmail + "\":\"null\"}");
        assertNull(r.email);
    }
}
