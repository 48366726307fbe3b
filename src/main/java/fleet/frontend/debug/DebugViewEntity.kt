/*
 * Keeps the debug view's state in the entity store: per open tab, a list state whose cursor is the
 * selected run node, and per debug session, the focus place last used. Selecting a process
 * overwrites the list state of every debug view at once, so all open debug tabs show the same
 * node. The debug console's notebook is a separate global field, set by its own function.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.all
import com.jetbrains.rhizomedb.change
import fleet.common.debug.DebugSessionEntity
import fleet.common.run.api.RunNodeEntity
import fleet.frontend.run.api.DebugConsole
import kotlinx.collections.immutable.persistentHashSetOf
import noria.ui.components.list.ListState

/**
 * The state of one open debug tab: its process list. The selected run node is that list's cursor.
 */
class DebugViewEntity : Entity() {
  val processesListState by processesListStateAttr
  /**
   * A null cursor, or a cursor that is not a RunNodeEntity, gives null here rather than failing
   * the cast.
   */
  val selectedRunNode: RunNodeEntity? get() = processesListState.cursor as? RunNodeEntity

  companion object : EntityType<DebugViewEntity>(::DebugViewEntity) {
    /**
     * The default has no cursor and an empty selection, so a view that was never written to has no
     * selected node.
     */
    val processesListStateAttr =
      Attribute<DebugViewEntity, ListState>("processesListState", ListState(null, persistentHashSetOf()))
  }
}

fun getSelectedRunNode(debugViewEntity: DebugViewEntity): RunNodeEntity? = debugViewEntity.selectedRunNode

enum class DebugViewFocusPlace { Sessions, Watches }

/**
 * The layout of one debug session: where the focus was in the debug view while the session was selected.
 */
class DebugSessionLayoutEntity : Entity() {
  val focusPlace by focusPlaceAttr

  companion object : EntityType<DebugSessionLayoutEntity>(::DebugSessionLayoutEntity) {
    val sessionAttr = Attribute<DebugSessionLayoutEntity, DebugSessionEntity>("session")
    val focusPlaceAttr = Attribute<DebugSessionLayoutEntity, DebugViewFocusPlace?>("focusPlace")

    /**
     * Runs its own change block, so it can be called outside one and returns the new layout.
     */
    fun create(session: DebugSessionEntity): DebugSessionLayoutEntity = change {
      new(DebugSessionLayoutEntity) { it[sessionAttr] = session }
    }
  }
}

fun selectProcessInDebugView(runNode: RunNodeEntity) {
  change {
    // Replaces both the cursor and the selection with this one node in every view, dropping any
    // earlier multi-selection.
    DebugViewEntity.all().forEach { set(it, DebugViewEntity.processesListStateAttr, ListState(runNode, persistentHashSetOf(runNode))) }
  }
}

fun selectNotebookInDebugConsole(runNode: RunNodeEntity) {
  // A global field outside the store, so clearing the store leaves it set; the tests reset it by
  // hand.
  DebugConsole.selectedNotebook = runNode
}
