// Stand-in for yFiles' y.base.YList, written from this project's calls: a doubly linked list of
// objects (null allowed). Its iterator is not fail-fast: an element may be removed from the list
// while an iterator walks it, and every later element is still returned exactly once.
package y.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class YList {

	private static class Cell {
		Object data;
		Cell prev;
		Cell next;
		boolean removed;

		Cell(Object data) {
			this.data = data;
		}
	}

	private Cell head;
	private Cell tail;
	private int size;

	public YList() {
	}

	/**
	 * Copies the elements of the cursor, from its current position to its end.
	 */
	public YList(YCursor c) {
		for (; c.ok(); c.next()) {
			add(c.current());
		}
	}

	public boolean add(Object o) {
		addLast(o);
		return true;
	}

	public void addLast(Object o) {
		Cell c = new Cell(o);
		c.prev = tail;
		if (tail == null) {
			head = c;
		} else {
			tail.next = c;
		}
		tail = c;
		size++;
	}

	public void addFirst(Object o) {
		Cell c = new Cell(o);
		c.next = head;
		if (head == null) {
			tail = c;
		} else {
			head.prev = c;
		}
		head = c;
		size++;
	}

	/** Inserts at the head, as on a stack. */
	public void push(Object o) {
		addFirst(o);
	}

	/** Removes and returns the head. */
	public Object pop() {
		if (head == null) {
			throw new NoSuchElementException("pop on an empty YList");
		}
		Object o = head.data;
		unlink(head);
		return o;
	}

	public Object first() {
		if (head == null) {
			throw new NoSuchElementException("first on an empty YList");
		}
		return head.data;
	}

	/** Removes the first element equal to o; does nothing if there is none. */
	public boolean remove(Object o) {
		for (Cell c = head; c != null; c = c.next) {
			if (o == null ? c.data == null : o.equals(c.data)) {
				unlink(c);
				return true;
			}
		}
		return false;
	}

	private void unlink(Cell c) {
		// The removed cell keeps its next pointer, so an iterator standing on it can go on.
		if (c.prev == null) {
			head = c.next;
		} else {
			c.prev.next = c.next;
		}
		if (c.next == null) {
			tail = c.prev;
		} else {
			c.next.prev = c.prev;
		}
		c.removed = true;
		size--;
	}

	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	/** Position of the first element equal to o, or -1. */
	public int indexOf(Object o) {
		int i = 0;
		for (Cell c = head; c != null; c = c.next, i++) {
			if (o == null ? c.data == null : o.equals(c.data)) {
				return i;
			}
		}
		return -1;
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void clear() {
		for (Cell c = head; c != null; c = c.next) {
			c.removed = true;
		}
		head = null;
		tail = null;
		size = 0;
	}

	public Object[] toArray() {
		Object[] result = new Object[size];
		int i = 0;
		for (Cell c = head; c != null; c = c.next) {
			result[i++] = c.data;
		}
		return result;
	}

	/** Sorts in place; equal elements keep their order. */
	public void sort(Comparator comp) {
		Object[] a = toArray();
		java.util.Arrays.sort(a, comp);
		int i = 0;
		for (Cell c = head; c != null; c = c.next) {
			c.data = a[i++];
		}
	}

	public Iterator iterator() {
		return new Iterator() {
			private Cell last;
			private boolean started;

			private Cell following() {
				Cell c = started ? (last == null ? null : last.next) : head;
				while (c != null && c.removed) {
					c = c.next;
				}
				return c;
			}

			public boolean hasNext() {
				return following() != null;
			}

			public Object next() {
				Cell c = following();
				if (c == null) {
					throw new NoSuchElementException();
				}
				started = true;
				last = c;
				return c.data;
			}

			public void remove() {
				if (last == null || last.removed) {
					throw new IllegalStateException();
				}
				unlink(last);
			}
		};
	}

	/** A cursor over a snapshot of the list, standing on its first element. */
	public YCursor cursor() {
		return new ArrayCursor(toArray());
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (Cell c = head; c != null; c = c.next) {
			sb.append(c.data);
			if (c.next != null) {
				sb.append(", ");
			}
		}
		return sb.append("]").toString();
	}

	/**
	 * The cursor this package hands out: it walks a fixed array, so changes to the graph or list
	 * it came from do not disturb it.
	 */
	static class ArrayCursor implements NodeCursor, EdgeCursor {
		private final Object[] items;
		private int pos;

		ArrayCursor(Object[] items) {
			this.items = items;
		}

		static ArrayCursor of(ArrayList list) {
			return new ArrayCursor(list.toArray());
		}

		public boolean ok() {
			return pos >= 0 && pos < items.length;
		}

		public void next() {
			pos++;
		}

		public void prev() {
			pos--;
		}

		public void toFirst() {
			pos = 0;
		}

		public void toLast() {
			pos = items.length - 1;
		}

		public Object current() {
			return items[pos];
		}

		public int size() {
			return items.length;
		}

		public Node node() {
			return (Node) items[pos];
		}

		public Edge edge() {
			return (Edge) items[pos];
		}

		public void cyclicNext() {
			pos = items.length == 0 ? 0 : (pos + 1) % items.length;
		}

		public void cyclicPrev() {
			pos = items.length == 0 ? 0 : (pos - 1 + items.length) % items.length;
		}
	}
}
