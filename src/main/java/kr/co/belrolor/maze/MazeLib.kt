package kr.co.belrolor.maze

import android.content.Context

/**
 * Declared in the same native library as check, but returns a String where check returns a
 * Boolean.
 */
class MazeLib {

    companion object {
        // Loads the 'maze' native library when the class is first initialized.
        init {
            System.loadLibrary("maze")
        }
    }

    /**
     * A native method that is implemented by the 'maze' native library,
     * which is packaged with this application.
     */
    external fun check(context: Context): Boolean

    external fun checkPrint(context: Context): String

}
