/*
 * Drives the dashboard screen of a VPN client: a connect button run as a small state machine, two
 * routing-mode toggles, a line picker, a reward claim button and a scrolling notice. A connect tap
 * calls getConnectionInfo, which asks DashboardViewModel for a config. The configResult observer
 * then either offers the receive dialog or stores the config and calls checkServer, which leads
 * through vpnPre and the system VPN consent to startVpn and V2RayServiceManager. Stopping is a
 * broadcast to the app's own package. State is shared through connectStatus, connectConfig, line,
 * user and ignoreServerIds, and through values persisted in StorageUtil that the observers rewrite
 * before setupUserInfo redraws.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.config.LineMode
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentDashboardBinding
import free.vpn.proxy.unlimited.connectvpn.model.ConnectConfig
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.model.SimpleMarquee
import free.vpn.proxy.unlimited.connectvpn.service.V2RayServiceManager
import free.vpn.proxy.unlimited.connectvpn.ui.SystemDialog
import free.vpn.proxy.unlimited.connectvpn.ui.line.LineFragment
import free.vpn.proxy.unlimited.connectvpn.util.CommonUtil
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.viewmodel.DashboardViewModel
import free.vpn.proxy.unlimited.connectvpn.viewmodel.SharedViewModel

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.User

class DashboardFragment : Fragment() {
    /**
     * Holds the view binding from onCreateView onward; binding unwraps it with !!, so any UI
     * method called while no view exists throws.
     */
    internal var _binding: FragmentDashboardBinding? = null
    private val binding get() = _binding!!
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * Connection state read by the click handler and the animation methods: 0 idle, 1 request in
     * flight, 2 connected.
     */
    internal var connectStatus: Int = 0
    /**
     * The last config accepted by the configResult observer; checkServer and startVpn read it.
     */
    private  var connectConfig: ConnectConfig? = null
    private var user: User? = null
    internal var line: Line? = null
    private var countDownTimer: CountDownTimer? = null
    private var sharedViewModel: SharedViewModel? = null
    /**
     * Time of the last user-info refresh, which onStart compares against.
     */
    private var refreshTime = System.currentTimeMillis();
    /**
     * Cleared on each fresh connect tap, filled from the config's ignore_server_ids in
     * checkServer, and sent back with the next connectInfo request.
     */
    private var ignoreServerIds: String = "";

    /**
     * Runs at construction, before any view exists, so user and line start from stored values;
     * setupUserInfo reloads user later.
     */
    init {
        user = StorageUtil.getUser();
        line = StorageUtil.getCustomLine();
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, which the Activity Result API requires before the fragment is created.
     */
    private val requestVpnPermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Permission granted, start the VPN
                startVpn()
            } else {
                // Permission denied, update UI
                stopedConnectAnimate()
            }
        }

    /**
     * VpnService.prepare returns null when this app already holds VPN consent, and otherwise the
     * system consent intent.
     */
    fun vpnPre() {
        val intent = VpnService.prepare(requireContext())
        if (intent == null) {
            // Permission already granted
            startVpn()
        } else {
            // Request the permission
            requestVpnPermission.launch(intent)
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's package; "key" carries the command
     * code and "content" the payload. Exceptions from sendBroadcast are printed and swallowed, so
     * the caller sees no error.
     */
    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        try {
            val intent = Intent()
            intent.action = action;
            intent.setPackage("free.vpn.proxy.unlimited.connectvpn")
            intent.putExtra("key", what)
            intent.putExtra("content", content)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Broadcasts command code 4 with an empty content on the service action; the caller resets the
     * button itself.
     */
    fun stopVpn() {
        sendMsg(
            requireContext(),
            "free.vpn.proxy.unlimited.connectvpn.action.service",
            4, ""
        )
    }

    /**
     * Starts V2Ray with the stored config's config payload when one exists, then switches the
     * button to the connected state.
     */
    private fun startVpn() {
        val config: ConnectConfig? = this.connectConfig;
        if (config != null) {
            V2RayServiceManager.startV2Ray(requireContext(), config.config);
        }
        successConnectAnimate()
    }

    /**
     * Expects connectConfig to be non-null, as the configResult observer sets it just before
     * calling. When the test block has both ip and port, the ignore list is recorded and the
     * three-argument checkServer is launched on the main dispatcher with this fragment, and vpnPre
     * is not called here; otherwise the flow goes straight to vpnPre.
     */
    private fun checkServer() {
        if (this.connectConfig!!.test.server_ip != null && this.connectConfig!!.test.server_port != null) {
            this.ignoreServerIds = this.connectConfig!!.ignore_server_ids.toString()
            val serverIp = this.connectConfig!!.test.server_ip;
            val serverPort: Int = this.connectConfig!!.test.server_port
            GlobalScope.launch(Dispatchers.Main) {
                checkServer(serverIp, serverPort, this@DashboardFragment);
            };
            return;
        }else {
            vpnPre();
        }
    }

    /**
     * Sets state 2 and moves the label down 100 px. stopedConnectAnimate subtracts 100 only when
     * the state was 2, so the margin returns to its base: 20 becomes 120 on connect and 20 again
     * on stop, while stopping from state 1 leaves it at 20.
     */
    private fun successConnectAnimate() {
        binding.connectBtn.setBackgroundResource(R.mipmap.waiquan2)
        connectStatus = 2
        val layoutParams =
            binding.tvConnectText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin += 100
        // The params must be assigned back for the new margin to trigger a layout pass.
        binding.tvConnectText.layoutParams = layoutParams
        binding.tvConnectText.text = LanguageManager.translate("024")
        binding.connectBtn.isEnabled = true;
    }

    /**
     * Also re-enables the button that the click handler disabled while a request was in flight.
     */
    fun stopedConnectAnimate() {
        binding.connectBtn.isEnabled = true;
        binding.connectBtn.setBackgroundResource(R.mipmap.waiquan1)
        val layoutParams =
            binding.tvConnectText.layoutParams as ViewGroup.MarginLayoutParams
        if (connectStatus == 2) {
            layoutParams.topMargin -= 100
        }
        connectStatus = 0
        binding.tvConnectText.layoutParams = layoutParams
        binding.tvConnectText.text = LanguageManager.translate("026")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // User info is requested only when a token is stored. setupUI writes the default labels
        // before setupUserInfo replaces the line title with the current line.
        val token = StorageUtil.getToken();
        if (token != null) {
            viewModel.userInfo(
                token
            )
        }
        setupUI()
        viewModel.lineList();
        viewModel.promotion();
        setupUserInfo();
        setupObservers();
        setupListening()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes at most once every 120000 ms (2 × 60 × 1000). An onStart 90 s after the last
        // refresh does nothing; one at 130 s refreshes and resets the clock. refreshTime is set at
        // construction, so the first onStart normally skips the refresh because onViewCreated
        // already requested it.
        if (System.currentTimeMillis() - refreshTime > 2 * 60 * 1000) {
            refreshTime = System.currentTimeMillis();
            val token = StorageUtil.getToken();
            if (token != null) {
                viewModel.userInfo(
                    token
                )
            }
        }
    }

    private fun setupUI() {
        binding.tvConnectText.text = LanguageManager.translate("026")
        binding.exchangeLineBtn.text = LanguageManager.translate("034")
        binding.lineTitleLabel.text = LanguageManager.translate("027")
        binding.tvModeGlobal.text = LanguageManager.translate("031")
        binding.tvModeRule.text = LanguageManager.translate("032")
    }

    /**
     * Loads the flag bitmap from assets at flags/<flag>.png; when the fragment has no context,
     * setImageBitmap receives null.
     */
    fun setCurrentLineUI() {
        if (this.line != null) {
            binding.lineTitleLabel.text = this.line!!.title;
            binding.imgFlag.setImageBitmap(
                context?.let {
                    CommonUtil.loadImageFromAssets(
                        it,
                        "flags/${line!!.flag}.png"
                    )
                });
        }
    }


    fun setupUserInfo() {
        // Re-reads the user from storage so the screen reflects whatever an observer just saved. A
        // received value of "1" disables the claim button.
        user = StorageUtil.getUser();
        if (user != null) {
            if (user!!.received == "1") {
                binding.receiveTextView.text = LanguageManager.translate("070");
                binding.receiveTextView.isEnabled = false;
            } else {
                binding.receiveTextView.text = LanguageManager.translate("066");
                binding.receiveTextView.isEnabled = true;

            }
        }
        setCurrentLineUI();
        // The countdown restarts on every call, with left_time seconds turned into milliseconds:
        // 90 becomes 90000 ms, and 0 is used when there is no user.
        startCountDown((user?.left_time ?: 0) * 1000L)
        // Stored mode 0 highlights the global toggle; any other value highlights the rule toggle.
        if (StorageUtil.getUserMode() == 0) {
            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_selected);
            binding.tvModeGlobal.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_selected
                )
            );

            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_normal);
            binding.tvModeRule.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_normal
                )
            );
        } else {
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_selected);
            binding.tvModeRule.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_selected
                )
            );

            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_normal);
            binding.tvModeGlobal.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_normal
                )
            );
        }
    }

    /**
     * Cancels any earlier timer first, so only one CountDown ticks at a time.
     */
    private fun startCountDown(duration: Long) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = CountDown(duration, this@DashboardFragment)
        countDownTimer!!.start()
    }

    /**
     * A request needs a stored line, that line's id and the token of the user loaded into this
     * fragment; the mode is sent as the string form of the stored mode value.
     */
    fun getConnectionInfo() {
        val line = StorageUtil.getCustomLine();
        if (line != null) {
            val lineId = line.id;
            if (lineId != null) {
                // Without a loaded user there is no token to send.
                val token = this.user?.token;
                if (token != null) {
                    viewModel.connectInfo(
                        lineId,
                        token,
                        StorageUtil.getUserMode().toString(),
                        this.ignoreServerIds
                    );
                    return
                }
            }
        }
        // No request was sent, so the button goes back to idle.
        stopedConnectAnimate()
    }

    private fun setupListening() {
        val connectBtn = binding.connectBtn
        val globalBtn = binding.tvModeGlobal
        val ruleBtn = binding.tvModeRule
        connectBtn.setOnClickListener {
            val connectStatus: Int = this.connectStatus;
            // Taps in state 1 are ignored, and the button is disabled then as well.
            if (connectStatus == 1) return@setOnClickListener
            if (connectStatus == 0) {
                // With no stored line, the tap opens the line picker instead of connecting.
                if (StorageUtil.getCustomLine() === null) {
                    addLineFragment();
                    return@setOnClickListener
                }
                connectBtn.setBackgroundResource(R.mipmap.waiquan3)

                connectBtn.isEnabled = false;
                this.connectStatus = 1
                binding.tvConnectText.text = LanguageManager.translate("028")
                // Cleared so the first request of a new connect attempt excludes no servers.
                this.ignoreServerIds = ""
                getConnectionInfo()
            } else if (connectStatus == 2) {
                stopVpn()
                stopedConnectAnimate();
            }
        }
        globalBtn.setOnClickListener {
            // Mode changes are accepted only in state 0; otherwise a toast is shown and nothing is
            // saved.
            if (this.connectStatus != 0) {
                Toast.makeText(
                    NEJumperApplication.getAppContext(),
                    LanguageManager.translate("091"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener;
            }
            StorageUtil.saveUserMode(LineMode.GLOBAL);
            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_selected);
            binding.tvModeGlobal.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_selected
                )
            );

            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_normal);
            binding.tvModeRule.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_normal
                )
            );
        }
        ruleBtn.setOnClickListener {
            if (this.connectStatus != 0) {
                Toast.makeText(
                    NEJumperApplication.getAppContext(),
                    LanguageManager.translate("091"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener;
            }
            StorageUtil.saveUserMode(LineMode.RULE);
            binding.tvModeRule.setBackgroundResource(R.drawable.mode_rule_selected);
            binding.tvModeRule.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_selected
                )
            );

            binding.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_normal);
            binding.tvModeGlobal.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mode_choose_normal
                )
            );
        }

        binding.exchangeLineBtn.setOnClickListener {
            addLineFragment()
        }

        // Claims directly, without the confirmation dialog that showReceiveDialog uses.
        binding.receiveTextView.setOnClickListener {
            val token = this.user?.token
            if (token != null) {
                viewModel.receive(token)
            }
        }
    }

    private fun showReceiveDialog() {
        // Declared before the builder so that both button lambdas can dismiss the dialog they
        // belong to.
        var dialog: SystemDialog? = null

        dialog = SystemDialog.Builder(requireContext())
            .setTitle(LanguageManager.translate("052"))
            .setPositive({
                dialog?.dismiss()
                val token = this.user?.token
                if (token != null) {
                    viewModel.receive(token)
                }
            }, LanguageManager.translate("082"))
            .setNegative({ dialog?.dismiss() }, LanguageManager.translate("022"))
            .setContent(LanguageManager.translate("081"))
            .create()

        dialog?.show()
    }

    /**
     * Puts the line picker into fragment_container through this fragment's child manager and adds
     * it to the back stack, so Back pops it.
     */
    private fun addLineFragment() {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(R.id.fragment_container, LineFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun setupObservers() {
        viewModel.lineResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                var lines = result.getOrThrow();
                StorageUtil.saveLines(lines = lines)
                // Replaces the current line with the list entry of the same id, so the stored copy
                // takes the list's latest fields; a line missing from the list is kept as is.
                if (line != null) {
                    val matched = lines.find { it.id == line!!.id };
                    if (matched != null) {
                        this.line = matched
                        if (line != null) {
                            StorageUtil.saveCustomLine(line!!)
                        };

                    }

                }
                setupUserInfo();
            }
            val errorMessage = result.exceptionOrNull()?.message
            // Only failures that carry a message show a toast; a null message shows nothing.
            errorMessage?.let {
                Toast.makeText(NEJumperApplication.getAppContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.configResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                var config = result.getOrThrow();
                // A non-null type means there is no usable config, so the button resets and the
                // receive dialog is offered instead of connecting.
                if (config.type != null) {
                    stopedConnectAnimate()
                    showReceiveDialog();

                } else {
                    this.connectConfig = config
                    checkServer()
                }
            }
            val errorMessage = result.exceptionOrNull()?.message
            errorMessage?.let {
                Toast.makeText(NEJumperApplication.getAppContext(), it, Toast.LENGTH_SHORT).show()
                // Resetting on failure keeps the state from staying at 1 with the button disabled.
                stopedConnectAnimate()
            }
        }
        viewModel.userInfoResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                var userInfo = result.getOrThrow();
                StorageUtil.saveUser(user = userInfo)
                userInfo?.token?.let { StorageUtil.saveToken(token = it) }
                setupUserInfo();
            }
        }

        viewModel.receiveResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                var userInfo = result.getOrThrow();
                StorageUtil.saveUser(user = userInfo)
                userInfo?.token?.let { StorageUtil.saveToken(token = it) }
                setupUserInfo();
            }
            val errorMessage = result.exceptionOrNull()?.message
            errorMessage?.let {
                Toast.makeText(NEJumperApplication.getAppContext(), it, Toast.LENGTH_SHORT).show()
                // After a failed claim, the user info is requested again and the screen is redrawn
                // from the stored user.
                val token = StorageUtil.getToken();
                if (token != null) {
                    viewModel.userInfo(
                        token
                    )
                }
                setupUserInfo()
            }
        }

        viewModel.promotionResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                var promotion = result.getOrThrow();
                promotion.marquee?.let { setMarquee(it) }
            }
        }

        // Scoped to the activity, so every fragment of the same activity that asks for
        // SharedViewModel gets this instance; each line it publishes is shown and persisted.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        sharedViewModel?.result?.observe(viewLifecycleOwner) { line ->
            this.line = line
            setCurrentLineUI();
            StorageUtil.saveCustomLine(line = line!!)
        }
    }

    private fun setMarquee(marquee: List<SimpleMarquee>) {
        val text = binding.textNotice;
        if (marquee.isNotEmpty()) {
            // Each entry becomes date, four spaces, content, four spaces, and entries are
            // separated by eight spaces. For example, two entries give "d1    c1    " followed by
            // eight spaces and then "d2    c2    ".
            val fullHtml = marquee.joinToString(separator = "        ") { "${it.date}    ${it.content}    " }
            val messageContent = Html.fromHtml(fullHtml, Html.FROM_HTML_MODE_LEGACY)
            val spannableString = SpannableString(messageContent)
            val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)

            // Each URLSpan is swapped for a LinkSpan over the same range, built with this
            // fragment, so link taps go to LinkSpan instead of the default URL handling.
            for (urlSpan in urlSpans) {
                val start = spannableString.getSpanStart(urlSpan)
                val end = spannableString.getSpanEnd(urlSpan)
                spannableString.removeSpan(urlSpan)
                spannableString.setSpan(
                    LinkSpan(urlSpan, this),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            text.text = spannableString
            // LinkMovementMethod lets the spans receive taps; marking the view selected lets a
            // TextView set up for marquee ellipsizing start scrolling.
            text.movementMethod = LinkMovementMethod.getInstance()
            text.isSelected = true;
            binding.frameNotice.visibility = View.VISIBLE
        }
    }


    /**
     * INVISIBLE hides the bar but keeps its space in the layout.
     */
    fun hideBottomBar() {
        val bottomLayout = requireActivity().findViewById<FrameLayout>(R.id.bottomLayout)
        bottomLayout.visibility = View.INVISIBLE
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Drop any child fragments (such as the line picker) while hidden
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            for (fragment in childFragmentManager.fragments) {
                transaction.remove(fragment)
            }
            transaction.commit()
        }
    }

}
