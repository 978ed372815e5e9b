package player

/*
 * The player settings-button states that player.SubtitleStateBase lists between WatchCredit and
 * Episodes; their callers give only whether the second and third show their button.
 */

class SecondButtonState(val showButton: Boolean) : SubtitleStateBase()

class ThirdButtonState(val showButton: Boolean) : SubtitleStateBase()

class FourthButtonState : SubtitleStateBase()

class FifthButtonState : SubtitleStateBase()

class LastButtonState : SubtitleStateBase()
