/*
 * Runs queued tasks one at a time on a background thread while a non-cancelable, indeterminate
 * progress dialog is shown. The first waitDialog call creates the dialog and starts a worker, and
 * later calls made while that dialog exists only add to the queue. After each task the worker
 * posts to the Handler and blocks. The Handler then shows the next task's message, or dismisses
 * the dialog and runs the end listener once the queue is empty. The queue and myProgress are
 * shared between threads and guarded by this object's monitor.
 */
package kr.co.belrolor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

import common.AppSettings;

public class WaitDialog {

    private ProgressDialog myProgress;
    private Runnable mEndListener;
    private Activity myActivity;

    private final Queue<Pair> myTaskQueue = new LinkedList<Pair>();

    /**
     * The Handler is bound to the looper of the thread that constructs this object, so dialog
     * updates run on that thread.
     */
    final Handler myProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                synchronized (WaitDialog.this) {
                    // Wakes the worker, which blocks after each task until this update is done
                    // (the lock is released at the end of this block, also on an exception).
                    WaitDialog.this.notify();
                    if (myTaskQueue.isEmpty()) {
                        // Cleared first: dismiss throws once the activity is gone.
                        final ProgressDialog progress = myProgress;
                        myProgress = null;
                        progress.dismiss();
                        // The listener is cleared after it runs, so it fires for one batch only
                        // and must be set again for the next.
                        if (mEndListener != null) {
                            mEndListener.run();
                            mEndListener = null;
                        }
                    } else {
                        // Uses peek, not poll, so the task stays queued for the worker, and the
                        // dialog shows the message of the task about to run.
                        final Pair task = myTaskQueue.peek();
                        myProgress.setMessage(task.Message);
                    }
                }
            } catch (Exception ex) {

            }
        }

    };

    public WaitDialog(Activity activity) {
        myActivity = activity;

    }

    public void setOnCompleteWaitListener(Runnable listener) {
        mEndListener = listener;
    }

    public void wait(String message, Runnable runnable) {
        waitDialog(message, runnable, myActivity);
    }

    public void waitDialog(String message, Runnable runnable, Activity activity) {
        // If the activity is gone or finishing, the task is dropped rather than queued.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        synchronized (this) {
            myTaskQueue.offer(new Pair(runnable, message));
            // A live dialog means a worker is already draining the queue and will pick up this
            // task.
            if (myProgress != null) {
                return;
            }
            myProgress = new ProgressDialog(activity, AppSettings.useDeviceDefaultTheme() ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_HOLO_LIGHT);
            myProgress.setMessage(message);
            myProgress.setIndeterminate(true);
            myProgress.setCancelable(false);
            myProgress.show();
        }
        // The worker is tied to this dialog instance. Once the Handler sets myProgress to null,
        // that worker exits instead of serving a later batch.
        final ProgressDialog currentProgress = myProgress;
        new Thread(new Runnable() {

            public void run() {
                while (true) {
                    final Runnable action;
                    synchronized (WaitDialog.this) {
                        if (myProgress != currentProgress || myTaskQueue.isEmpty())
                            break;
                        action = myTaskQueue.poll().Action;
                    }
                    // The task runs outside the lock so that other threads can enqueue while it
                    // works.
                    action.run();
                    synchronized (WaitDialog.this) {
                        // The message is sent while holding the lock. The Handler cannot notify
                        // until wait has released it, so the wake-up is never lost.
                        myProgressHandler.sendEmptyMessage(0);
                        try {
                            WaitDialog.this.wait();
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Holds a queued task together with the dialog text shown while it runs.
     */
    private static class Pair {

        final Runnable Action;
        final String Message;

        Pair(Runnable action, String message) {
            Action = action;
            Message = message;
        }
    }

}
