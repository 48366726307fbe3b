// Plain stand-in of the host editor's focus handling: focus bindings, focus groups and focus data on modifiers.
package fleet.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.ModifierWrapper
import fleet.util.openmap.Key
import noria.ClosureContext
import noria.ReadScope

/** What happens when focus enters the view, and whether it may. */
class FocusBinding(val isAvailable: () -> Boolean, val onFocusGained: (ClosureContext, previousOwner: Any?) -> Unit)

fun Modifier.focusBinding(binding: FocusBinding): Modifier = then(ModifierWrapper { context, content ->
  context.onFocus = { binding.isAvailable().also { if (it) binding.onFocusGained(context, null) } }
  content()
})

class FocusData internal constructor() {
  internal val values = LinkedHashMap<Key<*, *>, Any>()

  fun <V : Any> put(key: Key<V, *>, value: V) {
    values[key] = value
  }
}

fun Modifier.focusData(fill: FocusData.() -> Unit): Modifier = then(FocusData().apply(fill))

/** A focus group that stands for [place]: a focus move into it reports that place. */
fun Modifier.focusBindingGroup(place: Any): Modifier = then(ModifierWrapper { context, content ->
  context.focusGroups += place
  context.line("focus group $place", content)
})

/** The focus place of a view: shown as [reader] gives it; a focus move calls [onChange] with the group's place, or null. */
@Suppress("UNCHECKED_CAST")
fun <P> Modifier.focusBindingPlace(reader: (ReadScope) -> P, onChange: (ClosureContext, P?) -> Unit): Modifier =
  then(ModifierWrapper { context, content ->
    context.onFocusMove = { onChange(context, it as P?) }
    context.line("focus place ${reader(context)}", content)
  })
