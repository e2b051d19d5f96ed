// Stand-in for the Naver login SDK's OAuthLoginHandler: runs run(success) on its looper when a login ends.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class OAuthLoginHandler extends Handler {
    public OAuthLoginHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        run(msg.arg1 == 1);
    }

    public abstract void run(boolean success);
}
