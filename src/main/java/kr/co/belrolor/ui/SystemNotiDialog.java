/*
 * A non-cancelable dialog whose three TextViews are filled through setters after construction; the
 * OK button is the only control the user has to close it.
 */
package kr.co.belrolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import kr.co.belrolor.third_shop.R;

/**
 * 시스템 점검 공지 다이얼로그. 제목, 내용, 점검 시간을 보여주고 확인 버튼으로만 닫힘
 * (닫힐 때의 처리는 호출하는 쪽의 OnDismissListener 가 맡음).
 */
public class SystemNotiDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mTime;

    public SystemNotiDialog(Context context) {
        super(context);
        // The title feature has to be removed before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_system_noti);
        setCancelable(false);

        mTitle = findViewById(R.id.tv_system_noti_title);
        mMessage = findViewById(R.id.tv_system_noti_message);
        mTime = findViewById(R.id.tv_system_noti_time);
        findViewById(R.id.btn_system_noti_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    // 점검 시작/종료 시간 ("yyyy-MM-dd'T'HH:mm:ss" 형식)
    public void setTime(String start, String end) {
        // Both arguments must be non-null. Every T becomes a space, so a date and time joined by T
        // read as two words.
        mTime.setText("점검 시간 : " + start.replace('T', ' ') + " ~ " + end.replace('T', ' '));
    }
}
