/*
 * Swipe-to-refresh container that can stop intercepting touches so an embedded WebView keeps them.
 * Callers assign webView; on each press and release it asks the page's IsCheckFullLayer function
 * and checks the URL, and isSwap decides whether the parent's interception runs.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.co.belrolor.util.PlatformCheck;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout
{

    public CustomSwipeRefreshLayout(Context context)
    {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isSwap = true;

    public WebView webView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null !=  webView && PlatformCheck.canEvaluateJavascript()
                && (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_UP))
        {
            // evaluateJavascript answers later with a JSON-encoded result, so a returned 1 turns
            // off interception for following events, not the current one.
            webView.evaluateJavascript(String.format("javascript:%s()", "IsCheckFullLayer"), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("1".equals(value)) {
                        isSwap = false;
                    }
                    else {
                        isSwap = true;
                    }
                }
            });

            if(!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("mSiyoilSelection.aspx")) {
                isSwap = false;
            }
        }

        // Returning false leaves the gesture to the children, so no refresh pull starts.
        if (!isSwap){
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }


}
