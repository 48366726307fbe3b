// Plain stand-in of the host editor's components: each writes one line of the outline instead of drawing.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.foundation.FocusData
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextSpec
import noria.line
import noria.model.ThemeKey

class ItemCellColors(val text: Color, val secondaryText: Color)

class StyledText(val text: String, val color: Color)

fun buildStringWithMatcher(text: String, matcher: String?, style: ThemeKey<TextSpec>, color: Color) = StyledText(text, color)

fun UiText(text: String, color: Color? = null, style: ThemeKey<TextSpec> = TextStyleKeys.default, modifier: Modifier = Modifier) =
  line("text \"$text\" $style" + (color?.let { " $it" } ?: ""))

fun UiText(text: StyledText, style: ThemeKey<TextSpec>) = UiText(text.text, text.color, style)

fun Icon(key: ThemeKey<String>) = line("icon $key")

fun ToolbarActionButton(text: String, actionId: String, icon: ThemeKey<String>, enabled: Boolean, modifier: Modifier) =
  line("button \"$text\" $actionId ${if (enabled) "enabled" else "disabled"} " +
       modifier.elements.filterIsInstance<FocusData>().flatMap { it.values.entries })

fun withTooltip(title: String, content: () -> Unit) = line("tooltip \"$title\"", content)
