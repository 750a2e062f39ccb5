package app.collect;

import java.util.List;

/** Argument checks and the primitive int list view used by IntArrayList. */
final class Preconditions {

	private Preconditions() {
	}

	/** Returns obj, or throws NullPointerException when it is null. */
	static <T> T checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	/** A List of Integer that can also be read and written with plain ints, without boxing. */
	interface IntListView extends List<Integer> {

		/** Returns the element at index. */
		int getInt(int index);

		/** Replaces the element at index and returns the old value. */
		int setInt(int index, int element);

		/** Adds element at the end. */
		void appendInt(int element);

		/** Returns a mutable copy holding the same elements, with room for minCapacity. */
		IntListView mutableCopyWithCapacity(int minCapacity);
	}
}
