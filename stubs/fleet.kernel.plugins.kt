// Plain stand-in of the host editor's plugin kernel: the plugin's coroutine scope and what a plugin contributes.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.change
import fleet.frontend.navigation.ViewType
import fleet.navigation.common.api.ViewTypeId
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs what it launches at once on the caller's thread, until it suspends. */
class PluginScope : CoroutineScope {
  override val coroutineContext = SupervisorJob() + Dispatchers.Unconfined

  fun changeAsync(f: (ChangeScope) -> Unit) {
    launch { change(f) }
  }
}

class ContributionScope(val pluginScope: PluginScope) {
  internal val viewTypes = HashMap<ViewTypeId<*>, ViewType<*>>()

  fun <E : Entity> new(type: EntityType<E>, init: (E) -> Unit): E = change { new(type, init) }
}

fun ContributionScope.worker(name: String, body: suspend CoroutineScope.() -> Unit) {
  pluginScope.launch(CoroutineName(name)) { body() }
}
