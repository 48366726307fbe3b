/*
 * Callback that turns a focus change into an asynchronous database change: each call schedules a
 * DebugViewFocusPlaceWriter for this debug view, passing the new focus place, which may be null.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.PluginScope
import noria.ClosureContext

internal class DebugViewFocusPlaceChangeHandler(
  private val pluginScope: PluginScope,
  private val debugViewEntity: DebugViewEntity,
) : (ClosureContext, DebugViewFocusPlace?) -> Unit {
  override fun invoke(closureContext: ClosureContext, newFocusState: DebugViewFocusPlace?) {
    pluginScope.changeAsync(DebugViewFocusPlaceWriter(debugViewEntity, newFocusState))
  }
}
