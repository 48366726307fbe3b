// Plain stand-in of the host editor's UI toolkit: a marker; no compiler plugin, so marked functions are ordinary ones.
package androidx.compose.runtime

annotation class Composable
