/*
 * Renders the debugger tool view. When some run node passes the debug-session filter, it shows a
 * process toolbar above a split pane; otherwise it shows a placeholder that invites the user to
 * run code or open a folder. registerDebugView wires this renderer into a view type, starts a
 * worker that creates a layout entity for each debug session, and installs editor breakpoint
 * support. Selecting a process, whether from the list or through the focus binding, goes through
 * selectInRunViews, which updates both the debug view and the debugger console. The remaining
 * helpers build stable tree paths for debug entities and map debugger text attributes onto theme
 * text styles and colors for tree cells.
 */
package fleet.frontend.debug

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.all
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.root
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusBindingPlace
import fleet.compose.foundation.focusData
import fleet.compose.theme.getContrast
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ToolbarActionButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.TextSpec
import fleet.frontend.localPluginScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.icons.icon
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.run.api.RunNodeDataKey
import fleet.frontend.ui.components.ShortcutHintPosition
import fleet.frontend.ui.components.actionButton
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.frontend.ui.editor.EditorBreakpointSupportEntity
import fleet.frontend.ui.layout.defaultTabPlaceholder
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.withEntities
import fleet.navigation.common.api.ViewTypeId
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.TextAttributes
import fleet.protocol.debug.TextColor
import fleet.protocol.debug.TextStyle
import fleet.util.UID
import fleet.util.openmap.Key

import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.remember
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.ThemeKey
import noria.model.editorScheme
import noria.model.components.TreePath
import noria.model.components.treePath
import noria.model.components.editor.TextAttributesKey
import noria.ui.withModifier
import noria.ui.components.list.ListState
import noria.ui.components.list.ListView
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

@Composable
internal fun NoriaContext.renderDebugViewEntity(debugViewEntity: DebugViewEntity, viewEntity: ViewEntity<*>) {
  // Run nodes carrying the title attribute are passed through DebugViewProcessSelector, and only
  // those DebugViewHasDebugSession accepts are kept. The list is rebuilt on every render and feeds
  // both the empty check below and the process list inside the split.
  val processesWithDebugSession = RunNodeEntity.titleAttr.all()
    .asSequence()
    .map(DebugViewProcessSelector)
    .filter(DebugViewHasDebugSession)
    .toList()

  if (processesWithDebugSession.isEmpty()) {
    renderEmptyDebugView()
  }
  else {
    // The placement check is memoized; it decides the split orientation, the durable split key and
    // the initial ratio below.
    val isInBottomPanel = memo(DebugViewIsInBottomPanel(viewEntity))

    // In the bottom panel this uses the horizontal key with ratio 0.3, so the first pane starts at
    // 30%; elsewhere it uses the vertical key with 0.4. Separate keys let each orientation
    // remember its own split position.
    val (splitStretchPolicy, splitState) = initDebugViewSplitState(
      debugViewEntity,
      if (isInBottomPanel) DebugSplitKeys.ThreadsToVariablesHorizontal else DebugSplitKeys.ThreadsToVariablesVertical,
      if (isInBottomPanel) 0.3f else 0.4f
    )

    val splitDirection = when {
      isInBottomPanel -> SplitDirection.HORIZONTAL
      else -> SplitDirection.VERTICAL
    }
    val scope = getCurrent(localPluginScope)
    // A single FocusBinding is kept across recompositions. Its first lambda limits it to while the
    // view entity exists, and its second relaunches selection of the view's selected run node. The
    // launch happens in the plugin scope because selectInRunViews suspends.
    val focusBinding = remember {
      FocusBinding(
        { debugViewEntity.exists() },
        { _, _ ->
          debugViewEntity.selectedRunNode?.let { runNode ->
            scope.launch { runNode.selectInRunViews() }
          }
        }
      )
    }

    val focusPlaceModifier = Modifier.focusBinding(focusBinding).focusBindingPlace(
      DebugViewFocusPlaceReader(debugViewEntity),
      DebugViewFocusPlaceChangeHandler(scope, debugViewEntity),
    )

    // The focus modifier wraps the whole column, so the binding and focus place cover both the
    // toolbar and the split content.
    withModifier(focusPlaceModifier) {
      Column {
        ProcessesDebugViewToolbar(debugViewEntity)

        // DebugViewSplitViewContent yields content that is invoked with the Column scope, so it
        // lays out as the column's second child under the toolbar.
        DebugViewSplitViewContent(
          splitDirection,
          splitStretchPolicy,
          splitState,
          debugViewEntity,
          isInBottomPanel,
          processesWithDebugSession,
          viewEntity,
        ).invoke(this)
      }
    }
  }
}

