/*
 * Supplies four composable bodies that take three arguments, chosen by kind. Kind 0 draws a single
 * text field inside a column, and kind 1 renders the category screen for a navigation back stack
 * entry. Kind 2 fills a TextFieldDecorationBox around an inner text field, and any other kind
 * renders the settings screen for a back stack entry. Constructors spread their arguments across
 * six generic fields whose meaning depends on kind, and invoke casts them back on each
 * composition. Callbacks built inside a body are stored with rememberedValue and rebuilt only when
 * their keys change, so children receive the same instance across recompositions.
 */
package app.ui.settings

import actions.ActionLambda
import analytics.ScreenTracking
import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.navigation.NavBackStackEntry
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu
import category.CategoryViewModel
import category.CategoryViewModelFactory
import common.CategoryCallbacks
import common.FieldTransformation
import composables.ComposableBlock
import composables.ComposableLambdas
import di.ActivityComponentImpl
import di.CategoryViewModelAssistedFactory
import entrypoints.EntryPointLookup
import field.FieldSingletons
import field.LabelLambda
import flows.StateStream
import hilt.HiltFactories
import hiltentry.ActivityEntryPoint
import kotlin.jvm.internal.Lambda
import layout.CallbackLambda
import mappers.TopMenuMapper
import menus.MenuPage
import more.SettingsUiState
import settings.SettingsViewModel
import navigation.CategoryRoute
import owner.ViewModelOwners
import routes.DiscoveryCallback
import routes.NavigateCallback
import routes.ReferenceCallback
import routes.SettingsEffectCollector
import routes.SettingsNavigation
import routes.SettingsRouteCallbacks
import routes.WatchCallback
import runtime.Effects
import screens.CategoryScreens
import settingsui.SettingsScreens
import state.FlowStates
import theme.AppColors
import theme.Palette
import theme.ThemeLocals
import viewmodel.Navigator
import viewmodel.ViewModelLookup

/**
 * Composable content lambdas of the settings and category screens; [kind] selects the body.
 */
