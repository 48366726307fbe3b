/*
 * Predicate that is true when getDebugSession finds a debug session for the run node.
 */
package fleet.frontend.debug

import fleet.common.debug.getDebugSession
import fleet.common.run.api.RunNodeEntity

internal object DebugViewHasDebugSession : (RunNodeEntity) -> Boolean {
  override fun invoke(node: RunNodeEntity) = getDebugSession(node) != null
}
