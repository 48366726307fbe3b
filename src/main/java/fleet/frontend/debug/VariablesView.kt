/*
 * Draws the variables pane for one session inside the given modifier. The nested row function
 * draws an entity, then recurses into every variable whose parent it is, so each subtree is drawn
 * depth-first. "Top frame" means the first stack found for the suspension and that stack's first
 * frame. A running session therefore shows only its watches.
 */
package fleet.frontend.debug

import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.entities
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.getSuspension
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeItemOpts
import noria.ui.withModifier

/**
 * The watches of a suspended session, then the variables of its top frame; a nested variable follows its parent.
 */
internal fun VariablesView(uiContext: NoriaContext, viewEntity: ViewEntity<*>, debugSession: DebugSessionEntity, modifier: Modifier) {
  // Because a variable's parent can be any DebugEntity, watches can also have children drawn under
  // them. For example, n with a child m draws n:1 and then m:null/n:1.
  fun row(entity: DebugEntity) {
    uiContext.debugValueCellRenderer(entity.toTreePath()!!, TreeItemOpts(), entity)
    entities(DebugVariableEntity.parentAttr, entity).forEach(::row)
  }

  uiContext.withModifier(modifier) {
    entities(BoundDebugWatchEntity.sessionAttr, debugSession).forEach(::row)
    // A null at any step (no suspension, no stack, no frame) skips the variables and leaves only
    // the watch rows.
    val topStack = getSuspension(debugSession)?.let { entities(DebugStackEntity.suspensionAttr, it).firstOrNull() }
    val topFrame = topStack?.let { entities(DebugStackFrameEntity.stackAttr, it).firstOrNull() }
    topFrame?.let { entities(DebugVariableEntity.parentAttr, it).forEach(::row) }
  }
}
