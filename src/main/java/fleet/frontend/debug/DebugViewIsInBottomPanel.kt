package fleet.frontend.debug

import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.isInPanel
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext

internal class DebugViewIsInBottomPanel(
  private val viewEntity: ViewEntity<*>,
) : (NoriaContext) -> Boolean {
  /**
   * context is unused. The result depends only on viewEntity's panel.
   */
  override fun invoke(context: NoriaContext): Boolean = isInPanel(viewEntity, WindowPanel.Bottom)
}