// Nested variables are keyed by their own presentation and then by their parent's path
fun DebugEntity.toTreePath(): TreePath? {
  // Paths list the item first and its ancestors after it. For example, variable x=1 nested in
  // top-level variable obj=Foo gives TreePath("x:1", treePath("obj:Foo", Unit)). Watches are
  // single top-level keys, and frames are keyed by frame id followed by stack id. Any other entity
  // has no path, so the result is null.
  return when (this) {
    is DebugVariableEntity ->
      parent.let {
        // A variable whose parent is not itself a variable is rooted directly at Unit, so the
        // parent does not appear in its path.
        when (it) {
          is DebugVariableEntity -> TreePath(toTreeKey(), it.toTreePath())
          else -> treePath(toTreeKey(), Unit)
        }
      }

    is BoundDebugWatchEntity -> treePath(toTreeKey(), Unit)
    is DebugStackFrameEntity -> treePath(debugStackFrameId, stack.debugStackId, Unit)
    else -> null
  }
}

fun BoundDebugWatchEntity.toTreeKey(): String {
  // For example, expression id e1 at order 2 gives "e1:2". The order keeps watches that share an
  // expression id apart.
  return "${debugWatchEntity.expressionId.id}:${debugWatchEntity.order}"
}

fun DebugVariableEntity.toTreeKey(): String {
  return presentation.toTreeKey()
}

fun DebugVariablePresentation.toTreeKey(): String {
  // For example, name count with value 3 gives "count:3". If the value changes, the key changes
  // too, so the tree sees a different node. A null part is written as "null" by the string
  // template.
  return "${name}:${value}"
}

suspend fun RunNodeEntity.selectInRunViews() {
  // Both selections run inside one withEntities block on this node, so the process list and the
  // debugger console pick the same run node.
  withEntities(this) {
    selectProcessInDebugView(this@selectInRunViews)
    selectNotebookInDebugConsole(this@selectInRunViews)
  }
}

@Composable
internal fun NoriaContext.initDebugViewSplitState(
  entity: Entity,
  key: Key<SplitState, in SharedInitialValuesDomain>,
  initialRatio: Float,
): Pair<StretchPolicy, StateCell<SplitState>> {
  // The same policy is returned to the caller, so the layout uses the ratio that seeded the state.
  val initialStretchPolicy = StretchPolicy.Ratio(initialRatio, 0.1f)
  // The first time, the state is seeded from the ratio policy. After that it persists through
  // durable state keyed by the split key plus the entity id, so each debug view entity keeps its
  // own split per orientation.
  val splitState = stateWithDurableInit(key,
                                        { SplitState.fromPolicy(initialStretchPolicy) },
                                        { state ->
                                          durableState(
                                            entity, "${key}-${entity.eid}"
                                          ) { state }
                                        }
  )

  return Pair(initialStretchPolicy, splitState)
}

fun ContributionScope.registerDebugView() {
  viewType(DebugViewTypeId, DebugViewLocation.serializer()) {
    // If the tab's content scope resolves no DebugViewEntity, the empty placeholder is drawn
    // instead of failing.
    renderViewAnchor { contentScope, tab ->
      val debugView = contentScope.requireEntities(DebugViewEntity, contentScope.value, ViewEntity, tab).firstOrNull()
      if (debugView != null) {
        renderDebugViewEntity(debugView, tab)
      }
      else {
        renderEmptyDebugView()
      }
    }
  }
  // Creates a DebugSessionLayoutEntity for every DebugSessionEntity as it appears.
  worker("DebugSessionLayoutEntity for DebugSessionEntity") {
    launchOnEachEntity(DebugSessionEntity) { debugSession ->
      DebugSessionLayoutEntity.create(debugSession)
    }
  }

  // Registers the debugger's breakpoint support as an editor breakpoint support entity.
  new(EditorBreakpointSupportEntity) {
    it[EditorBreakpointSupportEntity.editorBreakpointSupportAttr] = DebugEditorBreakpointSupport()
  }
}

/**
 * Shared by the placeholder row and the processes toolbar, so both headers have the same height.
 */
val DebugHeaderHeight: Dp = 40.dp

/**
 * Shows only the session's action buttons in a header-height row, with no frame or variable
 * content.
 */
@Composable
internal fun NoriaContext.noSuspensionPlaceholder(debugSessionEntity: DebugSessionEntity) {
  Column {
    Row(
      modifier = Modifier.height(DebugHeaderHeight),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      debugActionButtons(debugSessionEntity)
    }
  }
}

