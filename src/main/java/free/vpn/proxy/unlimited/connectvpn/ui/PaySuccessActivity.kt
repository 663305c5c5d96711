/*
 * Shows a payment confirmation screen whose description comes from the "pay_info" intent extra,
 * and on creation requests "user_info" so stored user data is refreshed. The back area and the OK
 * button both just close the screen. A successful reply is saved through AppHelper, and a failed
 * one is shown as a toast.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.os.Bundle
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityPaysuccessBinding
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import app.api.ApiRequest
import app.api.RequestCallback

class PaySuccessActivity :SuperActivity(),RequestCallback{
    lateinit var binding:ActivityPaysuccessBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityPaysuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.flBack.setOnClickListener { finish() }
        binding.btOk.setOnClickListener { finish() }

        // A missing extra yields null, which leaves the description text empty.
        val payInfo=intent.getStringExtra("pay_info");
        binding.tvPaydes.text=payInfo;

        requestUserInfo();
    }

    private fun requestUserInfo(){
        val request=ApiRequest("user_info",this,this);
        request.send(this);
    }

    override fun onSuccess(key: String, result: String) {
        if(key=="user_info"){
            AppHelper.saveUserData(this,result);
        }
    }

    override fun onError(key: String, error: String, code: Int) {
        if(key=="user_info"){
            showToast(this,error);
        }
    }
}
