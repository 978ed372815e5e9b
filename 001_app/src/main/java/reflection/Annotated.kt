package reflection

/** What exposes an annotation (`annotation.holder.AnnotationHolder`; written from its use, it names no member). */
interface Annotated
