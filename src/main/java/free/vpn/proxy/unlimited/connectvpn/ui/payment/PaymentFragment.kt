/*
 * Shows the purchasable packages as a two-column grid of cards and runs a purchase through the
 * view model. Package and payment-method lists are requested when the view is created and again
 * whenever the fragment is unhidden. Their observers fill paymentList and rebuild the cards, and
 * currentPackage tracks the selected card. The pay button opens a bottom menu of payment methods,
 * and picking one creates an order. The order's URL opens in a WebViewFragment, and closing that
 * page triggers an order check, which saves the returned user and sends a broadcast. The pay menu
 * expects paymentList to be loaded already.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.payment

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.gridlayout.widget.GridLayout

import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentPayBinding
import free.vpn.proxy.unlimited.connectvpn.model.Goods
import free.vpn.proxy.unlimited.connectvpn.model.PaymentList
import free.vpn.proxy.unlimited.connectvpn.ui.MessageDialog
import free.vpn.proxy.unlimited.connectvpn.ui.SystemDialog
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.web.WebViewFragment
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.viewmodel.PaymentViewModel

class PaymentFragment : Fragment() {

    // 视图绑定对象
    private var _binding: FragmentPayBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    val viewModel by viewModels<PaymentViewModel>()

    /**
     * Payment methods from the last successful orderTypeRequest. It stays null until one arrives,
     * and createPayTypeMenu dereferences it with !!.
     */
    private var paymentList: PaymentList? = null
    private var popupWindow: PopupWindow? = null
    /**
     * The selected package. The first card sets it on every rebuild and each card click replaces
     * it, and the pay button refuses to continue while it is null.
     */
    private var currentPackage: Goods? = null
    /**
     * Built in onViewCreated and shown or dismissed by the view model's loading LiveData.
     */
    private var loading: MessageDialog? = null

    /**
     * Offers the payment methods as a single-choice dialog with the first preselected. If
     * paymentList or its list is null, no dialog is shown. selectedIndex is captured by both
     * listeners, so confirming uses the last row tapped.
     */
    private fun showPaymentMethodDialog(goodsId: String) {
        paymentList?.let { pay ->
            val payTypes = pay.list ?: return

            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(LanguageManager.translate("040"))

            // 默认选择第一个
            var selectedIndex = 0

            val items = payTypes.map { it.title }.toTypedArray()
            builder.setSingleChoiceItems(items, selectedIndex) { _, which ->
                selectedIndex = which
            }

            builder.setPositiveButton(LanguageManager.translate("021")) { dialog, _ ->
                val selectedPayment = payTypes[selectedIndex]
                StorageUtil.getToken()?.let {
                    // An order is requested only when a token is stored, and a method with a null
                    // id throws here.
                    viewModel.orderCreate(it, goodsId, selectedPayment.id!!)
                }
                dialog.dismiss()
            }

            builder.setNegativeButton(LanguageManager.translate("022")) { dialog, _ ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    /**
     * Dims the whole activity window through its alpha: 0.5 while the pay menu is open, and 1 once
     * it is dismissed.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = requireActivity().window.attributes
        lp.alpha = bgAlpha
        requireActivity().window.attributes = lp
    }

    private fun createPayTypeMenu() {
        val popupView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_bottom_paymenu, null)
        // The popup is full-width and focusable, so it takes key and touch focus away from the
        // fragment while shown.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.animationStyle = R.style.AnimationBottomFade
        // A background drawable, even a transparent one, lets PopupWindow dismiss on outside
        // touches.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.showAtLocation(binding.root, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        backgroundAlpha(0.5f)
        // Restores full opacity however the popup closes: a button press or an outside touch.
        popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(1f);
            }
        })
        popupView.setOnTouchListener { _, _ ->
            false
        }

        var llButtonList = popupView.findViewById<LinearLayout>(R.id.llButtonList)
        // Only methods whose call_type is "webview" get a button. A "wechat" logo selects one
        // layout and any other logo the other. Both layouts must inflate to an AppCompatButton, or
        // the cast throws.
        paymentList!!.list.forEach { payment ->
            if (payment.call_type == "webview") {
                val paymentButton = if (payment.logo == "wechat") {
                    LayoutInflater.from(requireContext()).inflate(R.layout.pay_button_wx, null)
                } else {
                    LayoutInflater.from(requireContext()).inflate(R.layout.pay_button_zfb, null)
                } as AppCompatButton
                paymentButton.text = payment.title
                // Dismisses the menu first. An order is created only when the token, payment id,
                // currentPackage and its id are all non-null; otherwise the tap does nothing more.
                paymentButton.setOnClickListener {
                    popupWindow!!.dismiss()
                    StorageUtil.getToken()?.let { token ->
                        payment.id?.let { payId ->
                            currentPackage?.let { pkg ->
                                pkg.id?.let {
                                    viewModel.orderCreate(
                                        token, it,
                                        payId
                                    )
                                }
                            }

                        }
                    }

                }
                // Buttons are appended in the order of paymentList.list.
                llButtonList.addView(paymentButton)
            }
        }
    }

    /**
     * An empty list returns early, so cards from an earlier load stay on screen and currentPackage
     * keeps its value.
     */
    private fun createPaymentCards(cards: List<Goods>) {
        if (cards.isEmpty()) {
            return
        }

        // 清空现有内容
        binding.cardsContainer.removeAllViews()

        cards.forEachIndexed { index, card ->
            val cardView =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_payment, binding.cardsContainer, false)
            val labelText = cardView.findViewById<TextView>(R.id.labelText)
            cardView.findViewById<TextView>(R.id.titleText).text = card.name
            // Plain string concatenation: a currency of "$" and a money of "9.99" show "$9.99".
            cardView.findViewById<TextView>(R.id.priceText).text = card.currency + card.money
            // Every label gets the text "Hot" but is hidden below unless hot is "1". INVISIBLE
            // keeps its space, so cards stay the same height.
            cardView.findViewById<TextView>(R.id.labelText).text = "Hot"
            cardView.findViewById<TextView>(R.id.tv_bottom).text =
                card.currency + card.original_money
            // ORs in the strike-through flag so the original price appears crossed out without
            // losing the existing paint flags.
            cardView.findViewById<TextView>(R.id.tv_bottom).paintFlags =
                cardView.findViewById<TextView>(R.id.tv_bottom).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The first card is styled as selected and becomes currentPackage, so each rebuild
            // resets the selection to index 0.
            if (index == 0) {
                cardView.findViewById<LinearLayout>(R.id.ll_root)
                    .setBackgroundResource(R.drawable.package_select_bg)
                cardView.findViewById<TextView>(R.id.tv_bottom)
                    .setBackgroundResource(R.drawable.package_bottom_select_bg)
                cardView.findViewById<TextView>(R.id.tv_bottom)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                cardView.findViewById<TextView>(R.id.titleText)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                currentPackage = card
            }


            if (card.hot != "1") {
                labelText.visibility = View.INVISIBLE
            }

            // Resets every card in the container to the normal style (title #384358), then styles
            // this card as selected and stores it as currentPackage. Only one card looks selected
            // at a time.
            cardView.setOnClickListener {
                for (childIndex in 0 until binding.cardsContainer.childCount) {
                    val child = binding.cardsContainer.getChildAt(childIndex)
                    child.findViewById<LinearLayout>(R.id.ll_root)
                        .setBackgroundResource(R.drawable.package_normal_bg)
                    child.findViewById<TextView>(R.id.tv_bottom)
                        .setBackgroundResource(R.drawable.package_bottom_normal_bg)
                    child.findViewById<TextView>(R.id.tv_bottom)
                        .setTextColor(Color.parseColor("#FFFFFF"))
                    child.findViewById<TextView>(R.id.titleText)
                        .setTextColor(Color.parseColor("#384358"))
                }

                cardView.findViewById<LinearLayout>(R.id.ll_root)
                    .setBackgroundResource(R.drawable.package_select_bg)
                cardView.findViewById<TextView>(R.id.tv_bottom)
                    .setBackgroundResource(R.drawable.package_bottom_select_bg)
                cardView.findViewById<TextView>(R.id.tv_bottom)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                cardView.findViewById<TextView>(R.id.titleText)
                    .setTextColor(Color.parseColor("#FFFFFF"))
                currentPackage = card
            }

            // 设置布局参数（两列布局）
            val cardParams = GridLayout.LayoutParams().apply {
                // A width of 0 with a column weight of 1f makes the two columns share the row
                // width equally.
                width = 0 // 让GridLayout自动计算宽度
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Two cards per row: index 3 goes to row 1, column 1; index 4 goes to row 2,
                // column 0.
                rowSpec = GridLayout.spec(index / 2) // 每行2个
                columnSpec = GridLayout.spec(index % 2, 1f) // 均匀分布权重
                // The margins are raw pixels, not dp.
                setMargins(16, 16, 16, 16)
            }

            binding.cardsContainer.addView(cardView, cardParams)
        }
    }

    /**
     * Observers and the loading dialog are set up before the requests fire. Without a stored
     * token, nothing is loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        setupClickListeners()
        loading = MessageDialog.Builder(requireContext()).setMessage("loading").build()
        updateUI()
        StorageUtil.getToken()?.let {
            viewModel.payType(it)
            viewModel.packageList(it)
        }
    }
    private fun updateUI() {
        binding.tvChoosePackage.text = LanguageManager.translate("042")
        binding.tvPay.text = LanguageManager.translate("076")
    }
    /**
     * The pay button needs a selected package. A user whose usertype is "0" gets a dialog instead
     * of the payment menu.
     */
    private fun setupClickListeners() {
        binding.tvPay.setOnClickListener {
            if (currentPackage == null) {
                showToast(LanguageManager.translate("042"))
                return@setOnClickListener
            }

            StorageUtil.getUser()?.let {
                if (it.usertype == "0") {
                    // Declared before assignment so the button lambdas can dismiss the dialog they
                    // belong to.
                    var systemDialog: SystemDialog? = null
                    systemDialog = SystemDialog.Builder(requireContext())
                        .setTitle(LanguageManager.translate("052"))
                        .setPositive({
                            systemDialog?.dismiss()
                            // Confirming clears the stored user data, opens LoginActivity and
                            // finishes the current activity.
                            StorageUtil.clearUserData()
                            startActivity(Intent(requireActivity(), LoginActivity::class.java))
                            requireActivity().finish()
                        }, LanguageManager.translate("021"))
                        .setNegative({
                            systemDialog?.dismiss()
                        }, LanguageManager.translate("022"))
                        .setContent(LanguageManager.translate("075")).create()

                    systemDialog?.show()
                    return@setOnClickListener
                }
            }

            // 显示支付方式选择弹窗
            createPayTypeMenu()
        }
    }

    /**
     * Each observer handles success in its own way and shows any failure's exception message as a
     * toast.
     */
    private fun setObservers() {
        viewModel.orderTypeRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                // Only stored here; the pay menu reads it later.
                paymentList = it
            }
            result.exceptionOrNull()?.message?.let {
                showToast(it)
            }
        }

        viewModel.packageRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                createPaymentCards(it)
            }
            result.exceptionOrNull()?.message?.let {
                showToast(it)
            }
        }

        viewModel.orderCreateRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                // A fragment is built only when the response carries param.url. When that page
                // closes, the order is checked by order_no, which throws if it is null.
                var webViewFragment: WebViewFragment? = it.param?.url?.let { url ->
                    WebViewFragment.newInstance(url)
                }
                webViewFragment?.setOnCloseListener {
                    StorageUtil.getToken()?.let { token ->
                        viewModel.orderCheck(
                            token,
                            it.order_no!!
                        )
                    }
                }
                // Added over fragment_container on the back stack, so Back returns here. Without a
                // URL, the translated "030" message is shown instead.
                webViewFragment?.let { fragment ->
                    // 使用 FragmentManager 启动 WebViewFragment
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in_right, R.anim.slide_out_left,
                            R.anim.slide_in_right, R.anim.slide_out_left
                        )
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commit()
                }
                    ?: showToast(LanguageManager.translate("030"))
            }
            result.exceptionOrNull()?.message?.let {
                showToast(it)
            }
        }

        viewModel.orderCheckRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess {
                showToast(LanguageManager.translate("074"))
                // Saves the returned user info, then notifies listeners through the broadcast.
                StorageUtil.saveUser(it.userInfo)
                sendBroadcast()
            }
            result.exceptionOrNull()?.message?.let {
                showToast(it)
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it)
                loading?.show()
            else
                loading?.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun showToast(message: String) {
        // Uses the application context, so the toast still works if the fragment is detached when
        // a result arrives.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    private fun sendBroadcast() {
        // An implicit broadcast; only receivers registered for this action string get it.
        val intent =
            Intent("free.vpn.proxy.unlimited.connectvpn.MyBroadcastReceiver").apply {
                putExtra("extra_data", "This is some extra data")
            }
        requireContext().sendBroadcast(intent)
    }

    /**
     * Runs when a transaction shows or hides this fragment. Each time it is shown, the texts and
     * both lists are reloaded, which rebuilds the grid and resets the selection.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 当 PaymentFragment 显示给用户时，调用 updateUI()
            updateUI()
            StorageUtil.getToken()?.let {
                viewModel.payType(it)
                viewModel.packageList(it)
            }

        }
    }
}
