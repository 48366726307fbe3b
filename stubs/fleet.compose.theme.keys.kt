// Plain stand-in of the host editor's theme: theme keys and a small editor colour scheme.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.Theme
import fleet.compose.theme.text.TextSpec
import noria.model.ThemeKey
import noria.model.components.editor.TextAttributesKey
import noria.model.editorScheme

object TextStyleKeys {
  val default = ThemeKey<TextSpec>("default")
  val defaultItalic = ThemeKey<TextSpec>("defaultItalic")
  val defaultSemiBold = ThemeKey<TextSpec>("defaultSemiBold")
}

object ThemeKeys {
  val textPrimary = ThemeKey<Color>("textPrimary")
  val textSecondary = ThemeKey<Color>("textSecondary")
  val textDangerous = ThemeKey<Color>("textDangerous")
}

class FontModifier(val bold: Boolean = false, val italic: Boolean = false, val semiBold: Boolean = false)

class EditorTextAttributes(val fontModifier: FontModifier?, val foregroundColor: Color?)

private val scheme = mapOf(
  editorScheme.string to EditorTextAttributes(null, Color("string")),
  editorScheme.number to EditorTextAttributes(null, Color("number")),
  editorScheme.boolean to EditorTextAttributes(FontModifier(semiBold = true), Color("boolean")),
  editorScheme.staticField to EditorTextAttributes(FontModifier(bold = true, italic = true), Color("staticField")),
  editorScheme.keyword to EditorTextAttributes(FontModifier(bold = true), Color("keyword")),
  editorScheme.comment to EditorTextAttributes(FontModifier(italic = true), Color("comment")),
)

fun Theme.textAttrs(key: TextAttributesKey) = scheme[key] ?: EditorTextAttributes(null, null)
