/*
 * Wraps one ReentrantReadWriteLock and exposes separate lock and unlock calls for its read and
 * write sides, so each lock must be paired with an unlock on the same thread.
 */
package app.display;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class LockManager implements ReadWriteLockable {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final void lockWrite() {
        // The lock is reentrant: a thread may lock again but must unlock as many times.
        this.lock.writeLock().lock();
    }

    public final void unlockWrite() {
        this.lock.writeLock().unlock();
    }

    @Override // app.display.ReadWriteLockable
    public final void readLock() {
        this.lock.readLock().lock();
    }

    @Override // app.display.ReadWriteLockable
    public final void unlockRead() {
        this.lock.readLock().unlock();
    }
}
