/*
 * A full-screen popup that shows a saved phrase with its cover image, title and author, and opens
 * a link through the listener when the phrase is tapped. setData runs in the constructor and reads
 * preferences: a "do not show" deadline, the next rotation time, the stored phrase list and the
 * last picked phrase. When it finds a phrase, it makes the popup visible. show then closes the
 * dialog after three seconds if nothing was made visible. Phrase taps and back presses both use
 * the listener, so setClickListener must be called before either.
 */
package kr.co.belrolor.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder

import random.RandomProvider

import java.util.Date

import kr.co.belrolor.network.model.PhraseList
import kr.co.belrolor.network.response.SentencesResponse
import kr.co.belrolor.third_shop.databinding.DialogSentenceBinding

import app.auth.Logger
import app.auth.PrefsStore
import app.auth.TimeUtil

class SentenceDialog(context: Context) : Dialog(context) {
    private val SHARED_SENTENCES_NO_SHOW = "SHARED_SENTENCES_NO_SHOW"
    private val SHARED_SENTENCES_TIME = "SHARED_SENTENCES_TIME"

    /**
     * Both are in milliseconds: MINUTE is 60,000 and WEEK is 604,800,000.
     */
    private val MINUTE = 1000 * 60
    private val WEEK = MINUTE * 60 * 24 * 7

    private var binding: DialogSentenceBinding
    private var phraseItem : PhraseList?= null

    private lateinit var listener: ClickListener

    interface ClickListener {
        fun onClick(link : String = "")
        fun onBack()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogSentenceBinding.inflate(LayoutInflater.from(context), null, false)


        setContentView(binding.root)


        val lp : WindowManager.LayoutParams? = this.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT


        this.window?.attributes = lp as WindowManager.LayoutParams
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.imClose.setOnClickListener {
            dismiss()
        }

        binding.layerHeader.setOnClickListener {
            dismiss()
        }

        // Runs before any listener can be set; the listener is used only later, by the click
        // handlers this call installs.
        setData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back closes the dialog first and then notifies the listener.
        listener.onBack()
    }

    fun setClickListener(listener: ClickListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        val currentTime = TimeUtil.now()
        val currentDate = Date(currentTime)
        // Nothing is shown until the "do not show" period has passed
        if(currentTime < PrefsStore.getLong(context, SHARED_SENTENCES_NO_SHOW))
            return

        // Clears the deadline once it has passed, so later checks do not rely on the old value.
        PrefsStore.putLong(context, SHARED_SENTENCES_NO_SHOW, 0)

        val gson = GsonBuilder().create()

        val lastTime = PrefsStore.getLong(context, SHARED_SENTENCES_TIME)
        val lastDate = Date(lastTime)

        // A new random sentence is picked at most once a minute, otherwise the saved one is shown
        val isRotation = currentTime > lastTime
        if(isRotation) {
            val param = PrefsStore.getString(context, "SHARED_SENTENCES")
            if(param != null) {

                // Example: shown at time T, the next pick is allowed only after T + 60,000; shows
                // before then reload the saved phrase.
                PrefsStore.putLong(context, SHARED_SENTENCES_TIME,
                    currentTime + MINUTE
                )

                val spResult = gson.fromJson(param, SentencesResponse::class.java)

                val index = RandomProvider.nextIndex(spResult.phraseList.size)

                phraseItem = spResult.phraseList[index]
                // Saved so the non-rotation branch can show the same phrase again.
                PrefsStore.putString(context, "SHARED_SENTENCE", gson.toJson(phraseItem))
            }

        } else {
            val param = PrefsStore.getString(context, "SHARED_SENTENCE")
            if(param != null) {
                phraseItem = gson.fromJson(param, PhraseList::class.java)
            }
        }

        Logger.debug("[SentenceDialog]", "currentTime: $currentDate, lastTime: $lastDate, isRotation: $isRotation")

        phraseItem?.apply {
            Logger.debug("[SentenceDialog]", "itemId = " + item.itemId)

            Glide.with(context).load(item.coverBest).into(binding.imBg)
            binding.tvContent.text = phraseShort
            binding.tvContentTitle.text = item.title
            binding.tvContentAuthor.text = "/ " + item.author


            val link = "https://www.shop.example/m/mproduct.aspx?ItemId=" + item.itemId + "&start=msentence"

            binding.tvContent.setOnClickListener {
                listener.onClick(link)
            }
            binding.lyPopup.visibility = View.VISIBLE
            binding.btnNoShow.visibility = View.VISIBLE
            binding.btnNoShow.setOnClickListener {
                // Two weeks is 1,209,600,000 ms, which still fits in an Int before it is added to
                // the current time.
                val nextTime = TimeUtil.now() + (WEEK * 2)
                PrefsStore.putLong(context, SHARED_SENTENCES_NO_SHOW, nextTime)

                dismiss()
            }
        }
    }

    override fun show() {
        super.show()

        // If setData returned early or found no phrase, it did not make lyPopup visible, so the
        // dialog closes after 3 seconds.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.tvToast.visibility = View.INVISIBLE
            if(binding.lyPopup.visibility != View.VISIBLE)
                dismiss()
        }, 3000)
    }

}
