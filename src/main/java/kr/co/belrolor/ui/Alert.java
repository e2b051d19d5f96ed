/*
 * Builds and immediately shows platform AlertDialogs, returning the dialog that was shown. The OK,
 * OKCancel, OKCustomButton and msg overloads fill in defaults and funnel into a few alert methods
 * that configure an AlertDialog.Builder and call show. Button labels come from string resources,
 * and whether a Cancel button appears depends on a non-null cancel listener. The String-message
 * builders catch WindowManager.BadTokenException and return null, while the View and
 * resource-message variants let it propagate, so callers of the former must be ready for a null
 * result.
 */
package kr.co.belrolor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import kr.co.belrolor.third_shop.R;

public class Alert {

    public static AlertDialog OK(Context context, int messageId) {
        // Resolves messageId to text first, then shows a single OK button with no listener in a
        // cancelable dialog.
        return OK(context, context.getString(messageId), null, true);
    }

    public static AlertDialog OKCancel(Context context, int messageId, DialogInterface.OnClickListener okListener) {
        return OKCancel(context, context.getString(messageId), okListener);
    }

    public static AlertDialog alert(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return alert(context, title, message, okListener, null, true);
    }

    public static AlertDialog OK(Context context, String message) {
        return OK(context, message, null, true);
    }

    /**
     * The empty listener is what makes the Cancel button appear, since the core alert adds a
     * negative button only for a non-null listener; clicking it just lets the dialog close.
     */
    public static AlertDialog OKCancel(Context context, String message, DialogInterface.OnClickListener okListener) {

        return alert(context, null, message, okListener,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
                , true);

    }

    public static AlertDialog alert(Context context, String message, DialogInterface.OnClickListener okListener, boolean cancelable) {
        return alert(context, null, message, okListener, null, cancelable);
    }

    public static AlertDialog OK(Context context, String message, Boolean cancelable) {
        return OK(context, message, null, cancelable);
    }

    /**
     * Unlike the two-argument OKCancel, these explicit-listener versions make the dialog
     * non-cancelable, so only a button can close it.
     */
    public static AlertDialog OKCancel(Context context, int messageId, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return alert(context, null, context.getString(messageId), okListener, cancelListener, false);
    }

    public static AlertDialog alert(Context context, String title, String message, DialogInterface.OnClickListener okListener, boolean cancelable) {
        return alert(context, title, message, okListener, null, cancelable);
    }

    public static AlertDialog OK(Context context, int messageId, DialogInterface.OnClickListener okListener) {
        // Goes through OK(Context, String, listener), ending in a cancelable dialog with a single
        // OK button.
        return OK(context, context.getString(messageId), okListener);
    }

    public static AlertDialog OKCancel(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return alert(context, null, message, okListener, cancelListener, false);
    }

    public static AlertDialog alert(Context context, String title, String message, DialogInterface.OnClickListener okListener,
                                    DialogInterface.OnClickListener cancelListener) {
        return alert(context, title, message, okListener, cancelListener, true);
    }

    public static AlertDialog OK(Context context, String message, DialogInterface.OnClickListener okListener) {
        return alert(context, null, message, okListener, null, true);
    }

    /**
     * Passing -1 for title and message skips both, because the View-based alert only sets ids
     * greater than zero; the dialog shows the given view with OK and Cancel.
     */
    public static AlertDialog OKCancel(Context context, View view, DialogInterface.OnClickListener okListener) {

        return alert(context, -1, -1, view, okListener,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
                , true, true);

    }

    public static AlertDialog alert(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        return alert(context, null, message, okListener, cancelListener, cancelable);
    }

    public static AlertDialog OK(Context context, String message, DialogInterface.OnClickListener okListener, Boolean cancelable) {
        return alert(context, null, message, okListener, null, cancelable);
    }

    public static AlertDialog OKCancel(Context context, int titleId, View view, DialogInterface.OnClickListener okListener) {

        return alert(context, titleId, -1, view, okListener,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
                , true, true);

    }

    /**
     * Core String-message builder. The title is set only when it is non-null and non-empty, so
     * null or an empty title gives a dialog without one; the OK button is always added, even with
     * a null listener.
     */
    public static AlertDialog alert(Context context, String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, boolean cancelable) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.al_default_ok_string, okListener);

        if (null != title && title.length() > 0 ) {
            alert.setTitle(title);
        }
        if (null != cancelListener)
            alert.setNegativeButton(R.string.al_default_cancel_string, cancelListener);

        // If the context's window can no longer host a dialog, show() throws BadTokenException;
        // the trace is printed and null is returned in place of the dialog.
        try {
            AlertDialog dialog = alert.create();
            dialog.show();
            return dialog;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AlertDialog OKCancel(Context context, int titleId, int messageId, View view, DialogInterface.OnClickListener okListener) {

        return alert(context, titleId, messageId, view, okListener,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
                , true, true);

    }

    public static AlertDialog alert(Context context, String message,
                                    int okBtnResId, int cancelBtnResId,
                                    DialogInterface.OnClickListener onOkListener,
                                    DialogInterface.OnClickListener onCancelListener,
                                    boolean cancelable) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okBtnResId, onOkListener);
        // A second button needs both a positive resource id and a listener; OKCustomButton passes
        // 0 and null, so its non-cancelable dialog shows only the custom OK button.
        if (cancelBtnResId > 0 && onCancelListener != null)
            alert.setNegativeButton(cancelBtnResId, onCancelListener);

        try {
            AlertDialog dialog = alert.create();
            dialog.show();
            return dialog;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * cancelButton gates both buttons: when it is false, as msg passes, neither OK nor Cancel is
     * added and the dialog shows only the title and view. show() is not wrapped here, so a
     * BadTokenException reaches the caller.
     */
    public static AlertDialog alert(Context context, int titleId, int messageId, View view, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener, boolean cancelable, boolean cancelButton) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(view);
        alert.setCancelable(cancelable);

        if (cancelButton) {
            alert
                    .setPositiveButton(R.string.al_default_ok_string, onOkListener);
        }

        if (titleId > 0) {
            alert.setTitle(titleId);
        }

        if (messageId > 0) {
            alert.setMessage(messageId);
        }

        if (null != onCancelListener && cancelButton)
            alert.setNegativeButton(R.string.al_default_cancel_string, onCancelListener);

        AlertDialog dialog = alert.create();
        dialog.show();
        return dialog;
    }

    /**
     * Here the negative button depends only on onCancelListener; cancelBtnResId is passed straight
     * to setNegativeButton, unlike the variant that also requires a positive button id.
     */
    public static AlertDialog alert(
            Context context,
            String title,
            int messageId,
            DialogInterface.OnClickListener onOkListener,
            int okBtnResId,
            DialogInterface.OnClickListener onCancelListener,
            int cancelBtnResId,
            boolean cancelable
    ) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(messageId)
                .setCancelable(cancelable)
                .setPositiveButton(okBtnResId, onOkListener);

        if (null != title && title.length() > 0 ) {
            alert.setTitle(title);
        }
        if (null != onCancelListener)
            alert.setNegativeButton(cancelBtnResId, onCancelListener);


        AlertDialog dialog = alert.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog OKCustomButton(Context context, String message, int okBtnResId, DialogInterface.OnClickListener onOkListener) {
        return alert(context, message, okBtnResId, 0, onOkListener, null, false);
    }

    /**
     * Title and view only, with no buttons and no listeners; the dialog is cancelable, so the back
     * key can dismiss it.
     */
    public static AlertDialog msg(Context context, int titleId, View view) {
        return alert(context, titleId, -1, view, null, null, true, false);
    }
}
