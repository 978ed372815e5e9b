package app.state

/**
 * What each player settings-button state (player.SubtitleStateBase) creates as it is built; its
 * one caller keeps nothing of it and calls no member.
 */
class StateHolder
