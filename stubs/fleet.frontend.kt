// Plain stand-in of the host editor's frontend: the values a view reads from the window it is drawn in.
package fleet.frontend

import fleet.kernel.plugins.PluginScope
import noria.Local

val localPluginScope = Local<PluginScope>()
