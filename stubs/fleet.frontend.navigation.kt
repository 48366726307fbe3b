// Plain stand-in of the host editor's navigation: view types, opened views (tabs) and their drawing.
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.change
import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.WindowPanel
import fleet.frontend.localPluginScope
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.KSerializer
import noria.NoriaContext
import noria.draw

class ViewEntity<L> : Entity() {
  val panel by panelAttr

  companion object : EntityType<ViewEntity<*>>({ ViewEntity<Any?>() }) {
    val typeIdAttr = Attribute<ViewEntity<*>, ViewTypeId<*>>("typeId")
    val locationAttr = Attribute<ViewEntity<*>, Any?>("location")
    val panelAttr = Attribute<ViewEntity<*>, WindowPanel>("panel")
  }
}

private val requiredEntities = HashMap<List<Any?>, Entity>()

class ContentScope<L>(val value: L) {
  /** The entities of [type] that the view needs: made the first time it asks, then the same ones while they exist. */
  @Suppress("UNCHECKED_CAST")
  fun <E : Entity> requireEntities(type: EntityType<E>, value: Any?, viewType: EntityType<*>, view: Entity): List<E> =
    listOfNotNull(requiredEntities.getOrPut(listOf(type, value, viewType, view)) { change { new(type) } }.takeIfExists() as E?)
}

class ViewType<L> internal constructor() {
  internal var anchor: NoriaContext.(ContentScope<L>, ViewEntity<*>) -> Unit = { _, _ -> }

  fun renderViewAnchor(render: NoriaContext.(ContentScope<L>, ViewEntity<*>) -> Unit) {
    anchor = render
  }
}

fun <L> ContributionScope.viewType(id: ViewTypeId<L>, serializer: KSerializer<L>, body: ViewType<L>.() -> Unit) {
  viewTypes[id] = ViewType<L>().apply(body)
}

/** Opens a view (a tab) of the registered type [id] at [location] in [panel]. */
fun <L> ContributionScope.openView(id: ViewTypeId<L>, location: L, panel: WindowPanel): ViewEntity<*> = change {
  new(ViewEntity) {
    it[ViewEntity.typeIdAttr] = id
    it[ViewEntity.locationAttr] = location
    it[ViewEntity.panelAttr] = panel
  }
}

/** Draws [view] through its type's anchor, and gives what was drawn. */
@Suppress("UNCHECKED_CAST")
fun ContributionScope.render(view: ViewEntity<*>): NoriaContext {
  val type = viewTypes.getValue(view[ViewEntity.typeIdAttr]) as ViewType<Any?>
  return draw(localPluginScope to pluginScope) { type.anchor(this, ContentScope(view[ViewEntity.locationAttr]), view) }
}
