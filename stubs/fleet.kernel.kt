// Plain stand-in of the host editor's kernel: coroutines bound to entities.
package fleet.kernel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.all
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.onNewEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** Runs [block] for each entity of [type]: those that exist now and those made later, until cancelled. */
@Suppress("UNCHECKED_CAST")
suspend fun <E : Entity> CoroutineScope.launchOnEachEntity(type: EntityType<E>, block: suspend CoroutineScope.(E) -> Unit): Nothing {
  type.all().forEach { launch { block(it) } }
  onNewEntity += { if (it.type === type) launch { block(it as E) } }
  awaitCancellation()
}

/** Runs [block] when all [entities] exist. */
suspend fun <T> withEntities(vararg entities: Entity, block: suspend () -> T): T? =
  if (entities.all { it.exists() }) block() else null
