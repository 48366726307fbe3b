// Plain stand-in of the host editor's list view: a line an item, the selected one marked; a click can be fired.
package noria.ui.components.list

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashSetOf
import noria.NoriaContext
import noria.StateCell

/** The list's cursor (its selected item) and the set of selected items. */
data class ListState(val cursor: Any?, val selection: PersistentSet<Any>)

fun <T : Any> NoriaContext.ListView(state: StateCell<ListState>, items: List<T>, onSelect: (T) -> Unit, renderItem: NoriaContext.(T) -> Unit) =
  line("list") {
    for (item in items) {
      listItems[item] = {
        state.value = ListState(item, persistentHashSetOf(item))
        onSelect(item)
      }
      line(if (item == state.value.cursor) "item selected" else "item") { renderItem(item) }
    }
  }
