/*
 * Tree item renderer that shows one fixed string as UiText and ignores the tree path and the item
 * options.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class DebugViewUiTextItem(
  private val text: String,
) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    Runtime.enterScope(context, 383)
    UiText(
      text
    )
    Runtime.exitScope(context)
  }

}
