// Plain stand-in of the host editor's window layout: the panel a view is shown in.
package fleet.frontend.layout

import fleet.frontend.navigation.ViewEntity

enum class WindowPanel { Right, Bottom }

fun isInPanel(view: ViewEntity<*>, panel: WindowPanel) = view.panel == panel
