/*
 * A set of non-null objects stored in one power-of-two array with linear probing: add hashes each
 * key through mix, walks forward from its home slot until it finds an equal key or an empty slot,
 * and doubles the table once size reaches three quarters of capacity. removeEntry is given a slot,
 * table and mask by the caller and closes the gap by shifting later chain entries back, so lookups
 * never meet a hole before the end of a chain.
 */
package c.a.j.g;

public final class b_2<T> {
  public T[] keys;
  public final float loadFactor;
  public int size;
  public int mask;
  public int maxSize;

  public b_2() {
    loadFactor = 0.75f;

    // 15 has 28 leading zeros, so the table starts at 1 << 4 = 16 slots, mask 15 and maxSize 12.
    final int tableSize = 1 << (32 - Integer.numberOfLeadingZeros(15));
    mask = tableSize - 1;
    maxSize = (int) (tableSize * loadFactor);
    keys = (T[]) new Object[tableSize];
  }

  public boolean add(T key) {
    final T[] table = this.keys;
    final int mask = this.mask;
    // A null key throws NullPointerException here, before anything is stored.
    int index = mix(key.hashCode()) & mask;
    for (T other = table[index]; other != null; other = table[index]) {
      if (other.equals(key)) return false;
      index = (index + 1) & mask;
    }
    table[index] = key;

    // With 16 slots the 12th insert triggers the resize to 32 slots, mask 31 and maxSize 24.
    if (++size >= maxSize) {
      final T[] old = this.keys;
      int oldCapacity = old.length;
      int newCapacity = oldCapacity << 1;
      int newMask = newCapacity - 1;
      final T[] newTable = (T[]) new Object[newCapacity];
      int i = size;
      for (; i-- > 0; ) {
        // Walks the old table from the end, skipping empty slots, until all entries are moved.
        while (old[--oldCapacity] == null) {
        }

        int indexC = mix(old[oldCapacity].hashCode()) & newMask;
        // Keys in the old table are already distinct, so the move only needs to find a free slot
        // and never calls equals.
        if (newTable[indexC] != null) {
          for (; true; ) {
            indexC = (indexC + 1) & newMask;
            if (newTable[indexC] == null) {
              break;
            }
          }
        }
        newTable[indexC] = old[oldCapacity];
      }

      this.mask = newMask;
      this.maxSize = (int) (newCapacity * loadFactor);
      this.keys = newTable;

      return true;
    }
    return true;
  }

  public static int mix(int h) {
    // The multiply by an odd constant spreads low-bit patterns upward, and the fold brings the
    // high bits back down, so the mask still depends on the whole hash.
    h *= 0x9e3779b9;
    return h ^ (h >>> 16);
  }

  // Clears the slot at index and moves following entries of the probe chain back
  public boolean removeEntry(int index, T[] table, int mask) {
    // The caller has to pass the table and mask currently held in keys and mask, because size is
    // decremented here unconditionally.
    size--;

    int next = index + 1;
    for (; true; ) {
      next &= mask;

      T key = table[next];
      if (key == null) {
        break;
      }

      final int slot = mix(key.hashCode()) & mask;
      // The entry moves back unless its home slot lies cyclically in (index, next]; with mask 15,
      // index 3 and next 5, home 2 moves and home 4 stays, and after wrapping, with index 14 and
      // next 1, home 10 moves while 15 or 0 stays.
      if (index <= next ? index >= slot || slot > next : index >= slot && slot > next) {
        table[index] = key;
        index = next;
      }
      next++;
    }

    table[index] = null;
    return true;
  }
}
