// Plain stand-in of the host editor's components: action buttons write a line of the outline.
package fleet.frontend.ui.components

import noria.line
import noria.model.CommonTrigger

enum class ShortcutHintPosition { Inline }

fun actionButton(actionId: String, text: String, shortcutHintPosition: ShortcutHintPosition) =
  line("button \"$text\" $actionId")

fun actionButton(trigger: CommonTrigger, shortcutHintPosition: ShortcutHintPosition) =
  actionButton(trigger.id, trigger.text, shortcutHintPosition)
