/*
 * Collects Closeable resources and closes them together from the main thread.
 */
package app.viewmodel;

import android.os.Looper;

import app.threading.MainThreadHolder;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

public final class CloseableSet {
  public final HashSet<Closeable> closeables = new HashSet<>();

  /**
   * Closes every entry, then empties the set. The main thread is cached on first use.
   */
  public final void closeAll() throws IOException {
    if (MainThreadHolder.mainThread == null) {
      MainThreadHolder.mainThread = Looper.getMainLooper().getThread();
    }
    // A call from any other thread throws before anything is closed.
    if (Thread.currentThread() != MainThreadHolder.mainThread) {
      throw new IllegalStateException("Must be called on the Main thread.");
    }
    Iterator<Closeable> iterator = closeables.iterator();
    while (iterator.hasNext()) {
      // If a close throws IOException the loop stops, later entries stay open and the set is not
      // cleared.
      iterator.next().close();
    }
    closeables.clear();
  }

}
