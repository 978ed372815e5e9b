/*
 * Base for a set of states; states holds one instance of each of seven subclasses in fixed order,
 * WatchCredit first and LastButtonState last, and every construction also creates a StateHolder.
 */
package player;

import app.state.StateHolder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SubtitleStateBase {
    public static final List states = CollectionsKt.listOf(
            new SubtitleStateBase[]{
                    new WatchCredit(),
                    new SecondButtonState(false),
                    new ThirdButtonState(false),
                    new FourthButtonState(),
                    new FifthButtonState(),
                    new EpisodesState(),
                    new LastButtonState()
            }
    );

    public SubtitleStateBase() {
        new StateHolder();
    }
}
