package app.pool;

public abstract class Releasable {
	/**
	* @throws IllegalStateException if this object is already released.
	*/
	public abstract void release();
	
	
	public static class ReleasableImpl extends Releasable {

		/**
		 * Volatile so a flag set by the pool on one thread is seen by release() on another.
		 */
		public volatile boolean released;

		@Override 
		public void release() {
			// Only reads the flag and never sets it.
			if (released) {
				throw new IllegalStateException("Already released");
			}
		}
	}
}
