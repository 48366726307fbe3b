// Plain stand-in of the host editor's UI model: a tree path, from a node's own key up through its parents' keys.
package noria.model.components

data class TreePath(val key: Any, val parent: TreePath?) {
  override fun toString() = generateSequence(this) { it.parent }.map { it.key }.filter { it != Unit }.joinToString("/")
}

fun treePath(vararg keys: Any): TreePath = keys.dropLast(1).foldRight(TreePath(keys.last(), null)) { key, path -> TreePath(key, path) }
