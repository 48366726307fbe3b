// Plain stand-in of the host editor's UI toolkit: layouts write a line each and nest their content under it.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import noria.line

interface RowScope {
  fun Modifier.weight(weight: Float): Modifier = this
}

fun Column(content: () -> Unit) = line("column", content)

fun Row(modifier: Modifier = Modifier, verticalAlignment: Alignment.Vertical? = null, content: RowScope.() -> Unit) =
  line("row") { object : RowScope {}.content() }

/** Empty space: nothing to show in the outline. */
fun Spacer(modifier: Modifier) {}

/**
 * Returns this unchanged, whereas in Compose height sets the preferred height; width and padding
 * here do the same.
 */
fun Modifier.height(height: Dp): Modifier = this

fun Modifier.width(width: Dp): Modifier = this

fun Modifier.padding(horizontal: Dp, vertical: Dp): Modifier = this
