// Stand-in for Play services' OnCompleteListener: receives a task's end.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
