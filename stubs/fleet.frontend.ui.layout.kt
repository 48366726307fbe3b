// Plain stand-in of the host editor's tab layout: the placeholder of an empty tab.
package fleet.frontend.ui.layout

import noria.line
import noria.model.ThemeKey

fun defaultTabPlaceholder(iconKey: ThemeKey<String>, title: String, text: String, buttons: () -> Unit) =
  line("placeholder $iconKey \"$title\" \"$text\"", buttons)
