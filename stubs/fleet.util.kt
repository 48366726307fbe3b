// Plain stand-in of the host editor's utilities: unique ids.
package fleet.util

import java.util.UUID

data class UID(val value: String) {
  companion object {
    fun random() = UID(UUID.randomUUID().toString())
  }
}
