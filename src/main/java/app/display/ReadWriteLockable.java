/*
 * Declares the read-side lock and unlock pair that LockManager implements.
 */
package app.display;

public interface ReadWriteLockable {
    void readLock();
    void unlockRead();
}
