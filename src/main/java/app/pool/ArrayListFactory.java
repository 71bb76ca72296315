/*
 * Supplies a new, empty ArrayList each time a pool has no list to hand out.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

public class ArrayListFactory<T> implements Pools.Factory<List<T>>{
	public List<T> create(){
		return new ArrayList<T>();
	}
}
