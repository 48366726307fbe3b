/*
 * Tests the debug view end to end: ExampleHost fills the in-memory store and opens a tab, and draw
 * produces an outline that is matched as exact text or with regexes. The store and the console's
 * notebook are shared globals, so every test starts by clearing both. Several tests delete
 * entities after drawing to check that readers fall back to defaults and that writers drop their
 * changes. Helpers shrink the toolbar outline to Label+ and Label- words and draw single value
 * rows at a fixed path.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.all
import com.jetbrains.rhizomedb.change
import com.jetbrains.rhizomedb.clearStore
import com.jetbrains.rhizomedb.entities
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugWatchEntity
import fleet.common.debug.ExpressionId
import fleet.common.debug.SourcePosition
import fleet.common.debug.debugSession
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunRequestEntity
import fleet.compose.theme.Theme
import fleet.frontend.debug.example.ExampleHost
import fleet.frontend.layout.WindowPanel
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.run.api.DebugConsole
import fleet.frontend.ui.editor.EditorBreakpointSupportEntity
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.TextAttributes
import fleet.protocol.debug.TextColor
import fleet.protocol.debug.TextStyle
import kotlinx.collections.immutable.persistentHashSetOf
import noria.draw
import noria.model.components.TreePath
import noria.model.components.treePath
import noria.ui.components.list.ListState
import noria.ui.components.tree.TreeItemOpts
import org.junit.jupiter.api.BeforeEach
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class DebugViewTest {
  @BeforeEach
  fun emptyStore() {
    // Without this, entities left by earlier tests would break the single() and all() checks.
    clearStore()
    // clearStore does not reach this field, since it lives outside the store.
    DebugConsole.selectedNotebook = null
  }

  /**
   * Each call adds another host with its own tab to the same store, so one test can hold two
   * views.
   */
  private fun host(vararg args: String) = ExampleHost(args.toList())

  private fun ExampleHost.node(name: String) = processes.getValue(name)

  /** The toolbar of [session] as "Label+" (enabled) or "Label-" words, then its focus data. */
  private fun buttons(session: DebugSessionEntity): String {
    // Each non-blank outline line is one button. The regex takes the quoted label and the first
    // letter after the action id: the line `button "Resume" debug.resume disabled` gives Resume
    // and d, so it becomes "Resume-". Only "e" counts as enabled.
    val lines = draw { debugActionButtons(session) }.outline.lines().filter { it.isNotEmpty() }
    // The focus data is copied from the first line, starting at its "[", for example
    // "[debugSession=…, runNode=…]".
    return lines.joinToString(" ") { Regex("\"(.+)\" \\S+ (\\w)").find(it)!!.groupValues.let { (_, label, state) -> label + if (state == "e") "+" else "-" } } +
           " [" + lines.first().substringAfter("[")
  }

  /**
   * The parent can be any DebugEntity, so passing another variable nests under it.
   */
  private fun variable(parent: DebugEntity, name: String) = change {
    new(DebugVariableEntity) {
      it[DebugVariableEntity.parentAttr] = parent
      it[DebugVariableEntity.presentationAttr] = DebugVariablePresentation(name, null, null, null)
      it[DebugEntity.valuePresentationAttr] = DebugValuePresentation(name)
    }
  }

  /**
   * The fixed path "p" makes every drawn row start with "tree item p".
   */
  private fun row(entity: DebugEntity) = draw { debugValueCellRenderer(treePath("p", Unit), TreeItemOpts(), entity) }.outline

  @Test
  fun `registration gives every session one layout entity and stores the breakpoint support`() {
    val host = host("a")
    // This session is made after registration, yet both sessions count one layout each.
    change { new(DebugSessionEntity) }
    assertEquals(listOf(1, 1), DebugSessionEntity.all().map { entities(DebugSessionLayoutEntity.sessionAttr, it).size })
    assertIs<DebugEditorBreakpointSupport>(EditorBreakpointSupportEntity.all().single()[EditorBreakpointSupportEntity.editorBreakpointSupportAttr])
    assertContains(host.render().outline, "text \"a\"")
  }

  @Test
  fun `with no debugged process the view asks to open a folder, or with one open to run and debug`() {
    val host = host()
    // A run node without a session does not count as debugged, so the placeholder stays.
    change { new(RunNodeEntity) { it[RunNodeEntity.titleAttr] = "no session" } }
    // With no workspace root, the placeholder offers only an Open button.
    assertEquals("placeholder debugger \"Debug\" \"Open a folder to create run configurations\"\n  button \"Open\" open\n", host.render().outline)
    assertContains(host("--folder").render().outline,
                   "\"Create new or run existing configuration to debug your code\"\n  button \"Run & Debug\" run.showGotoRunPanel")
  }

  @Test
  fun `processes with a session are listed in order under the toolbar, split by panel`() {
    val host = host("b", "a")
    change { new(RunNodeEntity) { it[RunNodeEntity.titleAttr] = "no session" } }
    val outline = host.render().outline
    // \1 captures the indent of the toolbar row, so the split must sit at that same depth. That
    // makes the split a sibling of the toolbar inside the column; in the Right panel it is
    // VERTICAL with a ratio of 0.4.
    assertContains(outline, Regex("column\n(\\s+)row\n\\s+text \"Processes\" defaultSemiBold\n\\s+row\n\\s+button \"Resume\"[^\n]*\n(\\1 .*\n)*\\1split VERTICAL 0.4"))
    // The list follows argument order (b, then a), not alphabetical order, and leaves out the node
    // without a session.
    assertEquals(listOf("b", "a"), Regex("item.*\n\\s+text \"(.+)\"").findAll(outline).map { it.groupValues[1] }.toList())
    // In the Bottom panel the split turns HORIZONTAL with a ratio of 0.3.
    assertContains(host("--bottom", "c").render().outline, "column\n    row\n      text \"Processes\" defaultSemiBold\n(    .*\n)*    split HORIZONTAL 0.3".toRegex())
  }

  @Test
  fun `a suspended session shows threads beside the process list, watches and variables in the second pane, a running one its toolbar`() {
    val host = host("api:suspended:n=1", "worker")
    // The nested variable m has a null value, so its path reads m:null/n:1.
    variable(DebugVariableEntity.all().single(), "m")
    // The watch's path comes from its expression id and order: "e" and 0 give e:0.
    val watch = change { new(DebugWatchEntity) { it[DebugWatchEntity.expressionIdAttr] = ExpressionId("e"); it[DebugWatchEntity.orderAttr] = 0 } }
    change {
      new(BoundDebugWatchEntity) {
        it[BoundDebugWatchEntity.sessionAttr] = host.node("api").debugSession!!
        it[BoundDebugWatchEntity.debugWatchEntityAttr] = watch
        it[DebugEntity.valuePresentationAttr] = DebugValuePresentation("e = 2")
      }
    }
    // The first second pane holds stack 1 and frame 1/1. A later second pane holds the Watches
    // focus group: watch e:0, then n:1, then its child m.
    assertContains(host.render().outline, Regex("list[\\s\\S]*second\n\\s+tree item 1\n[\\s\\S]*tree item 1/1\n[\\s\\S]*second\n\\s+" +
                                                "focus group Watches\n\\s+tree item e:0\n[\\s\\S]*tree item n:1\n[\\s\\S]*tree item m:null/n:1\n"))
    host.render().select(host.node("worker"))
    // A running session's panes are empty and its toolbar shows Resume disabled.
    assertContains(host.render().outline, Regex("text \"worker\".*\n\\s+second\n\\s+second\n\\s+column\n\\s+row\n\\s+button \"Resume\" debug.resume disabled"))
  }

  @Test
  fun `a focus move to Watches is stored on the selected session's layout and read back, a move out of the groups as Sessions`() {
    val host = host("api:suspended")
    val drawn = host.render()
    assertContains(drawn.outline, "focus place Sessions")
    drawn.moveFocus(DebugViewFocusPlace.Watches)
    assertEquals(DebugViewFocusPlace.Watches, DebugSessionLayoutEntity.all().single().focusPlace)
    assertContains(host.render().outline, "focus place Watches")
    drawn.moveFocus(DebugViewFocusPlace.Sessions)
    assertContains(host.render().outline, "focus place Sessions")
  }

  @Test
  fun `the focus place is Sessions when the layout or the view is missing, and no layout is made for it`() {
    host("api:suspended")
    val view = DebugViewEntity.all().single()
    val layout = DebugSessionLayoutEntity.all().single()
    // The deleted layout still holds Watches in the store's object. The reader must ignore it and
    // answer Sessions.
    change { set(layout, DebugSessionLayoutEntity.focusPlaceAttr, DebugViewFocusPlace.Watches) }
    change { delete(layout) }
    // draw {} only supplies a drawing context for calling the reader.
    assertEquals(DebugViewFocusPlace.Sessions, DebugViewFocusPlaceReader(view)(draw {}))
    // Writing with no layout present must not create a new layout.
    DebugViewFocusPlaceWriter(view, DebugViewFocusPlace.Watches)(ChangeScope)
    assertTrue(DebugSessionLayoutEntity.all().isEmpty())
    change { set(layout, DebugSessionLayoutEntity.focusPlaceAttr, DebugViewFocusPlace.Watches) }
    // With the view itself deleted, the reader also falls back to Sessions.
    change { delete(view) }
    assertEquals(DebugViewFocusPlace.Sessions, DebugViewFocusPlaceReader(view)(draw {}))
  }

  @Test
  fun `toolbar buttons follow the session's kind, suspension and request`() {
    val host = host("run", "sus:suspended", "repl:repl")
    assertEquals("Stop+", buttons(host.node("repl").debugSession!!).substringBefore(" "))
    assertContains(buttons(host.node("sus").debugSession!!), "Resume+ Pause- Rerun+ Stop+ Step Over+ Step Into+ Step Out+ Go to Debugger Console+")
    // A hidden run request also disables Rerun. Compare the deleted session below, which reads as
    // running but keeps Rerun+.
    change { host.node("run")[RunNodeEntity.requestAttr] = new(RunRequestEntity) { it[RunRequestEntity.isHiddenAttr] = true } }
    assertContains(buttons(host.node("run").debugSession!!), "Resume- Pause+ Rerun- Stop+ Step Over- Step Into- Step Out- Go to Debugger Console+")
  }

  @Test
  fun `toolbar focus data carries the session and its root run node, and a deleted session reads as running`() {
    val host = host("root", "child:suspended")
    val session = host.node("child").debugSession!!
    // The focus data names the root of the run node chain, not the node that owns the session.
    change { set(host.node("child"), RunNodeEntity.parentAttr, host.node("root")) }
    assertContains(buttons(session), "[debugSession=$session, runNode=${host.node("root")}]")
    change { delete(session) }
    // A deleted session reads as running (Resume-, Pause+) and its focus data loses the runNode
    // entry.
    assertContains(buttons(session), "Resume- Pause+ Rerun+ Stop+ Step Over- Step Into- Step Out- Go to Debugger Console+ [debugSession=$session]")
  }

  @Test
  fun `clicking a process selects it in the list, the toolbar and the debug console`() {
    val host = host("a", "b:repl")
    host.render().select(host.node("b"))
    assertEquals(host.node("b"), DebugViewEntity.all().single().selectedRunNode)
    assertEquals(host.node("b"), DebugConsole.selectedNotebook)
    val outline = host.render().outline
    assertContains(outline, Regex("item selected\\s+text \"b\""))
    // b is a REPL session, so its toolbar has no Resume button.
    assertFalse("Resume" in outline)
  }

  @Test
  fun `a deleted view's process list reads empty and drops writes`() {
    val host = host("a", "b")
    val drawn = host.render()
    val view = DebugViewEntity.all().single()
    change { delete(view) }
    // Selecting through a drawing of a deleted view changes nothing, so the cursor stays on the
    // first process, a.
    drawn.select(host.node("b"))
    assertEquals(host.node("a"), view.selectedRunNode)
    assertEquals(ListState(null, persistentHashSetOf()), draw {}.processListState(view).value)
  }

  @Test
  fun `focusing the view selects its process in the run views again, until the view is gone`() {
    val host = host("a", "b")
    val drawn = host.render()
    DebugConsole.selectedNotebook = host.node("b")
    // focus returns true and sets the console back to the view's process, a.
    assertTrue(drawn.focus())
    assertEquals(host.node("a"), DebugConsole.selectedNotebook)
    change { delete(DebugViewEntity.all().single()) }
    assertFalse(drawn.focus())
  }

  @Test
  fun `each orientation and each view keeps its own split ratio`() {
    val host = host("--bottom", "a")
    host.render().drag(0, 0.6f)
    assertContains(host.render().outline, "split HORIZONTAL 0.6")
    change { set(host.tab, ViewEntity.panelAttr, WindowPanel.Right) }
    host.render().drag(0, 0.5f)
    assertContains(host.render().outline, "split VERTICAL 0.5")
    change { set(host.tab, ViewEntity.panelAttr, WindowPanel.Bottom) }
    // The Bottom ratio of 0.6 survived the 0.5 set while in Right, so each orientation keeps its
    // own value.
    assertContains(host.render().outline, "split HORIZONTAL 0.6")
    // A second view starts from the default 0.4, not from the first view's 0.5.
    assertContains(host("b").render().outline, "split VERTICAL 0.4")
  }

  @Test
  fun `value rows show the icon, a semibold stack and a dimmed frame without a position`() {
    host("a:suspended")
    val stack = DebugStackEntity.all().single()
    val frame = DebugStackFrameEntity.all().single()
    assertEquals("tree item p\n  icon thread\n  tooltip \"Thread main\"\n    row\n      text \"Thread main\" defaultSemiBold textPrimary\n", row(stack))
    assertContains(row(frame), "text \"main()\" default textPrimary")
    // A negative offset and a missing position both dim the frame to textSecondary; offset 0 stays
    // textPrimary.
    change { frame[DebugStackFrameEntity.positionAttr] = SourcePosition(-1) }
    assertContains(row(frame), "text \"main()\" default textSecondary")
    change { frame[DebugStackFrameEntity.positionAttr] = null }
    assertContains(row(frame), "text \"main()\" default textSecondary")
  }

  @Test
  fun `variable rows show name, separator, type and one-line value, errors in the danger colour, and deleted rows draw nothing`() {
    host("a:suspended:n=1")
    val variable = DebugVariableEntity.all().single()
    // The name " n " is trimmed to n, and the type is drawn as "{Int} " in secondary text. The
    // value "1\n\n 2" loses its blank line and becomes "1  2".
    change { variable[DebugVariableEntity.presentationAttr] = DebugVariablePresentation(" n ", " = ", "Int", "1\n\n 2") }
    assertContains(row(variable), "text \"n\" default textPrimary\n      text \" = \" default textPrimary\n" +
                                  "      text \"{Int} \" default textSecondary\n      text \"1  2\" default textPrimary\n")
    // An error in the sync state turns into a tooltip, and the name is drawn in the danger colour.
    change { variable[DebugEntity.childrenSyncStateAttr] = ChildrenSyncState("lost") }
    assertContains(row(variable), "tooltip \"lost\"\n    row\n      text \"n\" default textDangerous")
    change { delete(variable) }
    assertEquals("", row(variable))
  }

  @Test
  fun `text attributes map to style keys and colours with the contrast applied`() {
    // Theme.contrast is global, so the finally block restores 1 for the other tests. At 0.5, every
    // colour prints with @0.5.
    Theme.contrast = 0.5f
    try {
      val kinds = listOf(TextAttributes.Default, TextAttributes.String, TextAttributes.Number, TextAttributes.Boolean,
                         TextAttributes.Enum, TextAttributes.Keyword, TextAttributes.Comment,
                         TextAttributes.Custom(TextStyle.Italic, TextColor.Secondary), TextAttributes.Custom(TextStyle.Bold, TextColor.Error),
                         TextAttributes.Custom(TextStyle.Plain, TextColor.Primary))
      // Boolean and Keyword are semibold, while Enum and Comment are italic. Custom(Bold, Error)
      // gives defaultSemiBold textDangerous.
      assertEquals(listOf("default textPrimary@0.5", "default string@0.5", "default number@0.5", "defaultSemiBold boolean@0.5",
                          "defaultItalic staticField@0.5", "defaultSemiBold keyword@0.5", "defaultItalic comment@0.5",
                          "defaultItalic textSecondary@0.5", "defaultSemiBold textDangerous@0.5", "default textPrimary@0.5"),
                   kinds.map { draw {}.getNoriaTextSpecAndColor(it).toList().joinToString(" ") })
    }
    finally {
      Theme.contrast = 1f
    }
  }

  @Test
  fun `tree paths chain nested variables onto their parents and end in Unit`() {
    host("a:suspended:i=3")
    val frame = DebugStackFrameEntity.all().single()
    val variable = DebugVariableEntity.all().single()
    val nested = variable(variable, "j")
    assertEquals(treePath("1", "1", Unit), frame.toTreePath())
    assertEquals(treePath("i:3", Unit), variable.toTreePath())
    // A nested path puts its own segment in front of the parent's path. j has no value, so its
    // segment is j:null.
    assertEquals(TreePath("j:null", treePath("i:3", Unit)), nested.toTreePath())
    // A stack has no path of its own, which is why the split content builds the stack's path
    // itself.
    assertNull(DebugStackEntity.all().single().toTreePath())
  }

  @Test
  fun `text tree items are none for empty text, else fresh ones that draw their text`() {
    assertNull(uiTextItem())
    val (first, second) = uiTextItem("hi")!! to uiTextItem("hi")!!
    // Equal text still gives distinct keys and ids.
    assertNotEquals(first.key, second.key)
    assertNotEquals(first.id, second.id)
    assertEquals("text \"hi\" default\n", draw { first.decoration(this, treePath(Unit), TreeItemOpts()) }.outline)
  }

  @Test
  fun `asSingleLine drops blank lines and joins the rest with single spaces`() {
    // The lines are "a", "", "  b", " ", "c". The two blank ones are dropped and the rest joined
    // by single spaces, keeping the leading spaces of "  b": "a   b c".
    assertEquals("a   b c", "a\n\n  b\n \nc".asSingleLine())
  }
}
