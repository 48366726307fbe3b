// Plain stand-in of the host editor's tree view: a line a row, with its path, and what the row draws under it.
package noria.ui.components.tree

import androidx.compose.ui.Modifier
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.util.UID
import noria.NoriaContext
import noria.model.components.TreePath

class TreeItem<T>(val key: T, val id: UID, val expandable: Boolean, val decoration: NoriaContext.(TreePath, TreeItemOpts) -> Unit)

/** How a row is drawn: [matcher] is the speed search text, if any. */
class TreeItemOpts(val matcher: String? = null)

fun defaultTreeItemDecorationModifier(): Modifier = Modifier

fun NoriaContext.TreeItemDecoration(path: TreePath, opts: TreeItemOpts, onClick: (TreePath, TreeItemOpts) -> Unit, modifier: Modifier,
                                    content: NoriaContext.(TreePath, TreeItemOpts, ItemCellColors) -> Unit) =
  line("tree item $path") { content(path, opts, ItemCellColors(getTheme()[ThemeKeys.textPrimary], getTheme()[ThemeKeys.textSecondary])) }
