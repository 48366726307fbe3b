/*
 * Fills both panes of the debug view's outer split. The first pane gets DebugViewFirstSplitContent
 * with all five inputs; the second gets DebugViewSecondSplitContent with only the debug view and
 * the view entity. Each content is wrapped in Runtime.closure with a dependency array equal to the
 * constructor arguments it receives.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity
import fleet.frontend.navigation.ViewEntity
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitModel
import noria.impl.Runtime

internal class DebugViewSplitContent(
  private val debugViewEntity: DebugViewEntity,
  private val isInBottomPanel: Boolean,
  private val processesWithDebugSession: List<RunNodeEntity>,
  private val firstSplitDirection: SplitDirection,
  private val viewEntity: ViewEntity<*>,
) : (SplitContext, SplitModel) -> Unit {
  /**
   * The split model is ignored; both panes depend only on this object's fields.
   */
  override fun invoke(splitContext: SplitContext, @Suppress("UNUSED_PARAMETER") model: SplitModel) {
    splitContext.first(
      content = Runtime.closure(arrayOf<Any?>(
        debugViewEntity,
        isInBottomPanel,
        processesWithDebugSession,
        firstSplitDirection,
        viewEntity
      ),
        DebugViewFirstSplitContent(
          debugViewEntity,
          isInBottomPanel,
          processesWithDebugSession,
          firstSplitDirection,
          viewEntity,
        )
      ),
    )

    // The second pane is not given the process list; it looks up the session itself through the
    // selected run node.
    splitContext.second(
      content = Runtime.closure(arrayOf<Any?>(debugViewEntity, viewEntity),
        DebugViewSecondSplitContent(
          debugViewEntity,
          viewEntity,
        )
      ),
    )
  }
}
