// Plain stand-in of the host editor's theme: colour arithmetic.
package fleet.compose.theme.graphics

import androidx.compose.ui.graphics.Color

fun Color.applyAlpha(alpha: Float) = copy(alpha = this.alpha * alpha)
