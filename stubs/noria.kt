// Plain stand-in of the host editor's UI runtime: no drawing; each UI call writes one line of an indented text outline,
// and what a user can do in what was drawn is kept so that a caller can fire it.
package noria

import noria.impl.Runtime
import noria.ui.components.split.SplitState

interface ReadScope

interface ClosureContext

class Local<T>

interface StateCell<T> {
  var value: T
}

class NoriaContext internal constructor(private val locals: Map<Local<*>, Any?>) : ReadScope, ClosureContext {
  private val text = StringBuilder()
  private var depth = 0
  internal val listItems = HashMap<Any, () -> Unit>()
  internal val splits = ArrayList<StateCell<SplitState>>()
  internal val focusGroups = HashSet<Any>()
  internal var onFocus: () -> Boolean = { false }
  internal var onFocusMove: (Any?) -> Unit = {}

  /** What was drawn: a line a UI call, what a call holds indented under it. */
  val outline: String get() = text.toString()

  @Suppress("UNCHECKED_CAST")
  fun <T> getCurrent(local: Local<T>): T = locals[local] as T

  internal fun line(line: String, content: () -> Unit = {}) {
    text.append("  ".repeat(depth)).appendLine(line)
    depth++
    content()
    depth--
  }

  /** A click on the list item [item]. */
  fun select(item: Any) = listItems.getValue(item)()

  /** Focus entering the view; false when nothing may take it. */
  fun focus() = onFocus()

  /** Focus moving to [place]: into the focus group of that place when one was drawn, else out of every group. */
  fun moveFocus(place: Any?) = onFocusMove(place.takeIf { it in focusGroups })

  /** A drag of the splitter drawn [index]th to [ratio]. */
  fun drag(index: Int, ratio: Float) {
    splits[index].value = SplitState(ratio)
  }
}

/** Draws [content] into a new outline, with the [locals] that the window provides. */
fun draw(vararg locals: Pair<Local<*>, Any?>, content: NoriaContext.() -> Unit): NoriaContext =
  NoriaContext(mapOf(*locals)).also {
    Runtime.current = it
    it.content()
  }

internal fun line(line: String, content: () -> Unit = {}) = Runtime.current.line(line, content)

fun <T> NoriaContext.memo(compute: (NoriaContext) -> T): T = compute(this)

fun <T> NoriaContext.remember(compute: () -> T): T = compute()
