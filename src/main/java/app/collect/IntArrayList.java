/*
 * Growable list of primitive ints that also acts as a List<Integer>, boxing only at the method
 * boundary. elements holds live values in slots 0 to size-1, and any slots beyond are spare
 * capacity. Each mutator calls ensureIsMutable before touching the array. The shared EMPTY
 * instance is frozen once in the static initializer. Growth on a full array uses 3*size/2+1, while
 * a bulk add from another IntArrayList grows to exactly the length needed.
 */
package app.collect;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

import app.collect.Preconditions.IntListView;

final class IntArrayList extends AbstractListBase<Integer>
	implements Preconditions.IntListView, RandomAccess, ListMarker {
	
	/**
	 * Built on a zero-length array and made immutable during class initialization, before empty()
	 * can return it.
	 */
	private static final IntArrayList EMPTY = new IntArrayList(new int[0], 0);

	static {
		EMPTY.makeImmutable();
	}

	private int[] elements;
	private int size;


	IntArrayList() {
		this(new int[DEFAULT_CAPACITY], 0);
	}

	/**
	 * @param elements an array to use as the underlying array without copying
	 * @param size the initial size of the list
	 */
	private IntArrayList(int[] elements, int size) {
		this.elements = elements;
		this.size = size;
	}
	
	/**
	 * Accepts 0 to size inclusive, where index size means append. With spare room the tail shifts
	 * right one slot in place. When full, the head and tail are copied into a new array around the
	 * gap. Example: a full list of size 10 grows to capacity 16.
	 */
	private void insert(int index, int element) {
		ensureIsMutable();
		
		if ((index < 0) || (index > size)) {
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
		}

		if (size < elements.length) {
			System.arraycopy(elements, index, elements, index + 1, size - index);
		} else {
			// Grow to size * 3 / 2 + 1
			int newCapacity = 3 * size / 2 + 1;
			int[] newData = new int[newCapacity];

			System.arraycopy(elements, 0, newData, 0, index);
			System.arraycopy(elements, index, newData, index + 1, this.size - index);

			elements = newData;
		}

		elements[index] = element;
		this.size++;
		this.modCount++;
	}

	/** Returns the shared immutable empty list. */
	public static IntArrayList empty() {
		return EMPTY;
	}

	/** The default size of a new IntArrayList. */
	public static final int DEFAULT_CAPACITY = 10;

	/**
	 * Reads and writes accept only 0 to size-1, narrower than the range insert accepts.
	 */
	private void checkIndex(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
	}

	private String outOfBoundsMsg(int index) {
		return "Index:" + index + ", Size:" + size;
	}

	/**
	 * Returns the value that was replaced.
	 */
	public int setInt(int index, int element) {
		ensureIsMutable();
		checkIndex(index);

		int newValue = element;
		int result = elements[index];
		elements[index] = newValue;

		return result;
	}

	@Override
	public void appendInt(int element) {
		ensureIsMutable();
		
		// Resize if needed
		if (size == elements.length) {
			// Same growth rule as insert, with integer division rounding down: 0 grows to 1, 1 to
			// 2, 10 to 16.
			int newCapacity = 3 * size / 2 + 1;
			int[] newData = new int[newCapacity];

			System.arraycopy(elements, 0, newData, 0, size);

			elements = newData;
		}

		elements[size++] = element;
	}

	@Override
	public int getInt(int index) {
		checkIndex(index);
		return elements[index];
	}


	@Override
	public int size() {
		return size;
	}

	@Override
	public Integer set(int index, Integer element) {
		// Unboxes element, so a null argument throws NullPointerException before the index is
		// checked.
		return setInt(index, element);
	}

	@Override
	public Integer get(int index) {
		return getInt(index);
	}

	/**
	 * Shifts the tail left by one; removing the last element needs no copy. The old last slot
	 * keeps a stale value but lies past size.
	 */
	@Override
	public Integer remove(int index) {
		ensureIsMutable();
		
		checkIndex(index);

		int result = elements[index];

		if (index < (size - 1)) {
			System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		}

		size--;
		modCount++;

		return result;
	}

	/**
	 * Moves everything from toIndex down to fromIndex and shrinks size by the gap. Example: size 6
	 * with range 1 to 3 leaves 4 elements, with former positions 3, 4 and 5 now at 1, 2 and 3.
	 */
	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		ensureIsMutable();
		
		if (toIndex < fromIndex) {
			throw new IndexOutOfBoundsException("toIndex < fromIndex");
		}

		System.arraycopy(elements, toIndex, elements, fromIndex, (size - toIndex));
		size -= (toIndex - fromIndex);
		this.modCount++;
	}

	/**
	 * Only an Integer can match, so null or another Number type such as Long returns -1.
	 */
	@Override
	public int indexOf(Object o) {
		if (!(o instanceof Integer)) {
			return -1;
		}

		int element = (Integer) o;

		int s = size();
		int[] es = elements;
		for (int i = 0; i < s; i++) {
			if (es[i] == element) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean contains(Object o) {
		return indexOf(o) != -1;
	}

	@Override
	public boolean add(Integer element) {
		appendInt(element);
		return true;
	}

	@Override
	public void add(int index, Integer element) {
		this.insert(index, element);
	}

	/**
	 * Other collections go through the base class; another IntArrayList is bulk-copied. An empty
	 * source returns false and leaves modCount unchanged.
	 */
	@Override
	public boolean addAll(Collection<? extends Integer> c) {
		ensureIsMutable();
		Preconditions.checkNotNull(c);

		if (!(c instanceof IntArrayList)) {
			return super.addAll(c);
		}

		IntArrayList array = (IntArrayList) c;
		
		if (array.size == 0) {
			return false;
		}

		// Arrays can have at most Integer.MAX_VALUE elements
		if (Integer.MAX_VALUE - this.size < array.size) {
			throw new OutOfMemoryError();
		}

		int newMinCapacity = size + array.size;
		if (newMinCapacity > elements.length) {
			// Grows to exactly size plus the source size, with no spare capacity.
			elements = Arrays.copyOf(elements, newMinCapacity);
		}

		System.arraycopy(array.elements, 0, elements, this.size, array.size);
		size = newMinCapacity;
		modCount++;

		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Other list types fall back to the base class comparison.
		if (!(o instanceof IntArrayList)) {
			return super.equals(o);
		}

		IntArrayList intArray = (IntArrayList) o;
		if (size != intArray.size) return false;
		
		int[] otherElements = intArray.elements;
		for (int i = 0; i < size; i++) {
			if (elements[i] != otherElements[i]) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Same formula List.hashCode uses with Integer.hashCode, so an equal list of another type
	 * hashes alike. Example: [1, 2] gives 31*(31*1+1)+2 = 994.
	 */
	@Override
	public int hashCode() {
		int hashCode = 1;
		for (int i = 0; i < this.size; i++) {
			hashCode = 31 * hashCode + elements[i];
		}
		return hashCode;
	}


	// ----- Mutable primitive operations ----- //
	
	@Override
	public IntListView mutableCopyWithCapacity(int minCapacity) {
		// A capacity below size would drop elements, so it is rejected. The copy gets its own
		// array of length minCapacity holding the same size values, so later writes to either list
		// do not reach the other.
		if (minCapacity < size) {
			throw new IllegalArgumentException();
		}
		return new IntArrayList(Arrays.copyOf(elements, minCapacity), size);
	}
}
