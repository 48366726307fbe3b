// The example plays the host editor's part: it builds processes and debug sessions from its arguments, registers the
// debug view, opens a "debug" tab, selects the first process as a run start does, prints the outline of what the view
// draws, then applies each user event and prints the outline again.
package fleet.frontend.debug.example

import com.jetbrains.rhizomedb.change
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.SourcePosition
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.frontend.debug.DebugViewFocusPlace
import fleet.frontend.debug.DebugViewLocation
import fleet.frontend.debug.DebugViewTypeId
import fleet.frontend.debug.registerDebugView
import fleet.frontend.debug.selectInRunViews
import fleet.frontend.layout.WindowPanel
import fleet.frontend.navigation.openView
import fleet.frontend.navigation.render
import fleet.frontend.run.api.DebugConsole
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation
import kotlinx.coroutines.runBlocking

/** The host with one open "debug" tab, built from the example's arguments (all but the events). */
class ExampleHost(args: List<String>) {
  val contribution = ContributionScope(PluginScope())
  /**
   * Keeps argument order, which sets which process is selected first. A repeated name keeps only
   * the later node here, though both nodes stay in the store.
   */
  val processes = LinkedHashMap<String, RunNodeEntity>()

  init {
    change {
      // With a workspace root present, the test shows the empty view offers "Run & Debug" instead
      // of "Open a folder".
      if ("--folder" in args) new(SharedWorkspaceRootEntity)
      for (spec in args.filterNot { it.startsWith("--") }) {
        // Two empty strings are appended so the destructuring always finds three parts. For
        // example, "worker" gives ("worker", "", ""). With limit 3, "api:suspended:a=1:2" keeps
        // "a=1:2" whole as the variables part.
        val (name, kind, variables) = (spec.split(":", limit = 3) + listOf("", "")).take(3)
        val node = new(RunNodeEntity) { it[RunNodeEntity.titleAttr] = name }
        val session = new(DebugSessionEntity) {
          it[DebugSessionEntity.parentAttr] = node
          // Only "repl" marks a REPL and only "suspended" adds a suspension. Any other kind,
          // including an empty one, is a plain running session.
          it[DebugSessionEntity.isReplAttr] = kind == "repl"
        }
        // The stack and frame both get the id "1" and the frame sits at offset 0. The tests read
        // these as the paths 1 and 1/1 and as a position that is not dimmed.
        if (kind == "suspended") {
          val suspension = new(DebugSuspensionEntity) { it[DebugSuspensionEntity.sessionAttr] = session }
          val stack = new(DebugStackEntity) {
            it[DebugStackEntity.suspensionAttr] = suspension
            it[DebugStackEntity.debugStackIdAttr] = "1"
            it[DebugEntity.valuePresentationAttr] = DebugValuePresentation("Thread main", "thread")
          }
          val frame = new(DebugStackFrameEntity) {
            it[DebugStackFrameEntity.stackAttr] = stack
            it[DebugStackFrameEntity.debugStackFrameIdAttr] = "1"
            it[DebugStackFrameEntity.positionAttr] = SourcePosition(0)
            it[DebugEntity.valuePresentationAttr] = DebugValuePresentation("main()", "frame")
          }
          // Empty parts are dropped, so "n=1,,m" yields the two variables n and m.
          for (variable in variables.split(",").filter { it.isNotEmpty() }) {
            // The name is the text before the first "=" and the value the text after it. A part
            // with no "=", such as "m", becomes name "m" with an empty value.
            val (varName, value) = variable.substringBefore("=") to variable.substringAfter("=", "")
            new(DebugVariableEntity) {
              it[DebugVariableEntity.parentAttr] = frame
              it[DebugVariableEntity.presentationAttr] = DebugVariablePresentation(varName, " = ", null, value)
              it[DebugEntity.valuePresentationAttr] = DebugValuePresentation("$varName = $value", "variable")
            }
          }
        }
        processes[name] = node
      }
    }
    // Registered after the sessions exist. The test shows every session, created before or after
    // this point, ends up with exactly one layout entity.
    contribution.registerDebugView()
  }

  /**
   * Declared between the two init blocks, so Kotlin runs it after the store is filled and the view
   * registered, and before the first render.
   */
  val tab = contribution.openView(DebugViewTypeId, DebugViewLocation, if ("--bottom" in args) WindowPanel.Bottom else WindowPanel.Right)

  init {
    // Draws the tab before selecting. The tests then find the first process as the view's cursor
    // once the host is built.
    render()
    // Called inside runBlocking, so construction waits for it to finish. With no process specs,
    // nothing is selected.
    processes.values.firstOrNull()?.let { runBlocking { it.selectInRunViews() } }
  }

  /**
   * Draws from the current store each time it is called. main calls it for every printed outline
   * and before every event, so events act on an up-to-date drawing.
   */
  fun render() = contribution.render(tab)
}

fun main(args: Array<String>) {
  val hostArgs = ArrayList<String>()
  val events = ArrayList<Pair<String, String>>()
  val iterator = args.iterator()
  // --select and --focus take the next argument as their value; every other argument, flags
  // included, goes to the host. For example, ["a", "--select", "a", "--bottom"] gives the host
  // ["a", "--bottom"] and the events [(--select, a)]. A flag in last place makes next() throw.
  for (arg in iterator) if (arg == "--select" || arg == "--focus") events += arg to iterator.next() else hostArgs += arg
  val host = ExampleHost(hostArgs)
  // Prints the title, the outline, then the console's selected notebook title, or null when none
  // is selected.
  fun show(title: String) = println("== $title\n${host.render().outline}debug console notebook: ${DebugConsole.selectedNotebook?.title}\n")
  show("opened")
  for ((event, value) in events) {
    val view = host.render()
    // An unknown name fails with an IllegalArgumentException carrying "no process named" and the
    // name.
    if (event == "--select") view.select(requireNotNull(host.processes[value]) { "no process named $value" })
    else {
      view.focus()
      // valueOf accepts only the exact names Sessions and Watches and throws on anything else.
      view.moveFocus(DebugViewFocusPlace.valueOf(value))
    }
    show("$event $value")
  }
}
