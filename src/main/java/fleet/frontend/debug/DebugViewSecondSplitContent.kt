/*
 * Renders the debug view's second pane for the selected run node's debug session. While that
 * session has no suspension, it shows a placeholder. Otherwise it shows a VariablesView grouped
 * under the Watches focus place. Nothing is rendered when no node is selected or the node has no
 * debug session.
 */
package fleet.frontend.debug

import androidx.compose.ui.Modifier
import fleet.common.debug.getDebugSession
import fleet.common.debug.getSuspension
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext
import noria.impl.Runtime

internal class DebugViewSecondSplitContent(
  private val debugViewEntity: DebugViewEntity,
  private val viewEntity: ViewEntity<*>,
) : (NoriaContext) -> Unit {
  override fun invoke(uiContext: NoriaContext) {
    getSelectedRunNode(debugViewEntity)?.let { selectedRunNode ->
      getDebugSession(selectedRunNode)?.let { debugSession ->
        if (getSuspension(debugSession) == null) {
          // Each branch opens its own scope and closes it before leaving, so every enterScope has
          // a matching exitScope.
          Runtime.enterScope(uiContext, 357)
          uiContext.noSuspensionPlaceholder(debugSession)
          Runtime.exitScope(uiContext)
        }
        else {
          Runtime.enterScope(uiContext, 358)
          VariablesView(
            uiContext,
            viewEntity,
            debugSession,
            Modifier.focusBindingGroup(DebugViewFocusPlace.Watches),
          )
          Runtime.exitScope(uiContext)
        }
      }
    }
  }
}
