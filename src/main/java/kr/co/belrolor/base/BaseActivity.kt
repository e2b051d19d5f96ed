/*
 * Base activity that relays Activity Result API outcomes to a Handler as Messages, plus a thin
 * wrapper that starts an Intent through such a launcher.
 */
package kr.co.belrolor.base

import android.app.Activity
import android.content.Intent
import android.os.Handler

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    /**
     * Activity 이동
     */
    fun <I : Activity?> launch(
        resultLauncher: ActivityResultLauncher<Intent>,
        intent: Intent,
    ) {
        resultLauncher.launch(intent)
    }

    /**
     * Activity Result 등록
     */
    fun registerForActivityResult(handler: Handler): ActivityResultLauncher<Intent> {
        // The result code becomes Message.what and the data Intent becomes Message.obj, so
        // RESULT_OK arrives as what == -1; a null result sends an empty message with what 0.
        // AndroidX requires this registration before the activity reaches STARTED.
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result != null) {
                handler
                    .obtainMessage(
                        result.resultCode,
                        result.data,
                    ).also { msg ->
                        handler.sendMessage(msg)
                    }
            } else {
                handler.sendEmptyMessage(0)
            }
        }
    }
}
