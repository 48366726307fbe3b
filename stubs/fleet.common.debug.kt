// Plain stand-in of the host editor's debug model: sessions, suspensions, stacks, frames, variables and watches.
package fleet.common.debug

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.entityOnNonUniqueAttribute
import fleet.common.run.api.RunNodeEntity
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation

data class ChildrenSyncState(val error: String?) {
  val hasError get() = error != null
}

data class SourcePosition(val offset: Long)

data class ExpressionId(val id: String)

abstract class DebugEntity : Entity() {
  val valuePresentation by valuePresentationAttr
  val childrenSyncState by childrenSyncStateAttr

  companion object {
    val valuePresentationAttr = Attribute<DebugEntity, DebugValuePresentation?>("valuePresentation")
    val childrenSyncStateAttr = Attribute<DebugEntity, ChildrenSyncState?>("childrenSyncState")
  }
}

class DebugSessionEntity : Entity() {
  val parent by parentAttr
  val isRepl by isReplAttr

  companion object : EntityType<DebugSessionEntity>(::DebugSessionEntity) {
    val parentAttr = Attribute<DebugSessionEntity, RunNodeEntity?>("parent")
    val isReplAttr = Attribute<DebugSessionEntity, Boolean>("isRepl", false)
  }
}

class DebugSuspensionEntity : Entity() {
  companion object : EntityType<DebugSuspensionEntity>(::DebugSuspensionEntity) {
    val sessionAttr = Attribute<DebugSuspensionEntity, DebugSessionEntity>("session")
  }
}

class DebugStackEntity : DebugEntity() {
  val debugStackId by debugStackIdAttr

  companion object : EntityType<DebugStackEntity>(::DebugStackEntity) {
    val suspensionAttr = Attribute<DebugStackEntity, DebugSuspensionEntity>("suspension")
    val debugStackIdAttr = Attribute<DebugStackEntity, String>("debugStackId")
  }
}

class DebugStackFrameEntity : DebugEntity() {
  val stack by stackAttr
  val debugStackFrameId by debugStackFrameIdAttr
  val position by positionAttr

  companion object : EntityType<DebugStackFrameEntity>(::DebugStackFrameEntity) {
    val stackAttr = Attribute<DebugStackFrameEntity, DebugStackEntity>("stack")
    val debugStackFrameIdAttr = Attribute<DebugStackFrameEntity, String>("debugStackFrameId")
    val positionAttr = Attribute<DebugStackFrameEntity, SourcePosition?>("position")
  }
}

class DebugVariableEntity : DebugEntity() {
  val parent by parentAttr
  val presentation by presentationAttr

  companion object : EntityType<DebugVariableEntity>(::DebugVariableEntity) {
    val parentAttr = Attribute<DebugVariableEntity, DebugEntity>("parent")
    val presentationAttr = Attribute<DebugVariableEntity, DebugVariablePresentation>("presentation")
  }
}

class DebugWatchEntity : Entity() {
  val expressionId by expressionIdAttr
  val order by orderAttr

  companion object : EntityType<DebugWatchEntity>(::DebugWatchEntity) {
    val expressionIdAttr = Attribute<DebugWatchEntity, ExpressionId>("expressionId")
    val orderAttr = Attribute<DebugWatchEntity, Int>("order")
  }
}

class BoundDebugWatchEntity : DebugEntity() {
  val debugWatchEntity by debugWatchEntityAttr

  companion object : EntityType<BoundDebugWatchEntity>(::BoundDebugWatchEntity) {
    val sessionAttr = Attribute<BoundDebugWatchEntity, DebugSessionEntity>("session")
    val debugWatchEntityAttr = Attribute<BoundDebugWatchEntity, DebugWatchEntity>("debugWatchEntity")
  }
}

@get:JvmName("debugSessionOf")
val RunNodeEntity.debugSession: DebugSessionEntity? get() = entityOnNonUniqueAttribute(DebugSessionEntity.parentAttr, this)

/** The same value as [debugSession], in the form the compiled callers use. */
fun getDebugSession(runNode: RunNodeEntity) = runNode.debugSession

@get:JvmName("suspensionOf")
val DebugSessionEntity.suspension: DebugSuspensionEntity? get() = entityOnNonUniqueAttribute(DebugSuspensionEntity.sessionAttr, this)

fun getSuspension(session: DebugSessionEntity) = session.suspension
