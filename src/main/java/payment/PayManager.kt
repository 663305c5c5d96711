package payment

import android.content.Context
import app.bean.Param
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands an order's pay request to WeChat. The pending order ends in
 * PaymentCallback.onPaymentResult(orderNo), so that the caller checks the order with the backend;
 * where WeChat can't take the request (not installed), that answer comes at once.
 */
class PayManager private constructor(private val context: Context) {

    interface PaymentCallback {
        fun onPaymentResult(result: String?)
    }

    fun pay(param: Param, orderNo: String, callback: PaymentCallback) {
        val api = WXAPIFactory.createWXAPI(context, param.appId)
        api.registerApp(param.appId)
        val request = PayReq().apply {
            appId = param.appId
            partnerId = param.partnerId
            prepayId = param.prepayId
            nonceStr = param.nonceStr
            timeStamp = param.timeStamp
            packageValue = param.packageValue
            sign = param.sign
        }
        pendingOrder = orderNo
        pendingCallback = callback
        if (!api.isWXAppInstalled || !api.sendReq(request)) {
            finishPayment()
        }
    }

    companion object {
        private var instance: PayManager? = null
        private var pendingOrder: String? = null
        private var pendingCallback: PaymentCallback? = null

        fun getInstance(context: Context): PayManager =
            instance ?: PayManager(context.applicationContext).also { instance = it }

        /** Answers the pending payment with its order number. */
        fun finishPayment() {
            val callback = pendingCallback
            val orderNo = pendingOrder
            clear()
            callback?.onPaymentResult(orderNo)
        }

        fun clear() {
            pendingOrder = null
            pendingCallback = null
        }
    }
}
