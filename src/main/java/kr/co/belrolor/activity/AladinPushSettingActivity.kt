/*
 * Lets the user review and change push notification settings for several categories and the
 * marketing consent that goes with two of them. onCreate styles the window, inflates the layout
 * and wires the click handlers. Each onResume reads the OS-level notification permission, enables
 * or disables the category switches to match, and loads stored values through checkPush. Each
 * onPause writes back only the switches that differ from storage and requests one background sync.
 * The marketing master switch and its two sub-switches (letter and noti) are kept consistent by
 * the click handlers, and setMarketingAgree shows a timestamped notice whenever consent changes.
 */
package kr.co.belrolor.activity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.WindowCompat

import java.text.SimpleDateFormat
import java.util.Date

import kr.co.belrolor.third_shop.AladinApplication
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.AlSettingPushMainBinding
import kr.co.belrolor.ui.AlarmSettingItem
import kr.co.belrolor.ui.AlarmSettingItemSub

import app.account.PushSettingManager
import app.auth.AccessibilityUtils
import app.auth.AppUtil

class AladinPushSettingActivity : AppCompatActivity() {

    private lateinit var binding: AlSettingPushMainBinding
    /**
     * Dismissed in onDestroy when set, so a dialog held here does not outlive the activity.
     */
    var dialog: AlertDialog? = null

    /**
     * Self-reference used as the Context for dialogs and openAppSettings inside anonymous listener
     * objects, where `this` would refer to the listener instead.
     */
    private lateinit var activity: AladinPushSettingActivity

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent theme and no-title feature are applied before super.onCreate, and the
        // app theme after it; window features must be requested before setContentView.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        setTheme(R.style.AppMaterialTheme)

        // Required for statusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // When the feature is disabled, or the API level is 34 or lower, the status bar gets a
        // fixed colour. On newer levels the code only asks for dark status bar icons instead of
        // setting a colour.
        if (AppUtil.isFeatureDisabled()) {
            window.statusBarColor = resources.getColor(R.color.al_aladin_statusbar_color)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.statusBarColor = getColor(R.color.al_aladin_statusbar_color)
        } else if(window != null) {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = true
        }

        // Together with the translucent theme, this leaves the window background transparent, so
        // only the inflated layout draws.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity = this

