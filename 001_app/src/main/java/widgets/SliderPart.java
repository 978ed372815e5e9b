/*
 * Two constants, THUMB and TRACK, naming the parts of a slider.
 */
package widgets;

public enum SliderPart {
    THUMB,
    TRACK;

    SliderPart() {
    }
}
