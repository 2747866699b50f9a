/*
 * Collects shape settings through chainable calls and turns them into a GradientDrawable. Each
 * setter writes into one of several nested builder objects held by this ShapeBuilder and returns
 * the same instance, so calls chain and a later call overwrites an earlier value. Only build()
 * reads that state. It creates a new drawable on each call and applies orientation, colors, shape,
 * gradient, padding, stroke and corner values in turn.
 */
package com.dordevo.widget.shape

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build

/**
 * 形状构建者
 */
class ShapeBuilder internal constructor(private val shape:ShapeType = ShapeType.RECTANGLE) {

    /**
     * The fill used only when the gradient has fewer than two colors. It stays null unless solid()
     * is called.
     */
    private var solidColor: ColorStateList? = null

    // 定义尺寸属性
    private var sizeBuilder = SizeBuilder()
    /**
     * 构建尺寸
     */
    fun size(width: Int, height: Int): ShapeBuilder {
        sizeBuilder.width = width
        sizeBuilder.height = height

        return this
    }

    /**
     * Runs the lambda on the shared SizeBuilder, so any field the lambda leaves alone keeps its
     * earlier value.
     */
    fun size(builder: SizeBuilder.() -> Unit): ShapeBuilder {
        builder(sizeBuilder)

        return this
    }


    class SizeBuilder internal constructor() {
        var width: Int = 0
        var height: Int = 0
    }

    //定义线的属性
    private var strokeBuilder = StrokeBuilder()

    fun stroke(builder: StrokeBuilder.() -> Unit) : ShapeBuilder {
        builder(strokeBuilder)

        return this
    }

    fun solid(color : Int) : ShapeBuilder {
        solidColor = ColorStateList.valueOf(color)

        return this
    }

    class StrokeBuilder internal constructor(){
        var width : Int = 0
        var color : Int = 0
        private var dashBuilder = DashBuilder()
        /**
         * Read-only views of the dash settings. build() passes them to setStroke, where the
         * default dash width of 0 leaves the stroke undashed.
         */
        val dashWidth by dashBuilder::width
        val dashGap by dashBuilder::gap


        fun dash(builder : DashBuilder.() -> Unit) {
            builder(dashBuilder)
        }

        class DashBuilder internal constructor() {
            var width: Float = 0f
            var gap: Float = 0f
        }
    }

    // 定义角的属性
    private var cornersBuilder = CornersBuilder()

    fun corners(builder: CornersBuilder.() -> Unit) : ShapeBuilder {
        builder(cornersBuilder)
        return this
    }

    /**
     * Applies one radius to all four corners. The lambda form sets each corner separately.
     */
    fun corners(corners:Float) : ShapeBuilder {
        cornersBuilder.topLeft = corners
        cornersBuilder.topRight = corners
        cornersBuilder.bottomRight = corners
        cornersBuilder.bottomLeft = corners
        return this
    }


    // 定义填充的属性
    private var paddingBuilder = PaddingBuilder()

    fun padding(builder: PaddingBuilder.() -> Unit) : ShapeBuilder {
        builder(paddingBuilder)

        return this
    }

    fun padding(padding : Int) : ShapeBuilder {
        paddingBuilder.left = padding
        paddingBuilder.top = padding
        paddingBuilder.right = padding
        paddingBuilder.bottom = padding

        return this
    }

    // 定义渐变属性
    private var gradientBuilder = GradientBuilder()
    /**
     * The direction of a linear gradient, copied to the drawable on every build().
     */
    var orientation = GradientDrawable.Orientation.TOP_BOTTOM


    class CornersBuilder internal constructor() {
        var topLeft = 0f
        var topRight = 0f
        var bottomRight = 0f
        var bottomLeft = 0f
    }

    class PaddingBuilder internal constructor() {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
    }

    fun gradient(builder: GradientBuilder.() -> Unit) : ShapeBuilder {
        builder.invoke(gradientBuilder)
        return this
    }

    class GradientBuilder internal constructor() {
        private var colorBuilder = ColorBuilder()

        var type = GradientType.LINEAR
        var centerX = 0f
        var centerY = 0f
        var useLevel = false
        var radius = 0f

        var start by colorBuilder::start
        var end by colorBuilder::end
        val center by colorBuilder::center
        /**
         * Recomputed on each read from the non-null colors, in start, center, end order. For
         * example, with start and end set and center null, it has two entries.
         */
        val colors : IntArray get() = listOfNotNull(start, center, end).toIntArray()

        fun color(builder : ColorBuilder.() -> Unit){
            builder.invoke(colorBuilder)
        }

        class ColorBuilder internal constructor() {
            var start: Int? = null
            var center: Int? = null
            var end: Int? = null
        }
    }

    fun build() : GradientDrawable{
        val drawable = GradientDrawable()
        drawable.orientation = orientation

        val colors = gradientBuilder.colors
        // Fewer than two colors can't form a gradient, so the solid fill is used instead. With
        // only start set, the size is 1 and solidColor applies.
        if (colors.size < 2) {
            drawable.setColor(solidColor)
        } else {
            drawable.colors = colors
        }
        // Ordinals map onto GradientDrawable's int constants, so the order of the ShapeType and
        // GradientType constants must stay as it is.
        drawable.shape = shape.ordinal
        drawable.useLevel = gradientBuilder.useLevel
        drawable.gradientType = gradientBuilder.type.ordinal
        drawable.gradientRadius = gradientBuilder.radius
        drawable.setGradientCenter(gradientBuilder.centerX, gradientBuilder.centerY)
        // setPadding exists only from API 29, so on older devices the padding settings are
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setPadding(paddingBuilder.left, paddingBuilder.top, paddingBuilder.right, paddingBuilder.bottom)
        }
        drawable.setStroke(strokeBuilder.width, strokeBuilder.color, strokeBuilder.dashWidth, strokeBuilder.dashGap)
        // Eight values, an x and a y radius for each corner, going clockwise from top-left. Each
        // corner gets equal x and y, so corners are circular arcs.
        drawable.cornerRadii = floatArrayOf(
            cornersBuilder.topLeft,
            cornersBuilder.topLeft,
            cornersBuilder.topRight,
            cornersBuilder.topRight,
            cornersBuilder.bottomRight,
            cornersBuilder.bottomRight,
            cornersBuilder.bottomLeft,
            cornersBuilder.bottomLeft,
        )

        return drawable
    }
}
