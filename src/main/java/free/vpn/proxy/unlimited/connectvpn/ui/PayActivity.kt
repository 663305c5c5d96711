/*
 * Runs the purchase screen inside MainActivity's binding. It loads packages and payment types from
 * the server and shows the packages in a grid. When the user pays, a bottom popup offers one
 * button per supported payment type. Every server reply comes back through the one
 * onSuccess/onError pair, sorted by request key: "package", "pay_type", "order_create" or
 * "order_check". A created order's reply picks WeChat, Alipay or an external URL, and the first
 * two end in an order check that saves user info and opens PaySuccessActivity.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityMainBinding
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import app.api.ApiRequest
import app.api.ReqParams
import app.api.RequestCallback
import app.bean.Param
import app.bean.PayBean
import app.bean.PayTypeBean
import payment.PayManager
import payment.PayManager.PaymentCallback
import listener.ItemClickListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Not an Activity itself: it borrows the host activity and binding, and passes itself as the
 * RequestCallback of every ApiRequest it sends, so all replies land here.
 */
class PayActivity(val activity: MainActivity, val binding: ActivityMainBinding) : RequestCallback {
    private var popupWindow: PopupWindow? = null
    /**
     * Rebuilt from the "pay_type" reply only when its list is non-empty; otherwise the previous
     * entries stay and the popup keeps showing them.
     */
    private var payTypes: MutableList<PayTypeBean> = ArrayList()
    private var adapter: PayAdapter? = null
    /**
     * Rebuilt from the "package" reply only when it is non-empty; onItemClick indexes it by
     * adapter position, so it must stay in step with what the adapter shows.
     */
    var packages: MutableList<PayBean> = ArrayList()
    /**
     * Null until a package reply arrives or the user taps a card; the pay button and createOrder
     * both stop with a toast while it is null.
     */
    private var selectedPackage: PayBean? = null
    /**
     * Never changed here, so each package load preselects index 0 when the list is non-empty.
     */
    private var selectedIndex: Int = 0

    /**
     * Set by the tapped popup button just before createOrder sends it as pay_type_id.
     */
    private var payTypeId = 0
    /**
     * Set only by the wechatpay and alipay branches of the order_create reply; the webview branch
     * leaves the previous value.
     */
    private var orderNo = ""

    // Receives the Alipay result, then verifies the current order with the server
    val handler: Handler = object : Handler() {
        // msg.what and msg.obj are not read; the check always uses the order number last stored in
        // orderNo.
        override fun handleMessage(msg: Message) {
            checkOrder(orderNo)
        }
    }

    /**
     * The pay button checks in order: a package must be selected, then the saved user must not
     * have userType 0. A null userInfo passes, because null == 0 is false in Kotlin.
     */
    fun initBuyList() {
        binding.layoutBuy.tvPay.setOnClickListener {
            if (selectedPackage == null) {
                showToast(activity, LocaleManager.getTranslation("b33"))
                return@setOnClickListener
            }
            val userInfo = AppHelper.userInfo
            if (userInfo?.userType == 0) {
                showToast(activity, LocaleManager.getTranslation("b34"))
                return@setOnClickListener
            }
            showPayPopup()
        }


        binding.layoutBuy.rvList.layoutManager = GridLayoutManager(
            activity,
            2
        )
        adapter = PayAdapter()
        // Only records the package; the adapter has already moved the selected flags and redrawn
        // before it calls this.
        adapter?.itemClickListener = (object : ItemClickListener {
            override fun onItemClick(position: Int) {
                setSelectedPackage(packages[position])
            }
        })
        binding.layoutBuy.rvList.adapter = adapter
    }

    /**
     * The dialog shown here is dismissed by either the "package" success or error branch.
     */
    fun loadPackages() {
        activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b31"))
        activity.loadingDialog?.show()
        ApiRequest("package", activity, this).send(activity)
    }

    /**
     * Packages are not loaded here; loadPackages must be called separately.
     */
    fun init() {
        initBuyList()
        loadPayTypes()
    }

    /**
     * No dialog is shown, and onError ignores "pay_type", so a failed load leaves payTypes as it
     * was.
     */
    fun loadPayTypes() {
        val apiRequest = ApiRequest("pay_type", activity, this)
        apiRequest.send(activity)
    }

    /**
     * Dims or restores the whole host window; the change only takes effect when the attributes are
     * assigned back.
     */
    fun setWindowAlpha(value: Float) {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = value
        activity.window.attributes = lp
    }

