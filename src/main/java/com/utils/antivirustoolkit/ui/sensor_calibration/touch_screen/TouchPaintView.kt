/*
 * Tracks finger strokes on a grid of square cells strokeWidth pixels wide, draws the stroke path,
 * and calls the listener once every cell has been touched. Both onSizeChanged and the strokeWidth
 * setter rebuild the grid through resetCells. onTouchEvent feeds down points and interpolated move
 * points to mark. mark sets each cell's flag once and counts it, and done makes sure completion is
 * reported only once.
 */
package com.utils.antivirustoolkit.ui.sensor_calibration.touch_screen

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import completion.CompletionListener
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max

/**
 * A canvas the user paints with a finger. The screen is cut into square cells one stroke wide; a
 * cell counts once the finger has passed over it, and the listener is told once every cell has.
 */
class TouchPaintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var strokeWidth: Int = 64
        set(value) {
            // The minimum of 1 keeps the cell-size division in resetCells and mark away from zero.
            field = max(value, 1)
            paint.strokeWidth = field.toFloat()
            resetCells()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x1E, 0x88, 0xE5)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 64f
    }
    private val path = Path()
    private var listener: CompletionListener? = null
    private var columns = 0
    private var rows = 0
    private var painted = BooleanArray(0)
    private var paintedCount = 0
    private var done = false
    private var lastX = 0f
    private var lastY = 0f

    fun setListener(listener: CompletionListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetCells()
    }

    private fun resetCells() {
        // Rounding up lets partial cells at the right and bottom edges count. For example, 1080 px
        // / 64 gives 16.875, which becomes 17 columns.
        columns = ceil(width / strokeWidth.toFloat()).toInt()
        rows = ceil(height / strokeWidth.toFloat()).toInt()
        painted = BooleanArray(columns * rows)
        paintedCount = 0
        path.reset()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(x, y)
                mark(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(x, y)
                // Fills the cells between two reports too, so a fast swipe leaves no gap.
                val steps = max(1, (hypot(x - lastX, y - lastY) / (strokeWidth / 2f)).toInt())
                for (i in 1..steps) mark(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps)
            }
            else -> return true
        }
        // The last point is kept for the next move's interpolation. Other actions return early and
        // leave it unchanged.
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    private fun mark(x: Float, y: Float) {
        // Before layout the width and height are 0, so there is no grid and touches are ignored.
        if (columns == 0 || rows == 0) return
        // Clamping sends points on or beyond the edges to the border cells instead of outside the
        // array.
        val column = (x / strokeWidth).toInt().coerceIn(0, columns - 1)
        val row = (y / strokeWidth).toInt().coerceIn(0, rows - 1)
        // Cells are stored row by row, so row 2 and column 3 of a 17-column grid map to index 37.
        val index = row * columns + column
        if (painted[index]) return
        painted[index] = true
        paintedCount++
        if (paintedCount == painted.size && !done) {
            done = true
            listener?.onComplete()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
}
