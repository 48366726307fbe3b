/*
 * Writes a focus place onto the layout entity of the debug session for the debug view's selected
 * run node. It walks the same chain as DebugViewFocusPlaceReader, so what it writes is what the
 * reader finds.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entityOnNonUniqueAttribute
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.debug.getDebugSession

internal class DebugViewFocusPlaceWriter(
  private val debugViewEntity: DebugViewEntity,
  private val newFocusState: DebugViewFocusPlace?,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // If any link is missing, the call returns without writing and without an error.
    debugViewEntity.takeIfExists()?.let { debugViewEntity ->
      getSelectedRunNode(debugViewEntity)?.let { selectedRunNode ->
        getDebugSession(selectedRunNode)?.let { debugSession ->
          entityOnNonUniqueAttribute(DebugSessionLayoutEntity.sessionAttr, debugSession)?.let { debugSessionLayoutEntity ->
            val focusPlace = newFocusState ?: DebugViewFocusPlace.Sessions
            changeScope.set(debugSessionLayoutEntity, DebugSessionLayoutEntity.focusPlaceAttr, focusPlace)
          }
        }
      }
    }
  }
}
