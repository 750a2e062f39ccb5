package app.collect;

import java.util.AbstractList;

/**
 * List base that can be frozen. Subclasses call ensureIsMutable() at the start of every change;
 * after makeImmutable() that call throws, so the list becomes read-only. The inherited modCount
 * counts structural changes for the iterators of AbstractList.
 */
abstract class AbstractListBase<E> extends AbstractList<E> {

	private boolean mutable = true;

	/** Makes the list read-only for good. Calling it again has no further effect. */
	final void makeImmutable() {
		mutable = false;
	}

	/** Throws UnsupportedOperationException once makeImmutable() has been called. */
	protected final void ensureIsMutable() {
		if (!mutable) {
			throw new UnsupportedOperationException("list is immutable");
		}
	}
}
