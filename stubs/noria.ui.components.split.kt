// Plain stand-in of the host editor's split view: a line with direction and ratio, then its two panes; a drag can be fired.
package noria.ui.components.split

import noria.NoriaContext
import noria.StateCell

enum class SplitDirection { HORIZONTAL, VERTICAL }

sealed class StretchPolicy {
  data class Ratio(val ratio: Float, val minRatio: Float) : StretchPolicy()
}

data class SplitState(val ratio: Float) {
  companion object {
    fun fromPolicy(policy: StretchPolicy.Ratio) = SplitState(policy.ratio)
  }
}

class SplitModel

class SplitContext internal constructor(private val context: NoriaContext) {
  fun first(content: (NoriaContext) -> Unit) = context.line("first") { content(context) }

  fun second(content: (NoriaContext) -> Unit) = context.line("second") { content(context) }
}

fun NoriaContext.splitView(direction: SplitDirection, stretchPolicy: StretchPolicy, splitState: StateCell<SplitState>,
                           content: (SplitContext, SplitModel) -> Unit) {
  splits += splitState
  line("split $direction ${splitState.value.ratio}") { content(SplitContext(this), SplitModel()) }
}
