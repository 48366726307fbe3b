// Plain stand-in of the host editor's UI model: theme keys, common actions and the editor colour scheme's keys.
package noria.model

import noria.model.components.editor.TextAttributesKey

data class ThemeKey<T>(val name: String) {
  override fun toString() = name
}

enum class CommonTrigger(val id: String, val text: String) { Open("open", "Open") }

enum class FleetActionIds(val id: String) { ShowGotoRunPanel("run.showGotoRunPanel") }

@Suppress("ClassName")
object editorScheme {
  val text = TextAttributesKey("text")
  val string = TextAttributesKey("string")
  val number = TextAttributesKey("number")
  val boolean = TextAttributesKey("boolean")
  val staticField = TextAttributesKey("staticField")
  val keyword = TextAttributesKey("keyword")
  val comment = TextAttributesKey("comment")
}
