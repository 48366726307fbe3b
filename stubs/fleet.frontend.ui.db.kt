// Plain stand-in of the host editor's UI state: durable state cells kept under string keys, and cells over the database.
package fleet.frontend.ui.db

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.change
import fleet.util.openmap.Key
import noria.StateCell

interface SharedInitialValuesDomain

private val durableValues = HashMap<String, Any?>()

fun <T : Any> stateWithDurableInit(key: Key<T, in SharedInitialValuesDomain>, init: () -> T, durable: (T) -> StateCell<T>) =
  durable(init())

/** A cell kept under [key]; it starts from [init] when nothing is stored there yet. */
@Suppress("UNCHECKED_CAST")
fun <T> durableState(entity: Entity, key: String, init: () -> T): StateCell<T> = object : StateCell<T> {
  override var value: T
    get() = durableValues.getOrPut(key, init) as T
    set(value) {
      durableValues[key] = value
    }
}

fun <T> dbCell(reader: () -> T, writer: ChangeScope.(T) -> Unit): StateCell<T> = object : StateCell<T> {
  override var value: T
    get() = reader()
    set(value) {
      change { writer(value) }
    }
}
