// Plain stand-in of the host editor's utilities: a typed key, known by its name.
package fleet.util.openmap

class Key<V : Any, D>(private val name: String) {
  override fun toString() = name
}
