package free.vpn.proxy.unlimited.connectvpn.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ReqParams
import free.vpn.proxy.unlimited.connectvpn.model.Goods
import free.vpn.proxy.unlimited.connectvpn.model.OrderCheck
import free.vpn.proxy.unlimited.connectvpn.model.OrderCreate
import free.vpn.proxy.unlimited.connectvpn.model.PaymentList
import unnamed.ApiCall

/**
 * Pay types, packages and orders. loading is true while an order is created or checked.
 */
class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    private val _orderTypeRequest = MutableLiveData<Result<PaymentList>>()
    val orderTypeRequest: LiveData<Result<PaymentList>> = _orderTypeRequest

    private val _packageRequest = MutableLiveData<Result<List<Goods>>>()
    val packageRequest: LiveData<Result<List<Goods>>> = _packageRequest

    private val _orderCreateRequest = MutableLiveData<Result<OrderCreate>>()
    val orderCreateRequest: LiveData<Result<OrderCreate>> = _orderCreateRequest

    private val _orderCheckRequest = MutableLiveData<Result<OrderCheck>>()
    val orderCheckRequest: LiveData<Result<OrderCheck>> = _orderCheckRequest

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    fun payType(token: String) {
        ApiCall.request<PaymentList>(getApplication(), "pay_type", ReqParams("token", token)) {
            _orderTypeRequest.value = it
        }
    }

    fun packageList(token: String) {
        ApiCall.request<List<Goods>>(getApplication(), "package", ReqParams("token", token)) {
            _packageRequest.value = it
        }
    }

    fun orderCreate(token: String, goodsId: String, payTypeId: String) {
        _loading.value = true
        ApiCall.request<OrderCreate>(
            getApplication(), "order_create",
            ReqParams("token", token),
            ReqParams("package_id", goodsId),
            ReqParams("pay_type_id", payTypeId)
        ) {
            _loading.value = false
            _orderCreateRequest.value = it
        }
    }

    fun orderCheck(token: String, orderNo: String) {
        _loading.value = true
        ApiCall.request<OrderCheck>(
            getApplication(), "order_check",
            ReqParams("token", token),
            ReqParams("order_no", orderNo)
        ) {
            _loading.value = false
            _orderCheckRequest.value = it
        }
    }
}
