package main

import app.main.DialogEvent

/** Asks for the premium rule screen, opened from [source] (a screen's name, e.g. "title_page"). */
data class ShowPremiumRule(val source: String) : DialogEvent
