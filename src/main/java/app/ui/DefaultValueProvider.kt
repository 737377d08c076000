/*
 * Supplies one shared, argument-free function object per fixed default value, with an integer kind
 * choosing which value invoke() produces, so one class can back many zero-argument lambdas.
 * Callers use the prebuilt instances in the companion. Each invoke() runs the when branch for its
 * kind. Icon branches build a 24 by 24 stroked ImageVector on the first call, store it in a holder
 * object and return the stored vector afterwards. A few branches log, build clients or throw
 * rather than return a constant.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import ru.telviren.android.Application

/**
 * A Function0 whose result depends only on kind. The arity is handed to LambdaBase, and every
 * companion instance passes 0, which matches invoke taking no arguments.
 */
class DefaultValueProvider(
    arity: Int,
    @JvmField val kind: Int
) : LambdaBase(arity), kotlin.jvm.functions.Function0<Any?> {

    /**
     * Kinds 0 through 29 each have exactly one preset here. There is no case for 29, so
     * CREDIT_CARD_ICON reaches the else branch of invoke.
     */
    companion object {
        @JvmField val FALSE_VALUE = DefaultValueProvider(0, 0)
        @JvmField val NULL_VALUE = DefaultValueProvider(0, 1)
        @JvmField val ROUND_SHAPE = DefaultValueProvider(0, 2)
        @JvmField val ROUND_SHAPE_2 = DefaultValueProvider(0, 3)
        @JvmField val ROUND_SHAPE_3 = DefaultValueProvider(0, 4)
        @JvmField val VALUE_HOLDER_DEFAULT = DefaultValueProvider(0, 5)
        @JvmField val SHADOW_STYLE_DEFAULT = DefaultValueProvider(0, 6)
        @JvmField val MISSING_LIFECYCLE_OWNER = DefaultValueProvider(0, 7)
        @JvmField val NULL_VALUE_2 = DefaultValueProvider(0, 8)
        @JvmField val MESSAGE_STATUS_SERIALIZER = DefaultValueProvider(0, 9)
        @JvmField val UNIT_VALUE = DefaultValueProvider(0, 10)
        @JvmField val DISMISS_FULL_MODE_ALERT = DefaultValueProvider(0, 11)
        @JvmField val HTTP_CLIENT = DefaultValueProvider(0, 12)
        @JvmField val API_CLIENT_VALUE = DefaultValueProvider(0, 13)
        @JvmField val PALETTE = DefaultValueProvider(0, 14)
        @JvmField val THREE = DefaultValueProvider(0, 15)
        @JvmField val FALSE_STATE = DefaultValueProvider(0, 16)
        @JvmField val ONE = DefaultValueProvider(0, 17)
        @JvmField val SENDER_ROLE_SERIALIZER = DefaultValueProvider(0, 18)
        @JvmField val STAR_ICON = DefaultValueProvider(0, 19)
        @JvmField val BELL_ICON = DefaultValueProvider(0, 20)
        @JvmField val USER_ICON = DefaultValueProvider(0, 21)
        @JvmField val CIRCLE_USER_ICON = DefaultValueProvider(0, 22)
        @JvmField val USERS_ICON = DefaultValueProvider(0, 23)
        @JvmField val SETTINGS_ICON = DefaultValueProvider(0, 24)
        @JvmField val SETTINGS_ICON_2 = DefaultValueProvider(0, 25)
        @JvmField val GLOBE_ICON = DefaultValueProvider(0, 26)
        @JvmField val SHIELD_ICON = DefaultValueProvider(0, 27)
        @JvmField val PROVIDED_ICON = DefaultValueProvider(0, 28)
        @JvmField val CREDIT_CARD_ICON = DefaultValueProvider(0, 29)
    }

    /**
     * Branches that call constructors or mutableStateOf (shapes, HttpClient, state) create a new
     * object on every call. The icon branches with holders hand back the same cached vector each
     * time.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> false
        1 -> null
        // Kinds 2, 3 and 4 all give a shape with 50 percent corners. The positional Int overload
        // and the named percent argument build the same shape.
        2 -> RoundedCornerShape(50)
        3 -> RoundedCornerShape(50)
        4 -> RoundedCornerShape(percent = 50)
        5 -> ValueHolder.DEFAULT
        6 -> ShadowStyle.DEFAULT
        // Invoking this preset always throws IllegalStateException with this message, so a caller
        // that reaches it gets a failure instead of a fallback value.
        7 -> error("CompositionLocal LocalLifecycleOwner not present")
        8 -> null
        // The name array and the null array are positional against MessageStatus.values(). Adding
        // or reordering a constant needs a matching serial name and null here.
        9 -> EnumSerializerFactory.create(
            "ru.telviren.android.api.models.MessageStatus",
            MessageStatus.values(),
            arrayOf("pending", "sent", "failed"),
            arrayOf(null, null, null)
        )
        10 -> Unit
        // Logs the dismissal event with an empty parameter map. Any Throwable thrown while reading
        // nameValidator or logging is caught and dropped, so the callback still returns Unit.
        11 -> {
            try {
                val sink = AnalyticsLogger.nameValidator
                AnalyticsLogger.logEvent("full_mode_alert_dismissed", emptyMap<String, String>())
            } catch (e: Throwable) {
            }
            Unit
        }
        // The config must be set inside also, because the builder goes straight into the
        // HttpClient constructor once this block returns.
        12 -> HttpClient(HttpClientBuilder().also {
            it.config = FabConfig(0, 1, TimeUnit.SECONDS)
        })
        // Reads the shared ApiClient2 and the application reference, then returns whatever
        // client.create builds from the freshly loaded ErrorMessages.
        13 -> {
            val client = ApiClient2.shared
            val appRef: WeakReference<*>? = Application.instance
            client.create(ErrorMessages.load())
        }
        14 -> paletteFor(false)
        15 -> 3
        // Each call creates a separate MutableState that starts at false, so two callers never
        // share this state.
        16 -> mutableStateOf(false)
        17 -> 1.0f
        // Same serializer pattern as kind 9. The two serial names "user" and "support" are matched
        // by position to SenderRole.values().
        18 -> EnumSerializerFactory.create(
            "ru.telviren.android.api.models.SenderRole",
            SenderRole.values(),
            arrayOf("user", "support"),
            arrayOf(null, null)
        )
        // Build-once cache. On the first call StarIconHolder.icon is null, so the outline is
        // built, stored and returned. Later calls return the stored vector without rebuilding it.
        19 -> StarIconHolder.icon ?: run {
            // The arguments are the name, a 24dp default width and height, and a 24 by 24
            // viewport, so every path coordinate below lies in a 0 to 24 space.
            val icon = ImageVector.Builder("star", 24.dp, 24.dp, 24.0f, 24.0f).apply {
                // The path is stroke only, 2 units wide with round caps and joins. No fill is
                // passed, so the vector draws just a black outline.
                addPath(
                    pathData = IconPaths.finishPath(
                        IconPaths.startLine(12f, 2f, 15.09f, 8.26f)
                            .lineTo(22f, 9.27f).lineTo(17f, 14.14f).lineTo(18.18f, 21.02f)
                            .lineTo(12f, 17.77f).lineTo(5.82f, 21.02f).lineTo(7f, 14.14f)
                            .lineTo(2f, 9.27f),
                        8.91f, 8.26f, 12f, 2f
                    ),
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
            }.build()
            StarIconHolder.icon = icon
            icon
        }
        // Same build-once pattern as the star, but with two stroked paths cached in
        // BellIconHolder.
        20 -> BellIconHolder.icon ?: run {
            val icon = ImageVector.Builder("bell", 24.dp, 24.dp, 24.0f, 24.0f).apply {
                // From (6,8), the arc of radius 6 ends 12 units right at (18,8). The relative
                // curve ends at (21,17), horizontalLineTo moves to (3,17), and the reflective
                // curve rises back to (6,8).
                addPath(
                    pathData = ComposeNodeHelper.startAt(6f, 8f).arcToRelative(6f, 6f, 0f, false, true, 12f, 0f)
                        .curveToRelative(0f, 7f, 3f, 9f, 3f, 9f)
                        .horizontalLineTo(3f).reflectiveCurveToRelative(3f, -2f, 3f, -9f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )

                // A second, separate path: a small arc from (10.3,21) to (13.7,21) that bends the
                // other way (sweep false).
                addPath(
                    pathData = ComposeNodeHelper.startAt(10.3f, 21f).arcToRelative(1.94f, 1.94f, 0f, false, false, 3.4f, 0f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )
            }.build()
            BellIconHolder.icon = icon
            icon
        }
        21 -> UserIcon.userIcon()
        22 -> CircleUserIcons.getCircleUser()
        // Four stroked paths, built once and cached in UsersIconHolder like the star.
        23 -> UsersIconHolder.icon ?: run {
            val icon = ImageVector.Builder("users", 24.dp, 24.dp, 24f, 24f).apply {

                addPath(
                    pathData = IconPaths.startVertical(16f, 21f, -2f)
                        .arcToRelative(4f, 4f, 0f, false, false, -4f, -4f)
                        .horizontalLineTo(6f)
                        .arcToRelative(4f, 4f, 0f, false, false, -4f, 4f)
                        .verticalLineToRelative(2f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )


                // Three radius-4 arcs go from (13,7) to (9,11), then to (5,7), then back to
                // (13,7). Together they close a full circle centred at (9,7).
                addPath(
                    pathData = ComposeNodeHelper.startAt(13f, 7f)
                        .arcTo(4f, 4f, 0f, false, true, 9f, 11f)
                        .arcTo(4f, 4f, 0f, false, true, 5f, 7f)
                        .arcTo(4f, 4f, 0f, false, true, 13f, 7f)
                        .close().nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )


                // Starts at (22,21) and goes up by 2, then arcs to a point 3 left and 3.87 up.
                // This path is left open.
                addPath(
                    pathData = IconPaths.startVertical(22f, 21f, -2f)
                        .arcToRelative(4f, 4f, 0f, false, false, -3f, -3.87f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )


                addPath(
                    pathData = ComposeNodeHelper.startAt(16f, 3.13f)
                        .arcToRelative(4f, 4f, 0f, false, true, 0f, 7.75f).nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )

            }.build()

            UsersIconHolder.icon = icon
            icon
        }
        // Kinds 24 and 25 both return SettingsIcon.getSettingsIcon(). Kinds 21, 22, 26 and 28 also
        // delegate to other icon providers rather than building a vector here.
        24 -> SettingsIcon.getSettingsIcon()
        25 -> SettingsIcon.getSettingsIcon()
        26 -> GlobeIcons.getGlobeIcon()
        // A single closed shield path, cached in ShieldIconHolder after the first build.
        27 -> ShieldIconHolder.icon ?: run {
            val icon = ImageVector.Builder(
                name = "shield",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).apply {

                // The final relative arc from (19,5) ends at (20,6), and close() draws the
                // straight edge from there back to the start at (20,13).
                addPath(
                    pathData = ComposeNodeHelper.startAt(20f, 13f)
                        .curveToRelative(0f, 5f, -3.5f, 7.5f, -7.66f, 8.95f)
                        .arcToRelative(1f, 1f, 0f, false, true, -0.67f, -.01f)
                        .curveTo(7.5f, 20.5f, 4f, 18f, 4f, 13f)
                        .verticalLineTo(6f)
                        .arcToRelative(1f, 1f, 0f, false, true, 1f, -1f)
                        .curveToRelative(2f, 0f, 4.5f, -1.2f, 6.24f, -2.72f)
                        .arcToRelative(1.17f, 1.17f, 0f, false, true, 1.52f, 0f)
                        .curveTo(14.51f, 3.81f, 17f, 5f, 19f, 5f)
                        .arcToRelative(1f, 1f, 0f, false, true, 1f, 1f)
                        .close().nodes,
                    pathFillType = PathFillType.NonZero,
                    stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 1f
                )

            }.build()

            ShieldIconHolder.icon = icon
            icon
        }
        // Any kind without its own case, including 29, falls through to getCreditCard().
        28 -> IconProvider.icon()
        else -> getCreditCard()
    }
}
