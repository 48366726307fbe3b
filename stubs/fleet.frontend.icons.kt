// Plain stand-in of the host editor's icons: an icon is known by its theme key.
package fleet.frontend.icons

import noria.model.ThemeKey

object IconKeys {
  val debugger = ThemeKey<String>("debugger")
  val resume = ThemeKey<String>("resume")
  val pause = ThemeKey<String>("pause")
  val restart = ThemeKey<String>("restart")
  val stop = ThemeKey<String>("stop")
  val stepOver = ThemeKey<String>("stepOver")
  val arrowDown = ThemeKey<String>("arrowDown")
  val arrowUp = ThemeKey<String>("arrowUp")
  val terminal = ThemeKey<String>("terminal")
}

/** The theme key of a debug value's icon name. */
fun String?.icon(): ThemeKey<String>? = this?.let { ThemeKey(it) }
