/*
 * Tests GenericModelUtility on the dynamic Thing class that ModificationAdapterTest builds. It
 * checks that copying a many reference yields a separate list with the same elements, that
 * selector lookups return a match, null or an exception, that getOrCreate creates only when
 * nothing matches, and that a feature update notifies only on a real change.
 */
package de.syrazo.models.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class GenericModelUtilityTest {

  @Test
  public void copiesManyFeatures() {
    final EObject thing = EcoreUtil.create(ModificationAdapterTest.THING);
    final List<EObject> parts = ModificationAdapterTest.parts(thing);
    parts.add(EcoreUtil.create(ModificationAdapterTest.THING));
    parts.add(EcoreUtil.create(ModificationAdapterTest.THING));

    // The copy equals the containment list but is another list: clearing it leaves both parts in
    // the thing.
    final List<EObject> copy = GenericModelUtility.flatcopyManyReference(thing, ModificationAdapterTest.PARTS);
    assertNotSame(parts, copy);
    assertEquals(parts, copy);
    copy.clear();
    assertEquals(2, parts.size());
  }

  @Test
  public void findsOrCreatesElements() {
    // The selectors call length and startsWith without a null check, so these calls pass only if
    // the null entry never reaches a selector.
    final List<String> names = new ArrayList<>(Arrays.asList("a", null, "bb"));
    assertEquals("bb", GenericModelUtility.get(names, name -> name.length() == 2));
    assertNull(GenericModelUtility.getOrNull(names, name -> name.length() == 3));
    try {
      GenericModelUtility.get(names, name -> name.length() == 3);
      fail();
    } catch (IllegalStateException e) {
      // expected
    }

    // A match exists, so the creator, which would throw, must not be called.
    assertEquals("a", GenericModelUtility.getOrCreate(names, name -> name.startsWith("a"), container -> {
      throw new AssertionError("must not create");
    }));
    assertEquals("ccc", GenericModelUtility.getOrCreate(names, name -> name.startsWith("c"), container -> {
      container.add("ccc");
      return "ccc";
    }));
    // a, null and bb plus the created ccc make four entries.
    assertEquals(4, names.size());
  }

  @Test
  public void updatesFeatureOnlyWhenValueChanges() {
    final EObject thing = EcoreUtil.create(ModificationAdapterTest.THING);
    final AtomicInteger notifications = new AtomicInteger();
    thing.eAdapters().add(new AdapterImpl() {
      @Override
      public void notifyChanged(final org.eclipse.emf.common.notify.Notification msg) {
        notifications.incrementAndGet();
      }
    });

    // null to null and "a" to an equal new String are no changes, so only the update to "a"
    // notifies.
    GenericModelUtility.updateFeatureTo(thing, ModificationAdapterTest.NAME, null);
    GenericModelUtility.updateFeatureTo(thing, ModificationAdapterTest.NAME, "a");
    GenericModelUtility.updateFeatureTo(thing, ModificationAdapterTest.NAME, new String("a"));
    assertEquals(1, notifications.get());
    // assertSame shows the equal copy did not replace the stored literal, so equality, not
    // identity, decides what counts as a change.
    assertSame("a", GenericModelUtility.getTypedValue(thing, ModificationAdapterTest.NAME));
    GenericModelUtility.updateFeatureTo(thing, ModificationAdapterTest.NAME, null);
    assertEquals(2, notifications.get());
  }

}
