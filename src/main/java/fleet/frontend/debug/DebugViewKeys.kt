/*
 * Declares the shared names the debug view uses: a field-less serializable location, four keys for
 * stored split states, an internal data key for a session, and the breakpoint support class. The
 * split keys come in horizontal and vertical pairs for each of the two splits, the
 * processes-to-threads split and the threads-to-variables split.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.frontend.ui.editor.EditorBreakpointSupport
import fleet.util.openmap.Key
import kotlinx.serialization.Serializable
import noria.ui.components.split.SplitState

/** Where a "debug" view is: there is one debug view, so the location holds nothing. */
@Serializable
object DebugViewLocation

object DebugSplitKeys {
  /**
   * There is one key per split and per orientation. The test shows a ratio dragged in the Bottom
   * panel is kept after the tab moves to Right and back.
   */
  val ThreadsToVariablesHorizontal = Key<SplitState, SharedInitialValuesDomain>("debug.threadsToVariables.horizontal")
  val ThreadsToVariablesVertical = Key<SplitState, SharedInitialValuesDomain>("debug.threadsToVariables.vertical")
  val ProcessesToThreadsHorizontal = Key<SplitState, SharedInitialValuesDomain>("debug.processesToThreads.horizontal")
  val ProcessesToThreadsVertical = Key<SplitState, SharedInitialValuesDomain>("debug.processesToThreads.vertical")
}

internal object InternalDebugDataKeys {
  val session = Key<DebugSessionEntity, Any>("debugSession")
}

/**
 * Has no members of its own; the test finds an instance of it stored after registerDebugView.
 */
class DebugEditorBreakpointSupport : EditorBreakpointSupport
