package app.collect;

/** Marker for lists that store primitives directly rather than boxed objects. No members. */
interface ListMarker {
}
