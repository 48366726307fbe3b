// Plain stand-in of the host editor's editor: where a plugin hands in its breakpoint support.
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

interface EditorBreakpointSupport

class EditorBreakpointSupportEntity : Entity() {
  companion object : EntityType<EditorBreakpointSupportEntity>(::EditorBreakpointSupportEntity) {
    val editorBreakpointSupportAttr = Attribute<EditorBreakpointSupportEntity, EditorBreakpointSupport>("editorBreakpointSupport")
  }
}
