// Plain stand-in of the host editor's UI toolkit: focus groups.
package androidx.compose.foundation

import androidx.compose.ui.Modifier

/**
 * Returns the modifier unchanged, whereas in Compose focusGroup marks the component as a focus
 * group.
 */
fun Modifier.focusGroup(): Modifier = this
