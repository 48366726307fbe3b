// Plain stand-in of the host editor's theme: each theme colour is named by its key; the contrast is a setting.
package fleet.compose.theme

import androidx.compose.ui.graphics.Color
import noria.model.ThemeKey

object Theme {
  var contrast = 1f

  operator fun get(key: ThemeKey<Color>) = Color(key.name)
}

fun getTheme() = Theme

fun getContrast() = Theme.contrast
