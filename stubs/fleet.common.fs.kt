// Plain stand-in of the host editor's workspace model: an open folder.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

class SharedWorkspaceRootEntity : Entity() {
  companion object : EntityType<SharedWorkspaceRootEntity>(::SharedWorkspaceRootEntity)
}
