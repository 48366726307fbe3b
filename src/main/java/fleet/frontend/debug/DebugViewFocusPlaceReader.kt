/*
 * Reads the focus place stored on the layout entity of the selected run node's debug session. Any
 * missing link yields Sessions: the debug view entity is gone, no node is selected, there is no
 * session or layout entity, or focusPlace is null.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.entityOnNonUniqueAttribute
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.debug.getDebugSession
import noria.ReadScope

internal class DebugViewFocusPlaceReader(
  private val debugViewEntity: DebugViewEntity,
) : (ReadScope) -> DebugViewFocusPlace {
  override fun invoke(readScope: ReadScope): DebugViewFocusPlace {
    return debugViewEntity.takeIfExists()?.let { debugViewEntity ->
      getSelectedRunNode(debugViewEntity)?.let { selectedRunNode ->
        getDebugSession(selectedRunNode)?.let { debugSession ->
          entityOnNonUniqueAttribute(DebugSessionLayoutEntity.sessionAttr, debugSession)?.focusPlace
        }
      }
    } ?: DebugViewFocusPlace.Sessions
  }
}
