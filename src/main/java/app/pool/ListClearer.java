/*
 * Empties a list so a pooled list comes back with no old entries.
 */
package app.pool;

import java.util.List;

public class ListClearer<T> implements Pools.Resetter<List<T>> {

	@Override
	public void reset(List<T> list) {
		list.clear();
	}

}
