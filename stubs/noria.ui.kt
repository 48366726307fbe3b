// Plain stand-in of the host editor's UI toolkit: applying a modifier to what is drawn inside it.
package noria.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.ModifierWrapper
import noria.NoriaContext

fun NoriaContext.withModifier(modifier: Modifier, content: () -> Unit) =
  modifier.elements.filterIsInstance<ModifierWrapper>().foldRight(content) { wrapper, inner -> { wrapper.wrap(this, inner) } }()
