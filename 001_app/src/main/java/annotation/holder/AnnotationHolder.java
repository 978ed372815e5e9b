/*
 * Wraps one Annotation as an Annotated value, storing it unchanged in a public final field.
 */
package annotation.holder;

import reflection.Annotated;

import java.lang.annotation.Annotation;

public final class AnnotationHolder implements Annotated {

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }

    public final Annotation annotation;
}
