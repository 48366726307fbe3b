// Plain stand-in of the host editor's UI runtime: scopes and closures are plain; it knows the outline being drawn.
package noria.impl

import noria.NoriaContext

object Runtime {
  internal lateinit var current: NoriaContext

  fun enterScope(context: NoriaContext, id: Int) {}

  fun exitScope(context: NoriaContext) {}

  fun <T> closure(keys: Array<Any?>, content: T): T = content
}
