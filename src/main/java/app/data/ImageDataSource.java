/*
 * Empty marker interface; callers cast it to LocalUserDataSource to use it.
 */
package app.data;

public interface ImageDataSource {
}
