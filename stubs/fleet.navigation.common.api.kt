// Plain stand-in of the host editor's navigation: the id of a view type.
package fleet.navigation.common.api

data class ViewTypeId<L>(val id: String)
