/*
 * Shows a first-launch consent screen and sends the user on to MainActivity once consent is
 * stored. initActivity checks a preference key: if it exists, the user goes straight to the home
 * page; if not, the agreement text is built with four tappable title links and the agreement panel
 * is shown. Tapping agree writes the key and navigates, and tapping disagree ends the process.
 * Every navigation opens MainActivity with a web URL in the WEB_URL extra.
 */
package com.android.flyerpoints.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.android.flyerpoints.activity.base.BaseActivity
import com.android.flyerpoints.databinding.ActvitiySpalshBinding
import com.android.flyerpoints.utils.Constants
import com.android.flyerpoints.utils.PreferencesUtils
import com.android.flyerpoints.utils.StatusBarUtil
import com.android.flyerpoints.utils.WebViewUtils

class SplashActivity : BaseActivity() {
    /**
     * Assigned in getContentView, so that must run before initActivity reads the views.
     */
    private lateinit var binding:ActvitiySpalshBinding
    override fun getContentView(): View {
        binding=ActvitiySpalshBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Each bracketed title appears exactly twice, once near the top and once in the closing line.
     * setProtocol links the first and last occurrence of each, and each title is 6 characters long
     * including the brackets.
     */
    private val agreementText="感谢您信任并使用飞客。\n"+
            "我们将通过《服务协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息情况以及您享有的相关权利。特向您说明如下：\n"+
            "1、在您使用飞客浏览服务时，我们将收集您的设备信息、操作日志及浏览记录等信息。\n"+
            "2、在您使用飞客发布内容、分享、评论、收藏等服务时，我们需要获取您设备的相册权限、位置权限等信息。\n"+
            "3、您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。\n"+
            "4、我们会采用行业内先进的安全技术来保护您的个人信息。未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n"+
            "您可以通过阅读完整版《服务协议》和《隐私政策》了解详细信息。\n\n"+
            "如您同意，请点击下方按钮开始接受我们的服务。"

    override fun initActivity() {
        super.initActivity()
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        // Either branch still registers both button listeners below. On the home path the activity
        // is already finishing, so they have no effect.
        if (hasAgreedAgreement()){
            jumpToHome()
        }else{
            setProtocol()
        }
        binding.tvAgree.setOnClickListener {
            PreferencesUtils.putBoolean(this, Constants.PRE_FILE_NAME, Constants.PRE_AGREEMENT, true)
            jumpToHome()
        }
        binding.tvDisagree.setOnClickListener {
            // This ends the whole process rather than only finishing this screen.
            System.exit(0)
        }
    }

    /**
     * 跳转到首页
     */
    private fun jumpToHome(){
        // The home URL is Constants.URL_MALL after WebViewUtils.addFromAppUrl. finish() removes
        // the splash from the back stack, so Back does not return to the consent screen.
        val intent= Intent(this,MainActivity::class.java)
        val bundle=Bundle()
        bundle.putString(Constants.WEB_URL, WebViewUtils.addFromAppUrl(Constants.URL_MALL))
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * The check only asks whether the key exists, so any stored value, even false, counts as
     * agreed.
     */
    private fun hasAgreedAgreement(): Boolean {
        return PreferencesUtils.checkExist(this, Constants.PRE_FILE_NAME, Constants.PRE_AGREEMENT)
    }

    private fun setProtocol() {
        // indexOf from 0 with ignoreCase false finds the first occurrence, and lastIndexOf finds
        // the second. Both titles must stay in the text; a missing title gives -1 and an invalid
        // span start.
        val serviceStart =
            agreementText.indexOf("《服务协议》", 0, false)
        val privacyStart =
            agreementText.indexOf("《隐私政策》", 0, false)
        val lastServiceStart =
            agreementText.lastIndexOf("《服务协议》")
        val lastPrivacyStart =
            agreementText.lastIndexOf("《隐私政策》")
        val protocolSpan =
            SpannableString(agreementText)
        // The end of 6 + start covers the whole title. For example, a start of 20 spans the
        // characters 20 to 25, with the end excluded.
        protocolSpan.setSpan(
            UnderlineSpan(),
            serviceStart,
            6 + serviceStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(
            UnderlineSpan(),
            privacyStart,
            6 + privacyStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#0062E6")),
            serviceStart,
            6 + serviceStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // updateDrawState does not call super, so the link colour is not applied. The
        // ForegroundColorSpan blue stays visible, and only the underline is forced on.
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.WEB_URL, WebViewUtils.addFromAppUrl(Constants.URL_PROTOCOL))
                intent.putExtras(bundle)
                // There is no finish() here, so returning from the document comes back to the
                // consent screen.
                startActivity(intent)
            }
        }, serviceStart, 6 + serviceStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#0062E6")),
            privacyStart,
            6 + privacyStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                val bundle = Bundle()
                // The privacy-policy links open URL_PROTOCOL1, while the service-agreement links
                // open URL_PROTOCOL.
                bundle.putString(Constants.WEB_URL, WebViewUtils.addFromAppUrl(Constants.URL_PROTOCOL1))
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }, privacyStart, 6 + privacyStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The second occurrence of each title gets the same underline, colour and target as the
        // first.
        protocolSpan.setSpan(
            UnderlineSpan(),
            lastServiceStart,
            6 + lastServiceStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(
            UnderlineSpan(),
            lastPrivacyStart,
            6 + lastPrivacyStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#0062E6")),
            lastServiceStart,
            6 + lastServiceStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.WEB_URL, WebViewUtils.addFromAppUrl(Constants.URL_PROTOCOL))
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }, lastServiceStart, 6 + lastServiceStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#0062E6")),
            lastPrivacyStart,
            6 + lastPrivacyStart,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.WEB_URL, WebViewUtils.addFromAppUrl(Constants.URL_PROTOCOL1))
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }, lastPrivacyStart, 6 + lastPrivacyStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the ClickableSpan taps fire. Without it the text renders as
        // styled but does nothing when tapped.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight stops a coloured block from flashing over the link when it is
        // pressed.
        binding.tvAgreement.setHighlightColor(Color.TRANSPARENT)
        binding.tvAgreement.setText(protocolSpan)
        // The panel is revealed only on this not-yet-agreed path.
        binding.flAgreement.setVisibility(View.VISIBLE)
    }
}
