package de.syrazo.utilities.cachingparts;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A text part of a tree whose groups cache the content of their children. All parts of one tree
 * share the lock of the tree's root.
 */
public abstract class CachingPart {

  @Nonnull
  final ReentrantLock lock;
  @Nullable
  GroupPart parent;

  CachingPart(@Nonnull final ReentrantLock treeLock) {
    lock = treeLock;
  }

  @Nonnull
  public abstract String getContent();

  /**
   * Drops the cached content of every group above this part.
   */
  void contentChanged() {
    if (parent != null) {
      parent.contentChanged();
    }
  }

}
