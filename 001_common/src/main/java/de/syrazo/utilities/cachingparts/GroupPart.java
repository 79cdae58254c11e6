package de.syrazo.utilities.cachingparts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

/**
 * An ordered group of parts whose content is the concatenation of its children. The content is
 * cached until a part below changes. Every operation runs under the lock of the whole tree.
 */
public final class GroupPart extends CachingPart implements LockingOperationExecutor {

  private static final class ConstantPart extends CachingPart {

    @Nonnull
    private final String value;

    private ConstantPart(@Nonnull final ReentrantLock treeLock, @Nonnull final String constantValue) {
      super(treeLock);
      value = constantValue;
    }

    @Override
    @Nonnull
    public String getContent() {
      return value;
    }
  }

  @Nonnull
  private final List<CachingPart> parts = new ArrayList<>();
  @Nullable
  private String cache;

  /**
   * Creates the root of a new tree with a lock of its own.
   */
  public GroupPart() {
    this(new ReentrantLock());
  }

  private GroupPart(@Nonnull final ReentrantLock treeLock) {
    super(treeLock);
  }

  @Nonnull
  public GroupPart createGroupPart(@Nonnegative final int index) {
    return insert(new GroupPart(lock), index);
  }

  @Nonnull
  public GroupPart createGroupPartAtEnd() {
    return execute(() -> insert(new GroupPart(lock), parts.size()));
  }

  @Nonnull
  public CachingPart addConstantValuePart(@Nonnull final String value, @Nonnegative final int index) {
    return insert(new ConstantPart(lock, Validate.notNull(value, "'value' must not be null")), index);
  }

  @Nonnull
  public CachingPart addConstantValuePartAtEnd(@Nonnull final String value) {
    return execute(() -> addConstantValuePart(value, parts.size()));
  }

  @Nonnull
  public VariableCachingPart addVariableValuePart(@Nonnull final String value, @Nonnegative final int index) {
    return insert(new VariableCachingPart(lock, Validate.notNull(value, "'value' must not be null")), index);
  }

  /**
   * Removes the part and inserts it again at the given index of the remaining parts.
   */
  public void move(@Nonnull final CachingPart part, @Nonnegative final int index) {
    execute(() -> {
      Validate.isTrue(parts.remove(part), "'part' is not in this group");
      parts.add(index, part);
      contentChanged();
    });
  }

  /**
   * @return the index of the part in this group, or -1 if it is not in this group
   */
  public int getIndex(@Nonnull final CachingPart part) {
    return execute(() -> parts.indexOf(part));
  }

  public void remove(@Nonnull final CachingPart part) {
    execute(() -> {
      if (parts.remove(part)) {
        part.parent = null;
        contentChanged();
      }
    });
  }

  @Override
  @Nonnull
  public String getContent() {
    return execute(() -> {
      if (cache == null) {
        StringBuilder content = new StringBuilder();
        for (CachingPart part : parts) {
          content.append(part.getContent());
        }
        cache = content.toString();
      }
      return cache;
    });
  }

  @Override
  public void execute(@Nonnull final Runnable operation) {
    execute(() -> {
      operation.run();
      return null;
    });
  }

  @Override
  public <T> T execute(@Nonnull final AtomicOperation<T> operation) {
    lock.lock();
    try {
      return operation.execute();
    } finally {
      lock.unlock();
    }
  }

  @Override
  void contentChanged() {
    cache = null;
    super.contentChanged();
  }

  @Nonnull
  private <P extends CachingPart> P insert(@Nonnull final P part, @Nonnegative final int index) {
    return execute(() -> {
      parts.add(index, part);
      part.parent = this;
      contentChanged();
      return part;
    });
  }

}
