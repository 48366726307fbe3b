/*
 * Builds the inner vertical split inside the debug view's first pane and renders
 * DebugViewThreadsSplitContent in it. The split's state comes from initDebugViewSplitState for
 * this debug view. Its key depends on whether the view sits in the bottom panel. The closure's
 * dependency array lists the same four values that are passed to the content object.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.splitView

internal class DebugViewFirstSplitContent(
  private val debugViewEntity: DebugViewEntity,
  private val isInBottomPanel: Boolean,
  private val processesWithDebugSession: List<RunNodeEntity>,
  private val firstSplitDirection: SplitDirection,
  private val viewEntity: ViewEntity<*>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    Runtime.enterScope(context, 350)
    // The bottom panel and other placements use different keys, so each placement reads and writes
    // its own split state and stretch policy.
    val (innerSplitStretchPolicy, innerSplitState) = context.initDebugViewSplitState(
      debugViewEntity,
      when {
        isInBottomPanel -> DebugSplitKeys.ProcessesToThreadsHorizontal
        else -> DebugSplitKeys.ProcessesToThreadsVertical
      },
      0.3f
    )
    Runtime.exitScope(context)

    Runtime.enterScope(context, 356)
    // This split is always VERTICAL whatever firstSplitDirection is; firstSplitDirection is only
    // forwarded to the threads content.
    context.splitView(
      SplitDirection.VERTICAL,
      innerSplitStretchPolicy,
      splitState = innerSplitState,
      content = Runtime.closure(
        arrayOf<Any?>(
              debugViewEntity,
              processesWithDebugSession,
              firstSplitDirection,
              viewEntity
            ),
        DebugViewThreadsSplitContent(
          debugViewEntity,
          processesWithDebugSession,
          firstSplitDirection,
          viewEntity,
        )
      )
    )
    Runtime.exitScope(context)
  }

}
