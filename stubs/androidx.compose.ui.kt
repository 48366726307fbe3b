// Plain stand-in of the host editor's UI toolkit: a modifier is a list of elements that the outline reads.
package androidx.compose.ui

import noria.NoriaContext

open class Modifier internal constructor(internal val elements: List<Any>) {
  /**
   * Appends one element; Compose's then joins two modifiers instead.
   */
  internal fun then(element: Any): Modifier = Modifier(elements + element)

  companion object : Modifier(emptyList())
}

/** A modifier element that wraps the content it is applied to. */
internal fun interface ModifierWrapper {
  fun wrap(context: NoriaContext, content: () -> Unit)
}

object Alignment {
  enum class Vertical { Center }

  val CenterVertically = Vertical.Center
}
