/*
 * Renders the outermost split of the debug view in the direction given by firstSplitDirection and
 * hands its panes to DebugViewSplitContent. The stretch policy and state cell come from the
 * caller. From here the work passes through DebugViewSplitContent into DebugViewFirstSplitContent
 * and DebugViewSecondSplitContent. Each layer forwards the same debug view, process list and view
 * entity.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.splitView

internal class DebugViewSplitViewContent(
  private val firstSplitDirection: SplitDirection,
  private val splitStretchPolicy: StretchPolicy,
  private val splitState: StateCell<SplitState>,
  private val debugViewEntity: DebugViewEntity,
  private val isInBottomPanel: Boolean,
  private val processesWithDebugSession: List<RunNodeEntity>,
  private val viewEntity: ViewEntity<*>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // This enterScope and exitScope bracket the single splitView call and must stay paired.
    Runtime.enterScope(context, 359)
    context.splitView(
      firstSplitDirection,
      splitStretchPolicy,
      splitState = splitState,
      content = Runtime.closure(
        arrayOf<Any?>(
              debugViewEntity,
              isInBottomPanel,
              processesWithDebugSession,
              firstSplitDirection,
              viewEntity
            ),
        DebugViewSplitContent(
          debugViewEntity,
          isInBottomPanel,
          processesWithDebugSession,
          firstSplitDirection,
          viewEntity,
        )
      )
    )
    Runtime.exitScope(context)
  }

}
