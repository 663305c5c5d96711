package free.vpn.proxy.unlimited.connectvpn.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 所有 Activity 的基类，提供 Toast、加载弹窗和沉浸式状态栏的统一封装。
 *
 * 用法（无 ViewBinding 的子类）：
 * ```kotlin
 * class FooActivity : SuperActivity() {
 *     override fun onCreate(savedInstanceState: Bundle?) {
 *         super.onCreate(savedInstanceState)
 *         setContentView(R.layout.activity_foo)
 *         // loadingDialog 已由 SuperActivity.onCreate() 初始化
 *     }
 * }
 * ```
 *
 * 用法（带 ViewBinding 的子类）：
 * ```kotlin
 * class FooActivity : SuperActivity() {
 *     private lateinit var binding: ActivityFooBinding
 *     override fun onCreate(savedInstanceState: Bundle?) {
 *         super.onCreate(savedInstanceState)
 *         binding = ActivityFooBinding.inflate(layoutInflater)
 *         setContentView(binding.root)
 *     }
 * }
 * ```
 * 注意：super.onCreate() 必须在 setContentView() 之前调用。
 */
abstract class SuperActivity : AppCompatActivity() {

    /** 复用的加载中弹窗，每个 Activity 生命周期内只创建一个实例 */
    var loadingDialog: MessageDialog? = null

    var insetsController: WindowInsetsControllerCompat? = null

    override fun finish() {
        super.finish()
    }

    /**
     * 显示短时间 Toast
     */
    fun showToast(context: Context, message: CharSequence) : Toast {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // 状态栏图标为深色（浅色背景上可见）
        insetsController?.isAppearanceLightStatusBars = true

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK

        // 统一初始化加载中弹窗，所有子类无需重复编写
        loadingDialog = MessageDialog.Builder(this)
            .setMessage("正在加载")
            .build()
    }
}
