/*
 * Builds a 24 by 24 credit card outline icon once and keeps it in a top-level cache. The first
 * read of creditCard assembles two black paths, each stroked 2 wide with round caps and no fill.
 * It stores the built vector in cachedCreditCard, and later reads return that same instance.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Null until creditCard is first read; whatever is assigned here is what later reads of creditCard
 * return.
 */
var cachedCreditCard: ImageVector? = null

public val creditCard: ImageVector
    get() {
        cachedCreditCard?.let { return it }
        val builder = ImageVector.Builder(
            name = "credit-card",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        )
        // Rounded rectangle spanning x 2..22 and y 5..19 with corner radius 2. Each straight run
        // stops 2 units short of a corner, and an arcTo with sweep flag true turns it clockwise on
        // screen.
        val outline: PathBuilder = PathBuilder().moveTo(4f, 5f).horizontalLineTo(20f)
        outline.arcTo(2f, 2f, 0f, false, true, 22f, 7f)
        outline.verticalLineTo(17f)
        outline.arcTo(2f, 2f, 0f, false, true, 20f, 19f)
        outline.horizontalLineTo(4f)
        outline.arcTo(2f, 2f, 0f, false, true, 2f, 17f)
        outline.verticalLineTo(7f)
        outline.arcTo(2f, 2f, 0f, false, true, 4f, 5f)
        outline.close()
        builder.addPath(
            pathData = outline.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Companion.Round,
            strokeLineJoin = StrokeJoin.Companion.Round,
            strokeLineMiter = 1f
        )
        // Stripe from (2,10) to (22,10), 5 units below the card's top edge and spanning its full
        // width.
        builder.addPath(
            pathData = IconPaths.startLine(2f, 10f, 22f, 10f).nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Companion.Round,
            strokeLineJoin = StrokeJoin.Companion.Round,
            strokeLineMiter = 1f
        )
        val vector = builder.build()
        cachedCreditCard = vector
        return vector
    }
