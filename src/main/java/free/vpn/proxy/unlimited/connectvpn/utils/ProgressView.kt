/*
 * Draws a horizontal row of dots as a progress indicator. Colors, radii and spacing come from the
 * IndicatorView attributes, and setting progress (0 to 100) redraws the view from any thread. On
 * the first draw after a size change, drawDots works out how many dots fit the width and each
 * dot's center and radius. It then colors the leading share of the dots active. Radii and spacing
 * are in dp and are converted with dpToPx only when drawn.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.MyApplication
import free.vpn.proxy.unlimited.connectvpn.R

class ProgressView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(mContext, attrs, defStyleAttr) {

    /**
     * Each entry holds a center x and a radius in dp, and drawDots fills them before first use.
     */
    lateinit var dots: Array<IntArray>

    private val context = mContext

    private var viewHeight = 0
    private var needsLayout = true

    private val lock = Any()
    /**
     * The thread that constructs the view is treated as the UI thread when choosing how to
     * invalidate.
     */
    private val uiThread = Thread.currentThread()
    private val paint: Paint = Paint()
    var TAG = "ProgressView"

    var spacing = 60
    var largeRadius = 15
    var smallRadius = 10

    private val inactiveColor: Int
    private val activeColor: Int
    /**
     * invalidate() may only be called on the UI thread, so calls from other threads use
     * postInvalidate() instead.
     */
    var progress = 0
        set(value) {
            field = value
            synchronized(lock) {
                if (Thread.currentThread() != uiThread) {
                    postInvalidate()
                } else {
                    invalidate()
                }
            }
        }

    init {
        val array = mContext.theme.obtainStyledAttributes(
            attrs,
            R.styleable.IndicatorView,
            defStyleAttr, 0
        )
        // styleable indices: inactive color, active color, large radius, small radius, spacing
        inactiveColor = array.getColor(
            R.styleable.IndicatorView_indicatorInactiveColor,
            Color.GRAY
        )
        activeColor = array.getColor(
            R.styleable.IndicatorView_indicatorActiveColor,
            Color.RED
        )
        // The defaults are the field values 15, 10 and 60, which are already set because those
        // properties are declared above this init block.
        largeRadius = array.getInt(
            R.styleable.IndicatorView_indicatorLargeRadius,
            largeRadius
        )
        smallRadius = array.getInt(
            R.styleable.IndicatorView_indicatorSmallRadius,
            smallRadius
        )
        spacing = array.getInt(R.styleable.IndicatorView_indicatorSpacing, spacing)
        array.recycle()
    }
    /**
     * For example, with a default of 100, AT_MOST 80 gives 80, EXACTLY 300 gives 300, and
     * UNSPECIFIED gives 100.
     */
    private fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        var finalSize = defaultSize
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.UNSPECIFIED ->                 /**
             * UNSPECIFIED means the size of the view is not limited, the size
             * is the default size
             */
                finalSize = defaultSize
            MeasureSpec.AT_MOST ->                 /**
             * AT_MOST means the size of the view is not fixed but can't exceed
             * the specified
             * size;
             */finalSize = Math.min(defaultSize, size)
            MeasureSpec.EXACTLY ->                 /**
             * EXACTLY means the size of the view is fixed, use the specified
             * size
             */finalSize = size
        }
        return finalSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Dots are laid out again for the new size on the next draw.
        needsLayout = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        drawDots(canvas)
    }

    private fun drawDots(canvas: Canvas) {
        if (needsLayout) {
            val viewWidth = width
            // The dot count is the width divided by one dot pitch in px. At density 2 with radius
            // 15 and spacing 60, the pitch is 90 dp, or 180 px, so a width of 1080 gives 6 dots. A
            // width narrower than one pitch gives 0 dots and nothing is drawn.
            dots = Array(viewWidth / dpToPx(largeRadius * 2 + spacing.toFloat())) {
                IntArray(
                    2
                )
            }
            viewHeight = height
            for (i in dots.indices) {
                // Centers step by 2*largeRadius+spacing: with the defaults, i=0 gives 30 and i=1
                // gives 15+45+60=120. Every third dot (i=2, 5, ...) is drawn large.
                dots[i][0] = largeRadius + largeRadius * (i*2 + 1) + spacing * i
                if (i % 3 == 2) {
                    dots[i][1] = largeRadius
                } else {
                    dots[i][1] = smallRadius
                }
            }
            needsLayout = false
        }
        // Integer division rounds down, so with 6 dots a progress of 50 gives 3 active dots and a
        // progress of 99 gives 5.
        val activeCount = dots.size * progress / 100
        for (i in dots.indices) {
            if (i < activeCount) {
                paint.color = activeColor
            } else {
                paint.color = inactiveColor
            }
            // Each dot is vertically centered in the view; its x and radius are converted from dp
            // to px.
            canvas.drawCircle(
                dpToPx(dots[i][0].toFloat()).toFloat(),
                (viewHeight / 2).toFloat(), dpToPx(dots[i][1].toFloat()).toFloat(), paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size from super is replaced by defaults of 100 by 20 px, which the parent's
        // constraints then adjust.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measureSize(100, widthMeasureSpec),
            measureSize(20, heightMeasureSpec)
        )
    }

    companion object {
        /**
         * dp 2 px
         */
        fun dpToPx(dpValue: Float): Int {
            // Uses the application context's density rather than the view's, and adds 0.5 so the
            // result rounds to the nearest px.
            val scale: Float = MyApplication.context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
