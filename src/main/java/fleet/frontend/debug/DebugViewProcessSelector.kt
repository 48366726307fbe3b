/*
 * Maps a pair of run node and string to its run node, dropping the string.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity

internal object DebugViewProcessSelector : (Pair<RunNodeEntity, String>) -> RunNodeEntity {
  override fun invoke(pair: Pair<RunNodeEntity, String>): RunNodeEntity = pair.first
}
