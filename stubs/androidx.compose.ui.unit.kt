// Plain stand-in of the host editor's UI toolkit: sizes, which the outline does not show.
package androidx.compose.ui.unit

@JvmInline
value class Dp(val value: Float)

val Int.dp: Dp get() = Dp(toFloat())
