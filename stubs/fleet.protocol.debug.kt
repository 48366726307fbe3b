// Plain stand-in of the host editor's debug protocol: how a debugger presents its values.
package fleet.protocol.debug

data class DebugValuePresentation(val title: String?, val icon: String? = null)

data class DebugVariablePresentation(val name: String?, val separator: String?, val variableType: String?, val value: String?)

enum class TextStyle { Plain, Italic, Bold }

enum class TextColor { Primary, Secondary, Error }

sealed class TextAttributes {
  object Default : TextAttributes()
  object String : TextAttributes()
  object Number : TextAttributes()
  object Boolean : TextAttributes()
  object Enum : TextAttributes()
  object Keyword : TextAttributes()
  object Comment : TextAttributes()
  data class Custom(val style: TextStyle, val color: TextColor) : TextAttributes()
}
