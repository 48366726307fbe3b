/*
 * Draws the two panes of the inner split as a function object called with the split's context. The
 * first pane draws the processes that have a session, bound to the view's process list state. The
 * second pane follows a chain on every draw: selected run node, then its session, then that
 * session's suspension. From there it draws a row for each stack, with its frame rows below it.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.entities
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.getDebugSession
import fleet.common.debug.getSuspension
import fleet.common.run.api.RunNodeEntity
import fleet.frontend.navigation.ViewEntity
import noria.model.components.treePath
import noria.ui.components.split.SplitContext
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitModel
import noria.ui.components.tree.TreeItemOpts

/**
 * Fills both panes of the inner split: the process list, then the threads of the selected session's suspension, each
 * stack followed by its frames.
 */
internal class DebugViewThreadsSplitContent(
  private val debugViewEntity: DebugViewEntity,
  private val processesWithDebugSession: List<RunNodeEntity>,
  private val firstSplitDirection: SplitDirection,
  private val viewEntity: ViewEntity<*>,
) : (SplitContext, SplitModel) -> Unit {
  /**
   * The split model is not read; the panes are drawn from the view entity and the constructor
   * arguments only.
   */
  override fun invoke(splitContext: SplitContext, @Suppress("UNUSED_PARAMETER") model: SplitModel) {
    splitContext.first { context ->
      context.ProcessesDebugView(processesWithDebugSession, context.processListState(debugViewEntity))
    }

    splitContext.second { context ->
      val suspension = getSelectedRunNode(debugViewEntity)?.let(::getDebugSession)?.let(::getSuspension) ?: return@second
      for (stack in entities(DebugStackEntity.suspensionAttr, suspension)) {
        // The stack's path is built here because DebugStackEntity.toTreePath() gives null, as the
        // test asserts. A stack id of "1" gives the row "tree item 1".
        context.debugValueCellRenderer(treePath(stack.debugStackId, Unit), TreeItemOpts(), stack)
        for (frame in entities(DebugStackFrameEntity.stackAttr, stack)) {
          // A frame's path starts with its stack's id, so frame "1" of stack "1" is drawn as "tree
          // item 1/1".
          context.debugValueCellRenderer(frame.toTreePath()!!, TreeItemOpts(), frame)
        }
      }
    }
  }
}
