// Plain stand-in of the host editor's UI toolkit: a colour is the name of its theme colour with an alpha.
package androidx.compose.ui.graphics

data class Color(val name: String, val alpha: Float = 1f) {
  override fun toString() = if (alpha == 1f) name else "$name@$alpha"
}
