/*
 * Holds a ContentItem together with a DispatchHolder as one immutable value; the constructor
 * stores both exactly as given, with no null checks.
 */
package annotation.holder;

import app.support.DispatchHolder;

import content.ContentItem;

public final class SlotPair {
    public final ContentItem first;
    public final DispatchHolder second;

    public SlotPair(ContentItem first, DispatchHolder second) {
        this.first = first;
        this.second = second;
    }
}
