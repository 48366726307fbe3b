// Plain stand-in of the host editor's entity database: an in-memory store of entities and their attributes.
package com.jetbrains.rhizomedb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private var lastEid = 0
private val entities = LinkedHashSet<Entity>()
internal val onNewEntity = ArrayList<(Entity) -> Unit>()

abstract class Entity {
  val eid = ++lastEid
  internal lateinit var type: EntityType<*>
  private val values = HashMap<Attribute<*, *>, Any?>()

  @Suppress("UNCHECKED_CAST")
  operator fun <V> get(attribute: Attribute<*, V>): V = (if (attribute in values) values[attribute] else attribute.default) as V

  operator fun <V> set(attribute: Attribute<*, V>, value: V) {
    values[attribute] = value
  }

  internal fun has(attribute: Attribute<*, *>) = attribute in values

  override fun toString() = "${javaClass.simpleName}#$eid"
}

/** An entity type: the companion of its entity class. */
open class EntityType<E : Entity>(internal val create: () -> E)

class Attribute<E : Entity, V>(name: String, internal val default: V? = null) : ReadOnlyProperty<E, V> {
  override fun getValue(thisRef: E, property: KProperty<*>): V = thisRef[this]
}

@Suppress("UNCHECKED_CAST")
fun <E : Entity> EntityType<E>.all(): List<E> = entities.filter { it.type === this } as List<E>

@Suppress("UNCHECKED_CAST")
fun <E : Entity, V> Attribute<E, V>.all(): List<Pair<E, V>> = entities.filter { it.has(this) }.map { it as E to it[this] }

fun <E : Entity, V> entities(attribute: Attribute<E, V>, value: V): List<E> =
  attribute.all().filter { it.second == value }.map { it.first }

fun <E : Entity, V> entityOnNonUniqueAttribute(attribute: Attribute<E, V>, value: V): E? = entities(attribute, value).firstOrNull()

fun Entity.exists() = this in entities

fun <E : Entity> E.takeIfExists(): E? = takeIf { it.exists() }

object ChangeScope {
  fun <E : Entity, V> set(entity: E, attribute: Attribute<E, V>, value: V) {
    entity[attribute] = value
  }

  fun <E : Entity> new(type: EntityType<E>, init: (E) -> Unit = {}): E = type.create().also { entity ->
    entity.type = type
    init(entity)
    entities += entity
    onNewEntity.toList().forEach { it(entity) }
  }

  fun delete(entity: Entity) {
    entities -= entity
  }
}

fun <T> change(f: ChangeScope.() -> T): T = ChangeScope.f()

/** Empties the store and forgets every listener, so that each test starts from nothing. */
fun clearStore() {
  entities.clear()
  onNewEntity.clear()
}
