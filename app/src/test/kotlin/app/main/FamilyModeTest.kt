/*
 * Checks the safe-mode activation state of the started app's MainViewModel in two ways. The first
 * test sends FamilyModeClicked straight to the view model. The second raises the warning dialog
 * through an event and confirms it in the UI.
 */
package app.main

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app1001.common.feature.main.MainActivityEvent
import mobile.app.StartedApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Tapping family mode on the started app's main view model, or confirming the safe-mode warning
 * dialog, turns safe-mode activation on.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyModeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun familyModeClickActivatesSafeMode() {
        app.launch()
        // The provider keyed on the activity returns the view model instance the activity itself
        // holds.
        val viewModel = ViewModelProvider(app.activity)[MainViewModel::class.java]
        assertFalse(viewModel.safeModeActivationState.value.activateSafeMode)

        viewModel.processEvent(FamilyModeClicked)

        // This is checked right after processEvent, so the state must already be set when it
        // returns.
        assertTrue(viewModel.safeModeActivationState.value.activateSafeMode)
    }

    @Test
    fun safeModeWarningConfirmTurnsSafeModeOn() {
        app.launch()
        // The home page is waited for so the UI is composed before the dialog is requested.
        app.waitFor(hasText("Popular Movies"))
        val viewModel = ViewModelProvider(app.activity)[MainViewModel::class.java]
        viewModel.processEvent(MainActivityEvent.ShowSafeModeActivationDialog(true))
        app.waitFor(hasText("Safe mode"))

        compose.onNodeWithText("Continue").performClick()

        assertTrue(viewModel.safeModeActivationState.value.activateSafeMode)
        // Confirming also clears the dialog flag.
        assertFalse(viewModel.safeModeActivationState.value.showSafeModeWarningDialog)
    }
}
