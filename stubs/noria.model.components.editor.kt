// Plain stand-in of the host editor's UI model: the key of an editor colour scheme entry.
package noria.model.components.editor

data class TextAttributesKey(val name: String)