val DebugViewTypeId = ViewTypeId<DebugViewLocation>("debug")

@Composable
internal fun NoriaContext.ProcessesDebugViewToolbar(debugViewEntity: DebugViewEntity, modifier: Modifier = Modifier) {
  Row(
    modifier = modifier.height(DebugHeaderHeight),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    UiText(
      text = "Processes",
      modifier = Modifier.padding(8.dp, 4.dp),
      style = TextStyleKeys.defaultSemiBold,
    )

    // alignment to right side
    Spacer(modifier = Modifier.weight(1f))

    // Buttons appear only when a run node is selected and it has a debug session; otherwise the
    // toolbar shows just the title.
    debugViewEntity.selectedRunNode?.let { selectedRunNode ->
      selectedRunNode.debugSession?.let { debugSession ->
        Row(
          modifier = Modifier.padding(8.dp, 4.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          debugActionButtons(debugSession)
        }
      }
    }
  }
}

@Composable
internal fun NoriaContext.processListState(debugViewEntity: DebugViewEntity): StateCell<ListState> {
  // Once the view entity is deleted, the reader falls back to an empty ListState and the writer
  // drops the write. This way a list still rendering after the deletion never reads or sets
  // attributes on a missing entity.
  return dbCell(reader = {
    if (debugViewEntity.exists()) debugViewEntity.processesListState else ListState(null, persistentHashSetOf())
  }, writer = {
    if (debugViewEntity.exists()) {
      set(debugViewEntity, DebugViewEntity.processesListStateAttr, it)
    }
  })
}

@Composable
internal fun NoriaContext.ProcessesDebugView(
  processesWithDebugSession: List<RunNodeEntity>,
  listState: StateCell<ListState>,
  modifier: Modifier = Modifier,
) {
  val scope = getCurrent(localPluginScope)

  withModifier(modifier) {
    // Selecting a row launches selectInRunViews, so a pick in the list also updates the debug view
    // selection and the debugger console, not just this list's state.
    ListView(
      state = listState,
      items = processesWithDebugSession,
      onSelect = { runNode ->
        scope.launch {
          runNode.selectInRunViews()
        }
      },
    ) { runNode ->
      UiText(text = runNode.title)
    }
  }
}

fun uiTextItem(text: String = ""): TreeItem<Any>? {
  // Empty text yields no item, so callers can skip the row. Each item gets two fresh random UIDs,
  // so two calls with the same text never share identifiers.
  if (text.isEmpty()) return null

  return TreeItem(UID.random(), UID.random(), expandable = false, decoration = DebugViewUiTextItem(text))
}

@Composable
internal fun NoriaContext.getNoriaTextSpecAndColor(textAttributes: TextAttributes): Pair<ThemeKey<TextSpec>, Color> {
  // Built-in categories read their style from the editor color scheme, and Enum borrows the
  // static-field attributes. Custom chooses its style and theme color directly and applies the
  // contrast alpha itself. Any other category falls back to plain text.
  return when (textAttributes) {
    TextAttributes.Default -> getNoriaStyleAndColor(editorScheme.text)
    TextAttributes.String -> getNoriaStyleAndColor(editorScheme.string)
    TextAttributes.Number -> getNoriaStyleAndColor(editorScheme.number)
    TextAttributes.Boolean -> getNoriaStyleAndColor(editorScheme.boolean)
    TextAttributes.Enum -> getNoriaStyleAndColor(editorScheme.staticField)
    TextAttributes.Keyword -> getNoriaStyleAndColor(editorScheme.keyword)
    TextAttributes.Comment -> getNoriaStyleAndColor(editorScheme.comment)
    is TextAttributes.Custom -> {
      Pair(
        when (textAttributes.style) {
          TextStyle.Italic -> TextStyleKeys.defaultItalic
          // Bold maps to the semibold key, which is the same mapping getNoriaStyleAndColor uses
          // for bold fonts.
          TextStyle.Bold -> TextStyleKeys.defaultSemiBold
          else -> TextStyleKeys.default
        },
        when (textAttributes.color) {
          TextColor.Secondary -> getTheme().get(ThemeKeys.textSecondary)
          TextColor.Error -> getTheme().get(ThemeKeys.textDangerous)
          else -> getTheme().get(ThemeKeys.textPrimary)
        }.applyAlpha(getContrast())
      )
    }
    else -> getNoriaStyleAndColor(editorScheme.text)
  }
}

@Composable
private fun NoriaContext.getNoriaStyleAndColor(textAttrsKey: TextAttributesKey): Pair<ThemeKey<TextSpec>, Color> {
  val attributes = getTheme().textAttrs(textAttrsKey)
  val fontModifier = attributes.fontModifier
  // Italic is checked before bold, so a bold italic scheme entry renders italic only.
  val noriaStyleKey: ThemeKey<TextSpec> = when {
    fontModifier == null -> TextStyleKeys.default
    fontModifier.italic -> TextStyleKeys.defaultItalic
    fontModifier.bold -> TextStyleKeys.defaultSemiBold
    fontModifier.semiBold -> TextStyleKeys.defaultSemiBold
    else -> TextStyleKeys.default
  }
  // If the scheme gives no foreground, primary text color is used. The contrast alpha is applied
  // in both cases.
  val noriaColor = attributes.foregroundColor ?: getTheme().get(ThemeKeys.textPrimary)

  return Pair(noriaStyleKey, noriaColor.applyAlpha(getContrast()))
}

@Composable
fun NoriaContext.renderEmptyDebugView(
  iconKey: ThemeKey<String> = IconKeys.debugger,
  title: String = "Debug",
) {
  // Whether any workspace root is open decides both the hint text and which single action button
  // is offered.
  val hasOpenWorkspaces = SharedWorkspaceRootEntity.all().any()

  defaultTabPlaceholder(
    iconKey,
    title,
    when (hasOpenWorkspaces) {
      true -> "Create new or run existing configuration to debug your code"
      false -> "Open a folder to create run configurations"
    },
  ) {
    when (hasOpenWorkspaces) {
      true -> {
        actionButton(
          FleetActionIds.ShowGotoRunPanel.id,
          text = "Run & Debug",
          shortcutHintPosition = ShortcutHintPosition.Inline)
      }

      false -> {
        actionButton(
          CommonTrigger.Open,
          shortcutHintPosition = ShortcutHintPosition.Inline)
      }
    }
  }
}

@Composable
fun NoriaContext.debugActionButtons(session: DebugSessionEntity) {
    // Both flags are false for a deleted session, so Resume and the step buttons are disabled and
    // Pause is enabled.
    val isSessionSuspended = session.exists() && session.suspension != null
    val isRepl = session.exists() && session.isRepl
    // The root of the session's run node tree. It is null when the session no longer exists or has
    // no parent, and then the Rerun check reads a null request.
    val rootRunNode = session.takeIfExists()?.parent?.root
    val requestEntity = rootRunNode?.requestEntity()
    // Every button shares this modifier, which carries the session and, when found, the root run
    // node as focus data.
    val modifier = Modifier.focusGroup().focusData {
      put(InternalDebugDataKeys.session, session)
      if (rootRunNode != null) {
        put(RunNodeDataKey, rootRunNode)
      }
    }

    // REPL sessions offer only Stop. Every other session gets the full set of stepping and run
    // controls.
    if (isRepl) {
        ToolbarActionButton(
            text = "Stop",
            actionId = DebugActionIds.Stop.id,
            icon = IconKeys.stop,
            enabled = true,
            modifier = modifier
        )
    }
    else {
        // Resume and Pause are mutually exclusive and follow the suspension state. The three step
        // buttons likewise need a suspended session.
        ToolbarActionButton(
            text = "Resume",
            actionId = DebugActionIds.Resume.id,
            icon = IconKeys.resume,
            enabled = isSessionSuspended,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        ToolbarActionButton(
            text = "Pause",
            actionId = DebugActionIds.Pause.id,
            icon = IconKeys.pause,
            enabled = !isSessionSuspended,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        // Rerun stays enabled unless the request is hidden. A null request counts as not hidden,
        // so it is enabled.
        ToolbarActionButton(
            text = "Rerun",
            actionId = RunActionId.Rerun.id,
            icon = IconKeys.restart,
            enabled = requestEntity?.isHidden != true,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        // Stop and the console jump are always enabled, whatever the suspension state.
        ToolbarActionButton(
            text = "Stop",
            actionId = DebugActionIds.Stop.id,
            icon = IconKeys.stop,
            enabled = true,
            modifier = modifier
        )
        Spacer(Modifier.width(8.dp))

        ToolbarActionButton(
            text = "Step Over",
            actionId = DebugActionIds.StepOver.id,
            icon = IconKeys.stepOver,
            enabled = isSessionSuspended,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        ToolbarActionButton(
            text = "Step Into",
            actionId = DebugActionIds.StepInto.id,
            icon = IconKeys.arrowDown,
            enabled = isSessionSuspended,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        ToolbarActionButton(
            text = "Step Out",
            actionId = DebugActionIds.StepOut.id,
            icon = IconKeys.arrowUp,
            enabled = isSessionSuspended,
            modifier = modifier,
        )
        Spacer(Modifier.width(8.dp))

        ToolbarActionButton(
            text = "Go to Debugger Console",
            actionId = DebugActionIds.JumpToDebugConsole.id,
            icon = IconKeys.terminal,
            enabled = true,
            modifier = modifier,
        )
    }
}

@Composable
fun NoriaContext.debugValueCellRenderer(
  treePath: TreePath,
  treeItemOpts: TreeItemOpts,
  entity: DebugEntity?,
  customValuePresentation: DebugValuePresentation? = null,
) {
  // A deleted entity renders nothing. A null entity is allowed only with a custom presentation;
  // otherwise the !! below throws.
  if (entity != null && !entity.exists()) return

  val valuePresentation = customValuePresentation ?: entity?.valuePresentation!!

  TreeItemDecoration(
    treePath,
    treeItemOpts,
    { _, _ -> },
    defaultTreeItemDecorationModifier()
  ) { _, _, colors ->
    val imageKey: ThemeKey<String>? = valuePresentation.icon.icon()
    if (imageKey != null) {
      Icon(imageKey)
      Spacer(modifier = Modifier.width(6.dp))
    }

    val textStyle = when {
      entity is DebugStackEntity -> TextStyleKeys.defaultSemiBold
      else -> TextStyleKeys.default
    }
    // Frames without a known source position are dimmed
    val foreground = when {
      // A frame with no position is treated as offset -1 and dimmed, while offset 0 renders
      // normally. Frames are checked before the children error state, so a dimmed frame never
      // turns red.
      entity is DebugStackFrameEntity && (entity.position?.offset ?: -1L) < 0L -> colors.secondaryText
      entity?.childrenSyncState?.hasError == true -> getTheme().get(ThemeKeys.textDangerous)
      else -> colors.text
    }

    val title = requireNotNull(valuePresentation.title)
    // When loading the children has failed, the tooltip shows that error instead of the title.
    withTooltip(title = entity?.childrenSyncState?.error ?: title) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        // Variables are drawn as separate highlighted fragments; every other entity draws only the
        // presentation title.
        if (entity is DebugVariableEntity) {
          renderSingleFragmentVariablePresentation(entity.presentation, treeItemOpts, textStyle, foreground, colors)
        }
        else {
          UiText(title, foreground, textStyle)
        }
      }
    }
  }
}

@Composable
private fun RowScope.renderSingleFragmentVariablePresentation(
  presentation: DebugVariablePresentation,
  treeItemOpts: TreeItemOpts,
  textStyleKey: ThemeKey<TextSpec>,
  adjustedColor: Color,
  colors: ItemCellColors,
) {
  // Fragments are drawn in order: name, separator, type, then value. Null fragments are skipped,
  // and the matcher highlights search hits in each one.
  presentation.name?.let {
    UiText(
      buildStringWithMatcher(it.trim(), treeItemOpts.matcher, textStyleKey, adjustedColor),
      style = textStyleKey
    )
  }
  presentation.separator?.let {
    UiText(
      buildStringWithMatcher(it, treeItemOpts.matcher, textStyleKey, adjustedColor),
      style = textStyleKey
    )
  }
  // The type is wrapped in braces with a trailing space, for example "{Int} ", and drawn in the
  // dimmed secondary color.
  presentation.variableType?.let {
    UiText(
      buildStringWithMatcher("{" + it.trim() + "} ", treeItemOpts.matcher, textStyleKey,
                             colors.secondaryText.applyAlpha(getContrast())),
      style = textStyleKey
    )
  }
  // The value is trimmed and collapsed to one line, so a multi-line value does not grow the row's
  // height.
  presentation.value?.let {
    UiText(
      buildStringWithMatcher(it.trim().asSingleLine(), treeItemOpts.matcher, textStyleKey, adjustedColor),
      style = textStyleKey
    )
  }
}

internal fun String.asSingleLine(): String {
  // Blank lines are dropped and the rest are joined with single spaces. For example, "a\n\n  b\n"
  // gives "a   b", because each non-blank line keeps its own indentation.
  return lineSequence()
    .filterNot { it.isBlank() }
    .joinToString(separator = " ")
}