class ComposeStateLambda private constructor(
    val kind: Int,
    val holder: Any?,
    val callback: Any?,
    val extra: Any?,
    val store: Any?,
    val label: Any?,
    val handler: Any?
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Kind 0 layout: holder is the controller, callback the field callback, extra the value-change
     * callback, store the focus requester, label the current text and handler the interaction
     * source.
     */
    constructor(
        controller: FieldController,
        fieldCallback: Function1<*, *>,
        focusRequester: FocusRequester,
        value: String,
        onValueChange: Function1<*, *>,
        interactionSource: MutableInteractionSource
    ) : this(0, controller, fieldCallback, onValueChange, focusRequester, value, interactionSource)

    /**
     * Kind 2 layout: holder is the field value, callback the placeholder, extra the trailing icon,
     * store the colors, label the text given to the label slot and handler the interaction source.
     */
    constructor(
        fieldValue: TextFieldValue,
        interactionSource: MutableInteractionSource,
        placeholder: ComposableBlock,
        trailingIcon: ComposableBlock,
        colors: TextFieldColors,
        label: String
    ) : this(2, fieldValue, placeholder, trailingIcon, colors, label, interactionSource)

    /**
     * Takes kind explicitly. The kind 1 body reads the fields, in order, as a state stream, page,
     * category callbacks, watch, discovery and reference callbacks. The default body reads them as
     * a menu page, navigator, state stream, route callbacks, second state stream and settings
     * navigation. store must be a Lambda and is cast again in invoke.
     */
    constructor(
        holder: Any?,
        callback: Any?,
        extra: Any?,
        store: Lambda<*>,
        label: Any?,
        handler: Any?,
        kind: Int
    ) : this(kind, holder, callback, extra, store, label, handler)

    /**
     * Every branch casts p2 to the Composer and p3 to a Number; a wrong type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when nothing the card content reads has changed.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val transformation = FieldTransformation(1)
                composer.startReplaceGroup(-1245724374)
                val controller = holder as FieldController
                val controllerChanged = composer.changed(controller)
                val fieldCallback = callback as Function1<*, *>
                // Non-short-circuit or makes composer.changed run for both keys on every pass,
                // because skipping one call would shift the values the composer compares on the
                // next pass.
                val doneChanged = controllerChanged or composer.changed(fieldCallback)
                var doneAction = composer.rememberedValue()
                // The done action is built on the first pass, while the slot still holds
                // Composer.Empty, or again when the controller or callback instance changes;
                // otherwise the stored instance is reused.
                if (doneChanged || doneAction === Composer.Empty) {
                    doneAction = ActionLambda(10, controller, fieldCallback)
                    composer.updateRememberedValue(doneAction)
                }
                val onDone = doneAction as Function1<*, *>
                composer.endReplaceGroup()
                val keyboardActions = KeyboardActions(onDone, null, 62)
                val keyboardOptions = KeyboardOptions(3, 7, 115)
                composer.startReplaceGroup(-1647318738)
                // The theme colors are read three times, for text, cursor and background, each
                // read wrapped in a group with the same key.
                val colorsLocal = ThemeLocals.localColors
                val textColors = composer.consume(colorsLocal) as AppColors
                composer.endReplaceGroup()
                val textStyle = TextStyle(textColors.textColor(), 0L, null, 0L, null, 0, 0, 0L, null, 16777214)
                val fieldContainer = Palette.fieldContainer
                composer.startReplaceGroup(-1647318738)
                val cursorColors = composer.consume(colorsLocal) as AppColors
                composer.endReplaceGroup()
                val cursorColor = cursorColors.cursorColor()
                val transparent = Color.Transparent
                val colors = TextFieldDefaults.textFieldColors(
                    0L, 0L, fieldContainer, cursorColor, transparent, transparent, transparent, composer, 2096915
                )
                val shape = RectangleShape
                val widthModifier = androidx.compose.foundation.layout.c_2.c(Modifier, 1.0f)
                composer.startReplaceGroup(-1647318738)
                val backgroundColors = composer.consume(colorsLocal) as AppColors
                composer.endReplaceGroup()
                // The background uses the same RectangleShape that is later given to the
                // TextField, and the requester from store lets callers move focus to this field.
                val requesterModifier = widthModifier
                    .background(backgroundColors.fieldBackground(), shape)
                    .focusRequester(store as FocusRequester)
                composer.startReplaceGroup(-1245641006)
                val callbackChanged = composer.changed(fieldCallback)
                var focusListener = composer.rememberedValue()
                // The focus listener is keyed on the field callback alone, so a new controller
                // does not rebuild it.
                if (callbackChanged || focusListener === Composer.Empty) {
                    focusListener = CallbackLambda(3, fieldCallback)
                    composer.updateRememberedValue(focusListener)
                }
                val onFocus = focusListener as Function1<*, *>
                composer.endReplaceGroup()
                val fieldModifier = androidx.compose.ui.focus.a_2.b(requesterModifier, onFocus)
                composer.startReplaceGroup(-1245714885)
                val onValueChange = extra as Function1<*, *>
                val valueChanged = composer.changed(onValueChange)
                var valueListener = composer.rememberedValue()
                // The value listener wraps onValueChange and is rebuilt only when that callback
                // instance changes.
                if (valueChanged || valueListener === Composer.Empty) {
                    valueListener = CallbackLambda(4, onValueChange)
                    composer.updateRememberedValue(valueListener)
                }
                val onTextChange = valueListener as Function1<*, *>
                composer.endReplaceGroup()
                val placeholder = SettingsSingletons.placeholder
                val leadingIcon = SettingsSingletons.leadingIcon
                // In kind 0, label holds the current text. The trailing icon captures that same
                // value together with the raw value-change callback, not the wrapped listener.
                val value = label as String
                val trailingIcon = ComposableLambdas.remember(
                    -1964529499, composer, TrailingIconLambda(value, onValueChange, 1)
                )
                // The TextField gets the wrapped listener, the remembered done action through
                // keyboardActions, FieldTransformation(1) as its transformation and the
                // interaction source from handler.
                TextField(
                    label as String, onTextChange, fieldModifier, false, false, textStyle, null, placeholder,
                    leadingIcon, trailingIcon, false, transformation, keyboardOptions, keyboardActions, true,
                    0, 0, handler as MutableInteractionSource, shape, colors, composer, 918552576, 100687872, 99416
                )
            }
            1 -> {
                val entry = p1 as NavBackStackEntry
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // arguments may be null, and every read below then falls back: liveContent to
                // false and the string arguments to an empty string.
                val arguments = entry.arguments
                val liveContent = arguments?.getBoolean("liveContent") ?: false
                val selectedIndex = FlowStates.collectAsState(holder as StateStream, composer)
                // Underscores in the title become slashes, so a title argument of News_Sports
                // yields News/Sports.
                val categoryTitle = arguments?.getString("categoryTitle")?.replace("_", "/", false) ?: ""
                val categoryQuery = Uri.decode(arguments?.getString("categoryQuery")) ?: ""
                val categoryType = CategoryRoute.categoryType(entry)
                val containerTemplate = Uri.decode(arguments?.getString("containerTemplate")) ?: ""
                val page = callback as Page
                composer.startReplaceGroup(465683775)
                // The local context must be an Activity or the cast throws. The assisted factory
                // comes from that activity's entry point.
                val activity = composer.consume(LocalContext) as Activity
                val assistedFactory = (EntryPointLookup.get(ActivityEntryPoint::class.java, activity) as ActivityComponentImpl)
                    .categoryViewModelFactoryProvider.get() as CategoryViewModelAssistedFactory
                // A new factory is built on each pass with the current route values.
                // ViewModelLookup receives the back stack entry and its default creation extras.
                val factory = CategoryViewModelFactory(
                    assistedFactory, page, categoryTitle, categoryQuery, categoryType, containerTemplate
                )
                composer.startReplaceableGroup(1729797275)
                val creationExtras = entry.defaultViewModelCreationExtras
                val resolved = ViewModelLookup.obtain(
                    CategoryViewModel::class, entry, null, factory, creationExtras, composer
                )
                composer.endReplaceableGroup()
                val viewModel = resolved as CategoryViewModel
                composer.endReplaceGroup()
                // The live check comes first, so with liveContent true the watch callback is
                // chosen even when the type is CONTENT_DISCOVERY. Any type other than the two
                // named ones gets the reference callback.
                val watchCallback = store as WatchCallback
                // Live and "continue watching" rows share one callback; discovery rows have their own.
                val onItemClick: Function1<*, *> =
                    if (liveContent || CategoryRoute.categoryType(entry) == "CONTINUE_WATCHING") {
                        watchCallback
                    } else if (CategoryRoute.categoryType(entry) == "CONTENT_DISCOVERY") {
                        label as DiscoveryCallback
                    } else {
                        handler as ReferenceCallback
                    }
                // The stream's current value must be a Number and is passed to the screen as the
                // selected index.
                val index = (selectedIndex.value as Number).toInt()
                CategoryScreens.categoryScreen(
                    liveContent, viewModel, extra as CategoryCallbacks, onItemClick, index, composer, 64
                )
                // Tracking is called after the category screen on each invocation of this body.
                ScreenTracking.trackScreen("Category", "category", composer, 54)
            }
            2 -> {
                val innerTextField = p1 as Function2<*, *, *>
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // When the caller leaves bits 1 to 3 at zero, they are filled from
                // changedInstance: 4 if the inner text field changed, 2 if not.
                if ((changed and 0xe) == 0) {
                    changed = changed or if (composer.changedInstance(innerTextField)) 4 else 2
                }
                // Example: changed 16 with an unchanged innerTextField becomes 18, and 18 and 0x5b
                // is 18, so the body is skipped while the composer is skipping. A changed instance
                // gives 20, which masks to 16, so the body runs.
                if ((changed and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val defaults = TextFieldDefaults
                // Only the plain text of the TextFieldValue reaches the decoration box; selection
                // and composition are not passed.
                val value = (holder as TextFieldValue).annotatedString.text
                val visualTransformation = VisualTransformation.None
                val placeholderText = label as String
                // The label slot is remembered around label, so the decoration box receives a
                // stable composable for it.
                val labelSlot = ComposableLambdas.remember(-1832316314, composer, LabelLambda(placeholderText, 0))
                val leadingIcon = FieldSingletons.leadingIcon
                val colors = store as TextFieldColors
                val placeholder = callback as ComposableBlock
                // The shift moves bits 1 to 3 of changed to bits 4 to 6, matching innerTextField's
                // place as the second argument, and the rest of the word is fixed. enabled and
                // singleLine are both true, isError is false, and shape and padding are null.
                defaults.TextFieldDecorationBox(
                    value, innerTextField, true, true, visualTransformation, handler as MutableInteractionSource,
                    false, labelSlot, placeholder, leadingIcon, extra as ComposableBlock, null, colors, null,
                    composer, ((changed shl 3) and 0x70) or 0x36c36d80, 24576, 10304
                )
            }
            else -> {
                p1 as NavBackStackEntry
                val composer = p2 as Composer
                (p3 as Number).toInt()
                composer.startReplaceableGroup(-550968255)
                // A missing ViewModelStoreOwner stops composition with IllegalStateException.
                val owner = ViewModelOwners.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = HiltFactories.create(owner, composer)
                composer.startReplaceableGroup(564614654)
                // The factory from HiltFactories, built for this owner, resolves SettingsViewModel
                // by class.
                val resolved = ViewModelLookup.obtainByClass(SettingsViewModel::class.java, owner, factory, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                val viewModel = resolved as SettingsViewModel
                val uiState = FlowStates.collectAsState(viewModel.uiState, composer)
                // Events raised by the screen are routed to processEvent on this view model
                // instance.
                val onEvent = ReferenceCallback(
                    1, viewModel, SettingsViewModel::class.java, "processEvent",
                    "processEvent(Lapp1001/common/feature/more_screen/SettingsEvent;)V", 0, 8
                )
                val navigation = handler as SettingsNavigation
                // Effects from the view model go to a collector that holds the settings
                // navigation.
                val effectCollector = SettingsEffectCollector(viewModel, navigation, null)
                Effects.launch(composer, viewModel.effects, effectCollector)
                // Only menu pages with a non-empty path are shown.
                val pages = (holder as MenuPage).navigation.navigationMenus
                    .map { menu: TopNavigationMenu -> TopMenuMapper().map(menu) }
                    .filter { it.path.length > 0 }
                // pages is rebuilt on every pass, so menus mapped to the paths empty and account
                // leave only the account page. The collected state value must be a
                // SettingsUiState.
                val state = uiState.value as SettingsUiState
                composer.startReplaceGroup(-1767830530)
                val navigator = callback as Navigator
                val navigatorChanged = composer.changed(navigator)
                var navigateAction = composer.rememberedValue()
                // The navigate callback is built on the first pass and rebuilt only when the
                // navigator instance changes.
                if (navigatorChanged || navigateAction === Composer.Empty) {
                    navigateAction = NavigateCallback(navigator, 0)
                    composer.updateRememberedValue(navigateAction)
                }
                val onNavigate = navigateAction as Function1<*, *>
                composer.endReplaceGroup()
                val routeCallbacks = store as SettingsRouteCallbacks
                val secondaryStream = label as StateStream
                // Two state streams reach the screen: extra is passed before the route callbacks
                // and label after them.
                SettingsScreens.settingsScreen(
                    onEvent, state, pages, onNavigate, extra as StateStream, routeCallbacks, secondaryStream,
                    composer, 2130432
                )
                // Tracking is called as Settings after the settings screen call.
                ScreenTracking.trackScreen("Settings", "settings", composer, 54)
            }
        }
    }
}
