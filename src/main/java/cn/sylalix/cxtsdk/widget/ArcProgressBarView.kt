/*
 * Draws a score gauge: a filled circle, a 240-degree rounded arc track, and a coloured arc filled
 * in proportion to progress. The current value is shown in the centre followed by the fixed unit
 * "分", with an optional info line below. Colours, circle radius, stroke width and font size are
 * read from the RingProgressBarView styleable at construction, and the paints are built from those
 * values straight after, so initAttributes must run before initPaints. setProgress animates
 * progressValue from 0 to the target and redraws on every frame, while the other setters only
 * change state that appears on the next draw.
 */
package cn.sylalix.cxtsdk.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import cn.sylalix.cxtsdk.R
import kotlin.math.ceil

class ArcProgressBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // 圆的画笔
    private lateinit var circlePaint: Paint
    /**
     * Paint for the progress arc. ringBgPaint draws the full track, boldTextPaint the number, and
     * textPaint both the unit and the info text, with its size switched during each draw.
     */
    private lateinit var ringPaint: Paint
    private lateinit var ringBgPaint: Paint
    private lateinit var boldTextPaint: Paint
    private lateinit var textPaint: Paint
    // 圆颜色
    private var circleColor = 0

    // 圆环颜色
    private var ringColor = 0

    // 圆环背景颜色
    private var ringBgColor = 0

    // 字体颜色
    private var fontColor = 0

    // 字体大小
    private var fontSize = 0f

    // 圆的半径
    private var circleRadius = 0f

    // 圆环的半径
    private var ringRadius = 0f

    // 圆环的宽度
    private var strokeWidth = 0f

    // 圆心x坐标
    private var centerX = 0

    // 圆心y坐标
    private var centerY = 0

    // Bold文字宽度
    private var boldTextWidth = 0f

    // Info文字宽度
    private var infoTextWidth = 0f

    // 总进度
    private var maxProgress = 100

    // 当前进度
    private var progressValue = 0f
    /**
     * Kept so that a later setProgress can cancel an animation that is still running.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Integer part of progressValue, drawn centred.
     */
    private var progressText: String = "0"
    /**
     * Reused on every draw, so onDraw allocates no new rectangle.
     */
    private val arcBounds = RectF()
    private var infoText: String = ""
    /**
     * Size of the "分" unit text; textPaint is set to this and to infoTextSize in turn during each
     * draw.
     */
    private val unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18F, resources.displayMetrics)

    // Info文字大小
    private var infoTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22F, resources.displayMetrics)

    /**
     * 初始化属性和画笔
     */
    init {
        initAttributes(context, attrs)
        initPaints()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed every frame, so the gauge stays centred after the view is resized.
        centerX = width / 2
        centerY = height / 2


        centerX.toFloat().let { x ->
            centerY.toFloat().let { y ->
                canvas.drawCircle(x, y, circleRadius, circlePaint)

                // Square of side 2*ringRadius around the centre. Because ringRadius = circleRadius
                // + strokeWidth/2, the stroke's inner edge meets the circle's edge: with radius 30
                // and stroke 6, the stroke spans 30 to 36.
                arcBounds.left = x - ringRadius
                arcBounds.top = y - ringRadius
                arcBounds.right = arcBounds.left + ringRadius * 2
                arcBounds.bottom = arcBounds.top + ringRadius * 2

                // Angles start at 3 o'clock and grow clockwise. Starting at -210 (lower left) and
                // sweeping 240 ends at 30 (lower right), which leaves a 120-degree gap at the
                // bottom.
                canvas.drawArc(arcBounds, -210F, 240F, false, ringBgPaint)
                if (progressValue > 0) {
                    // Example: 75 out of a maximum of 100 gives a 180-degree sweep.
                    val sweep = progressValue / maxProgress * 240
                    canvas.drawArc(arcBounds, -210F, sweep, false, ringPaint)
                }

                boldTextPaint.let {
                    boldTextWidth = it.measureText(progressText, 0, progressText.length)
                    // The baseline sits at the centre y, so the number is drawn above the centre
                    // and is centred horizontally.
                    canvas.drawText(progressText, x - boldTextWidth / 2.0f, y, it)
                }
                textPaint.let {
                    it.textSize = unitTextSize
                    // Starts at the number's right edge on the same baseline.
                    canvas.drawText("分", x + boldTextWidth / 2.0f, y, it)
                }

                if (infoText.isNotEmpty()) {
                    textPaint.let {
                        it.textSize = infoTextSize
                        infoTextWidth = it.measureText(infoText, 0, infoText.length)
                        // The baseline is 4/3 of the text size below the centre; at 44px that puts
                        // it about 58.7px down.
                        canvas.drawText(infoText, x - infoTextWidth / 2.0f, y + it.textSize + it.textSize / 3, it)
                    }
                }
            }
        }

    }

    /**
     * Changes the track colour without invalidating the view.
     */
    fun setCircleBackgroundColor(color: Int) {
        ringBgColor = color
        ringBgPaint.color = color
    }

    /**
     * Changes the progress arc colour, not the filled circle.
     */
    fun setCircleColor(color: Int) {
        ringColor = color
        ringPaint.color = color
    }

    fun setInfo(info: String) {
        infoText = info
    }

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    /**
     * Each call restarts from 0. The duration scales with the share of the maximum, so 50 of 100
     * takes 500 ms and the full range takes 1000 ms.
     */
    fun setProgress(progress: Int) {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(0f, progress.toFloat()).apply {
            duration = (progress * 1000 / maxProgress).toLong()
            addUpdateListener {
                // The value is a Float because the animator was created with ofFloat.
                progressValue = it.animatedValue as Float
                progressText = "${progressValue.toInt()}"
                invalidate()
            }
            start()
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // When attrs is null, every getter below returns its default.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RingProgressBarView, 0, 0)


        // Defaults to 30dp, converted to pixels and truncated.
        circleRadius = typedArray.getDimension(R.styleable.RingProgressBarView_fly__circle_radius, toPixels(30).toFloat())

        strokeWidth = typedArray.getDimension(R.styleable.RingProgressBarView_fly__stroke_width, toPixels(6).toFloat())

        circleColor = typedArray.getColor(R.styleable.RingProgressBarView_fly__circle_color, Color.parseColor("#ffffff"))

        ringColor = typedArray.getColor(R.styleable.RingProgressBarView_fly__ring_color, Color.parseColor("#FF6059"))

        ringBgColor = typedArray.getColor(R.styleable.RingProgressBarView_fly__ring_background_color, Color.parseColor("#E3E2E2"))

        fontColor = typedArray.getColor(R.styleable.RingProgressBarView_fly__font_color, Color.parseColor("#2E3D45"))

        // The default size is a third of the circle radius, so it depends on circleRadius being
        // read first.
        fontSize = typedArray.getDimension(R.styleable.RingProgressBarView_fly__font_size, (circleRadius / 3))

        typedArray.getBoolean(R.styleable.RingProgressBarView_fly__show_progress_text, false)

        // Computed after both of its inputs have been read.
        ringRadius = circleRadius + strokeWidth / 2

        // The typed array is recycled only after all reads are done.
        typedArray.recycle()
    }

    /**
     * 初始化画笔
     */
    private fun initPaints() {
        circlePaint = createPaint(Paint.Style.FILL, circleColor)

        ringBgPaint = createStrokePaint(Paint.Style.STROKE, ringBgColor, strokeWidth)
        // Round caps extend each end of the arc by half the stroke width.
        ringBgPaint.strokeCap = Paint.Cap.ROUND

        ringPaint = createStrokePaint(Paint.Style.STROKE, ringColor, strokeWidth)
        ringPaint.strokeCap = Paint.Cap.ROUND

        boldTextPaint = createPaint(Paint.Style.FILL, fontColor)
        boldTextPaint.textSize = fontSize
        boldTextPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        val fm = boldTextPaint.fontMetrics
        ceil((fm.descent - fm.ascent).toDouble()).toFloat()

        textPaint = createPaint(Paint.Style.FILL, fontColor)
        // This initial size is replaced in onDraw by unitTextSize or infoTextSize.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18F, resources.displayMetrics)
    }

    private fun createPaint(style: Paint.Style, color: Int): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = style
        paint.color = color
        paint.isAntiAlias = true
        return paint
    }

    private fun createStrokePaint(style: Paint.Style, color: Int, strokeWidth: Float): Paint {
        val paint = createPaint(style, color)
        paint.strokeWidth = strokeWidth
        return paint
    }

    /**
     * Converts dp to pixels and truncates; for example, 6dp at density 2.75 gives 16.5, which
     * becomes 16.
     */
    private fun toPixels(value: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
    }


}
