// Plain stand-in of the host editor's actions: their ids.
package fleet.frontend.ui.triggers

enum class DebugActionIds(val id: String) {
  Resume("debug.resume"),
  Pause("debug.pause"),
  Stop("debug.stop"),
  StepOver("debug.stepOver"),
  StepInto("debug.stepInto"),
  StepOut("debug.stepOut"),
  JumpToDebugConsole("debug.jumpToDebugConsole"),
}

enum class RunActionId(val id: String) { Rerun("run.rerun") }
