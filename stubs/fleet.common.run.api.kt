// Plain stand-in of the host editor's run model: run nodes (processes) and the requests that started them.
package fleet.common.run.api

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

class RunNodeEntity : Entity() {
  val title by titleAttr
  val parent by parentAttr

  companion object : EntityType<RunNodeEntity>(::RunNodeEntity) {
    val titleAttr = Attribute<RunNodeEntity, String>("title")
    val parentAttr = Attribute<RunNodeEntity, RunNodeEntity?>("parent")
    val requestAttr = Attribute<RunNodeEntity, RunRequestEntity?>("request")
  }
}

class RunRequestEntity : Entity() {
  val isHidden by isHiddenAttr

  companion object : EntityType<RunRequestEntity>(::RunRequestEntity) {
    val isHiddenAttr = Attribute<RunRequestEntity, Boolean>("isHidden", false)
  }
}

val RunNodeEntity.root: RunNodeEntity get() = parent?.root ?: this

fun RunNodeEntity.requestEntity(): RunRequestEntity? = this[RunNodeEntity.requestAttr]
