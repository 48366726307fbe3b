// Plain stand-in of the host editor's theme: a text style, known by its theme key.
package fleet.compose.theme.text

class TextSpec
