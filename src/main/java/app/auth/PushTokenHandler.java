/*
 * Handles the server reply to a push-token registration on the looper it is given. It saves the
 * token under PUSH_TOKEN when both the message code and the response's result report success, and
 * clears the saved token when the server can't be reached.
 */
package app.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import kr.co.belrolor.network.ResultType;
import kr.co.belrolor.network.response.ResultResponse;

class PushTokenHandler extends Handler {
    final Context context;
    final String token;
    PushTokenHandler(Looper looper, Context context, String token) {
        super(looper);
        this.context = context;
        this.token = token;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case ResultType.SERVER_RESULT_SUCCESS:
                // store the token only when the server accepted it
                if (((ResultResponse) msg.obj).getResult() == ResultType.SERVER_RESULT_SUCCESS) {
                    PrefsStore.putString(context, "PUSH_TOKEN", token);
                }
                break;
            case ResultType.SERVER_CANNOT_CONNECT:
                // Any other message code leaves the stored token unchanged.
                PrefsStore.putString(context, "PUSH_TOKEN", null);
                break;
        }
    }
}