        // The listeners need the binding, so setListener must run after inflation.
        binding = AlSettingPushMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs whenever the screen leaves the foreground, including the jump to the system app
        // settings, so edits are saved before the user leaves.
        setPush()
    }

    override fun onResume() {
        super.onResume()
        AladinApplication.setCurrentActivity(this)

        // Re-checked on every resume, because the user may come back from the system settings with
        // the OS permission changed.
        checkSystemNoti()
    }

    private fun checkSystemNoti() {
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(this)

        val isEnabledOsPush = notificationManagerCompat.areNotificationsEnabled()

        if (isEnabledOsPush) {
            binding.alarmSettingState.text = getString(R.string.alarm_setting_on)
        } else {
            binding.alarmSettingState.text = getString(R.string.alarm_setting_off)
        }
        // The spoken label is built from the state text set just above, so this call must follow
        // it.
        AccessibilityUtils.setAccessibilityInfo(
            binding.btnSystemPush,
            "${binding.pushTitle.text}. ${binding.textSubTitle.text} ${binding.alarmSettingState.text}",
            "앱 알림 설정 화면으로 이동"
        )

        // Switches are enabled or disabled first, and stored values are loaded after that.
        switchState(isEnabledOsPush)
        checkPush()
        // Passes REQ_NOTIFICATION as the request code for the permission check.
        AppUtil.checkNotificationPermission(this, REQ_NOTIFICATION)
    }

    fun setListener() {
        // 백버튼
        binding.btnBack.setOnClickListener { finish() }
        AccessibilityUtils.setAccessibilityInfo(
            binding.btnBack,
            "설정으로 가기",
            "설정 화면으로 이동"
        )

        // Opens the OS settings for this app; onResume refreshes the screen on return.
        binding.btnSystemPush.setOnClickListener { view: View? -> AppUtil.openAppSettings(activity) }

        //전체 마케팅 동의
        binding.btnMarketingAgree.let { item ->
            item.setClickListener(object : AlarmSettingItem.ClickListener {
                override fun onClick(view: View) {
                    // The state is read before anything changes. If master is on, both
                    // sub-switches go off and consent is withdrawn; if it is off, both go on and
                    // consent is given. setMarketingAgree itself sets the master switch.
                    val checked = item.isChecked
                    binding.btnPushLetter.isChecked = !checked
                    binding.btnPushNoti.isChecked = !checked
                    setMarketingAgree(!checked)
                }
            }, item)
        }

        binding.btnMarketingAgree.setTalkBack(binding.btnMarketingAgree.title+". "+binding.btnMarketingAgree.subTitle)
        binding.btnMarketingAgree.setOnOffText("동의", "동의하지 않음")
        //-------------------------------------------------------------마케팅정보 수신 동의 영역 끝.

        //앱 푸시 버튼 수신
        binding.btnPushLetter.let { item ->
            item.setClickListener(object : AlarmSettingItemSub.ClickListener {
                override fun onClick(view: View) {
                    // Turning a sub-switch off while the other is still on just unchecks it. If it
                    // is the last one on, a confirmation dialog appears: OK unchecks it and
                    // withdraws consent, Cancel leaves everything unchanged.
                    if (item.isChecked) {
                        if(binding.btnPushNoti.isChecked) {
                            item.isChecked = false
                        } else {
                            AlertDialog.Builder(activity)
                                .setMessage(R.string.marketing_push_disagree_check)
                                .setPositiveButton(R.string.marketing_push_disagree_ok,
                                    { dialog, which ->
                                        item.isChecked = false
                                        setMarketingAgree(false)
                                    })
                                .setNegativeButton(R.string.marketing_push_disagree_cancle, { dialog, which -> })
                                .create().show()
                        }
                    } else {
                        // Turning a sub-switch on while master is off also gives consent and shows
                        // the notice. If master is already on, no notice is shown.
                        item.isChecked = true
                        if(!binding.btnMarketingAgree.isChecked) {
                            setMarketingAgree(true)
                        }
                    }
                }
            }, item)
        }

        //광고성 정보 푸시 수신
        binding.btnPushNoti.let { item ->
            item.setClickListener(object : AlarmSettingItemSub.ClickListener {
                // Same rules as the letter switch, with the roles of the two sub-switches swapped.
                override fun onClick(view: View) {
                    if (item.isChecked) {
                        if(binding.btnPushLetter.isChecked) {
                            item.isChecked = false
                        } else {
                            AlertDialog.Builder(activity)
                                .setMessage(R.string.marketing_push_disagree_check)
                                .setPositiveButton(R.string.marketing_push_disagree_ok,
                                    { dialog, which ->
                                        item.isChecked = false
                                        setMarketingAgree(false)
                                    })
                                .setNegativeButton(R.string.marketing_push_disagree_cancle, { dialog, which -> })
                                .create().show()
                        }
                    } else {
                        item.isChecked = true
                        if(!binding.btnMarketingAgree.isChecked) {
                            setMarketingAgree(true)
                        }
                    }
                }
            }, item)
        }
    }

    fun setMarketingAgree(isOn: Boolean) {
        // Only the UI changes here; the consent value reaches PushSettingManager through setPush
        // on the next onPause.
        binding.btnMarketingAgree.isChecked = isOn
        // Formatted with the device's default locale and time zone to stamp the notice with the
        // time it was handled.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val dateStr = sdf.format(Date())
        val resultMessage = if (isOn)
            "∙ 처리결과 : 마케팅 정보 수신 및 선택적 개인정보 수집 이용 동의 처리"
        else
            "∙ 처리결과 : 마케팅 정보 수신 거부 처리"
        // The first placeholder takes the timestamp and the second the accept or refuse result
        // line chosen above.
        val message = String.format(
            "∙ 전송자 : 예시상점 \n∙ 처리일시 : %s\n%s\n('나의 계정> 뉴스레터/문자 수신설정'에서 변경 가능)\n",
            dateStr,
            resultMessage
        )
        AlertDialog.Builder(activity).setTitle("마케팅 정보 알림 수신 안내")
            .setMessage(message)
            .setPositiveButton(
                "닫기"
            ) { dialog, which -> }
            .create().show()
    }


    /**
     * Each switch is compared with its stored value, and only values that differ are written. For
     * example, if only btnPushSell was flipped, there is one setter call and one sync; if nothing
     * changed, no sync is requested.
     */
    fun setPush() {
        var isNeedNotiSync = false

        if (binding.btnPushOrder.isChecked != PushSettingManager.isOrderPushOn(
                this
            )
        ) {
            PushSettingManager.setOrderPush(this, binding.btnPushOrder.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushProduct.isChecked != PushSettingManager.isProductPushOn(
                this
            )
        ) {
            PushSettingManager.setProductPush(this, binding.btnPushProduct.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushSell.isChecked != PushSettingManager.isSellPushOn(
                this
            )
        ) {
            PushSettingManager.setSellPush(this, binding.btnPushSell.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushCustomer.isChecked != PushSettingManager.isCustomerPushOn(
                this
            )
        ) {
            PushSettingManager.setCustomerPush(this, binding.btnPushCustomer.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushEReceipt.isChecked != PushSettingManager.isReceiptPushOn(
                this
            )
        ) {
            PushSettingManager.setReceiptPush(this, binding.btnPushEReceipt.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushSiyoil.isChecked != PushSettingManager.isSiyoilPushOn(
                this
            )
        ) {
            PushSettingManager.setSiyoilPush(this, binding.btnPushSiyoil.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushLetter.isChecked != PushSettingManager.isLetterPushOn(
                this
            )
        ) {
            PushSettingManager.setLetterPush(this, binding.btnPushLetter.isChecked)
            isNeedNotiSync = true
        }

        if (binding.btnPushNoti.isChecked != PushSettingManager.isNotiPushOn(
                this
            )
        ) {
            PushSettingManager.setNotiPush(this, binding.btnPushNoti.isChecked)
            isNeedNotiSync = true
        }

        // Master consent follows the same compare-then-write rule as the category switches.
        if (binding.btnMarketingAgree.isChecked != PushSettingManager.isMarketingAgreed(
                this
            )
        ) {
            PushSettingManager.setMarketingAgree(this, binding.btnMarketingAgree.isChecked)
            isNeedNotiSync = true
        }

        // At most one sync is requested, however many values changed.
        if (isNeedNotiSync) PushSettingManager.syncPushSettingsAsync(this)
    }

    fun checkPush() {
        // The first time, defaults are seeded so that the reads below return stored values.
        if (!PushSettingManager.hasPushSettings(this)) {
            PushSettingManager.initDefaultPushSettings(this)
        }

        // Each stored value that is on checks its switch. A value that is off leaves that switch
        // in whatever state it already has.
        if (PushSettingManager.isOrderPushOn(this)) {
            binding.btnPushOrder.isChecked = true
        }
        if (PushSettingManager.isProductPushOn(this)) {
            binding.btnPushProduct.isChecked = true
        }
        if (PushSettingManager.isSellPushOn(this)) {
            binding.btnPushSell.isChecked = true
        }
        if (PushSettingManager.isCustomerPushOn(this)) {
            binding.btnPushCustomer.isChecked = true
        }
        if (PushSettingManager.isReceiptPushOn(this)) {
            binding.btnPushEReceipt.isChecked = true
        }
        if (PushSettingManager.isSiyoilPushOn(this)) {
            binding.btnPushSiyoil.isChecked = true
        }
        if (PushSettingManager.isLetterPushOn(this)) {
            binding.btnPushLetter.isChecked = true
        }
        if (PushSettingManager.isNotiPushOn(this)) {
            binding.btnPushNoti.isChecked = true
        }
        if (PushSettingManager.isMarketingAgreed(this)) {
            binding.btnMarketingAgree.isChecked = true
        }

    }

    /**
     * Enables or disables the eight category switches together, following the OS permission.
     * btnMarketingAgree is not passed here.
     */
    fun switchState(isOn: Boolean) {
        binding.btnPushOrder.setEnable(isOn)
        binding.btnPushProduct.setEnable(isOn)
        binding.btnPushSell.setEnable(isOn)
        binding.btnPushCustomer.setEnable(isOn)
        binding.btnPushEReceipt.setEnable(isOn)
        binding.btnPushSiyoil.setEnable(isOn)
        binding.btnPushLetter.setEnable(isOn)
        binding.btnPushNoti.setEnable(isOn)
    }

    companion object {
        /**
         * Request code passed to AppUtil.checkNotificationPermission.
         */
        private const val REQ_NOTIFICATION = 2
    }
}
