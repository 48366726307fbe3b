// Plain stand-in of the host editor's run views: the focus data key of a run node, and the debug console.
package fleet.frontend.run.api

import fleet.common.run.api.RunNodeEntity
import fleet.util.openmap.Key

val RunNodeDataKey = Key<RunNodeEntity, Any>("runNode")

/** The host's debug console: one notebook per process, one of them selected. */
object DebugConsole {
  var selectedNotebook: RunNodeEntity? = null
}