    fun showPayPopup() {
        // 加载弹出窗口布局
        val popupView =
            activity.layoutInflater.inflate(R.layout.layout_bottom_paymenu, null)
        // 创建PopupWindow

        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        popupWindow?.animationStyle = R.style.AlertDialog
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.showAtLocation(binding.root, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setWindowAlpha(0.5f)
        popupWindow?.setOnDismissListener { setWindowAlpha(1f) }
        popupView.setOnTouchListener { v, event -> false }
        val buttonList = popupView.findViewById<LinearLayout>(R.id.button_list)
        // Buttons follow the server's order; a type whose callType is not webview, wechatpay or
        // alipay gets no button. For webview, logo "wechat" picks the WeChat layout and any other
        // logo picks the Alipay one.
        for (bean in payTypes) {
            if (bean.callType == "webview") {
                var button: AppCompatButton?
                if (bean.logo == "wechat") {
                    button =
                        activity.layoutInflater.inflate(R.layout.pay_button_wx, null) as AppCompatButton
                } else {
                    button =
                        activity.layoutInflater.inflate(R.layout.pay_button_zfb, null) as AppCompatButton
                }
                button.text = bean.title

                button.setOnClickListener {
                    popupWindow?.dismiss()
                    // The id arrives as a String; toInt throws NumberFormatException if it is not
                    // an integer.
                    payTypeId = bean.id.toInt()
                    createOrder()
                }
                buttonList.addView(button)
            } else if (bean.callType == "wechatpay") {
                val button = activity.layoutInflater.inflate(R.layout.pay_button_wx, null) as AppCompatButton
                button.text = bean.title

                button.setOnClickListener {
                    popupWindow?.dismiss()
                    payTypeId = bean.id.toInt()
                    createOrder()
                }
                buttonList.addView(button)
            } else if (bean.callType == "alipay") {
                val button =
                    activity.layoutInflater.inflate(R.layout.pay_button_zfb, null) as AppCompatButton
                button.text = bean.title
                button.setOnClickListener {
                    popupWindow?.dismiss()
                    payTypeId = bean.id.toInt()
                    createOrder()
                }
                buttonList.addView(button)
            }
        }
    }

    /**
     * The key checks are independent ifs, and parse errors are caught per branch, so a malformed
     * reply leaves earlier state in place.
     */
    override fun onSuccess(key: String, result: String) {
        if (key == "package") {
            try {
                activity.loadingDialog?.dismiss()
                // Any missing field makes getString throw. The catch below ends the loop, and only
                // the entries parsed before the bad one stay in packages.
                val data = JSONObject(result).getJSONArray("data")
                if (data.length() > 0) {
                    packages.clear()
                    for (i in 0..<data.length()) {
                        val item = data.getJSONObject(i)
                        val id = item.getString("id")
                        val name = item.getString("name")
                        val summary = item.getString("summary")
                        val duration = item.getString("duration")
                        val money = item.getString("money")
                        val originalMoney = item.getString("original_money")
                        val hot = item.getString("hot")
                        val packageId = item.getString("package_id")
                        val currency = item.getString("currency")
                        val bean = PayBean(
                            id,
                            name,
                            summary,
                            duration,
                            money,
                            originalMoney,
                            hot,
                            packageId,
                            currency
                        )
                        packages.add(bean)
                    }
                }
                // With 3 packages and selectedIndex 0, packages[0] becomes selectedPackage and is
                // flagged so the adapter draws it highlighted.
                if (packages.size > selectedIndex) {
                    selectedPackage = packages[selectedIndex]
                    packages[selectedIndex].selected = true
                }
                adapter?.dataList = packages
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (key == "pay_type") {
            try {
                // Expected shape: data.list is an array of objects with id, logo, call_type and
                // title.
                val data = JSONObject(result).getJSONObject("data")
                val list = data.getJSONArray("list")
                if (list.length() > 0) {
                    payTypes.clear()
                    for (i in 0..<list.length()) {
                        val item = list.getJSONObject(i)
                        val id = item.getString("id")
                        val logo = item.getString("logo")
                        val callType = item.getString("call_type")
                        val title = item.getString("title")
                        payTypes.add(PayTypeBean(id, logo, callType, title))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The dialog is dismissed before parsing, so a thrown exception still leaves the screen
        // usable.
        if (key == "order_create") {
            activity.loadingDialog?.dismiss()
            try {
                activity.loadingDialog?.dismiss()
                val data = JSONObject(result).getJSONObject("data")
                val callType = data.getString("call_type")
                // The server's call_type, not the button tapped, chooses the payment path; an
                // unknown value does nothing.
                when (callType) {
                    "wechatpay" -> {
                        orderNo = data.getString("order_no")


                        val param = data.getJSONObject("param")
                        // The nested param.param object carries the fields that Param bundles for
                        // PayManager.
                        val pa = param.getJSONObject("param")
                        val appId = pa.getString("appId")
                        val nonceStr = pa.getString("nonceStr")
                        val packageValue = pa.getString("packageValue")
                        val partnerId = pa.getString("partnerId")
                        val prepayId = pa.getString("prepayId")
                        val sign = pa.getString("sign")
                        val timeStamp = pa.getString("timeStamp")
                        val param1 = Param(appId, nonceStr, packageValue, partnerId, prepayId, sign, timeStamp)

                        startWechatPay(param1, orderNo)
                    }

                    "alipay" -> {
                        orderNo = data.getString("order_no")
                        val param = data.getJSONObject("param")
                        // Here the inner param is a single string, passed unchanged to the Alipay
                        // SDK.
                        val pa = param.getString("param")
                        startAlipay(pa)
                    }

                    "webview" -> {
                        // This path opens the URL in an external viewer and never calls
                        // checkOrder.
                        val param = data.getJSONObject("param")
                        val url = Uri.parse(param.getString("url"))
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        activity.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Any successful check reply opens the success screen, even when userInfo cannot be parsed
        // and so is not saved.
        if (key == "order_check") {
            activity.loadingDialog?.dismiss()
            try {
                val data = JSONObject(result).getJSONObject("data")
                val ob = data.getJSONObject("userInfo")
                AppHelper.saveUserInfo(activity, ob)
            } catch (e: JSONException) {

            }
            val successIntent = Intent(activity, PaySuccessActivity::class.java)
            successIntent.putExtra(
                "pay_info",
                selectedPackage?.name + " \n $" + selectedPackage?.money
            )
            activity.startActivity(successIntent)
            PayManager.clear()
        }
    }

    /**
     * payV2 blocks, so it runs on a new thread. The result goes to handler, which runs on the
     * looper of the thread that built this object.
     */
    fun startAlipay(param: String) {
        object : Thread() {
            override fun run() {
                val result = PayTask(activity).payV2(param, true)
                val msg = Message()
                msg.what = 1
                msg.obj = result
                handler.sendMessage(msg)
            }
        }.start()
    }

    /**
     * The string given to the callback, not orderNo, is sent as the order number to check; a null
     * result skips the check.
     */
    fun startWechatPay(param: Param, orderNo: String) {
        val paymentCallback: PaymentCallback = object : PaymentCallback {
            override fun onPaymentResult(result: String?) {
                if (result != null) {
                    checkOrder(result)
                }
            }
        }
        PayManager.getInstance(activity).pay(param, orderNo, paymentCallback)
    }

    /**
     * A "pay_type" error is dropped silently; the other keys dismiss the dialog and toast the
     * server's message.
     */
    override fun onError(key: String, error: String, code: Int) {
        if (key == "package") {
            activity.loadingDialog?.dismiss()
            showToast(activity, error)
        }
        if (key == "order_check") {
            activity.loadingDialog?.dismiss()
            showToast(activity, error)
        }
        if (key == "order_create") {
            activity.loadingDialog?.dismiss()
            showToast(activity, error)
        }
    }

    /**
     * This needs payTypeId to have been set by a popup button. The package is checked again
     * because this can be called on its own.
     */
    fun createOrder() {
        if (selectedPackage == null) {
            showToast(activity, LocaleManager.getTranslation("b33"))
            return
        }
        activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b35"))
        activity.loadingDialog?.show()

        val params = arrayOf(
            ReqParams("package_id", selectedPackage?.id!!),
            ReqParams("pay_type_id", payTypeId)
        )
        ApiRequest("order_create", activity, this, *params).send(activity)
    }


    /**
     * Takes Any because callers pass either orderNo or the WeChat callback's string; either value
     * is sent as order_no.
     */
    fun checkOrder(purchase: Any) {
        activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b36"))
        activity.loadingDialog?.show()
        val params = arrayOf(ReqParams("order_no", purchase))
        ApiRequest("order_check", activity, this, *params).send(activity)
    }

    /**
     * The selected flags are left alone; the adapter keeps those in sync.
     */
    fun setSelectedPackage(bean: PayBean) {
        selectedPackage = bean
    }

    fun showToast(context: Context, message: CharSequence): Toast {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }
}
