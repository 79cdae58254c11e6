/*
 * Builds a dynamic EMF class Thing when the class loads and tests
 * ModificationAdapter.runOnModification with it; GenericModelUtilityTest reuses its static fields.
 * The tests check that a task runs for changes to an element and its contained parts, that
 * transient and derived changes are skipped by default but counted with two false flags, that
 * disposing stops further runs, and that a RecurringTaskWithMinimumInterval folds a burst of
 * changes.
 */
package de.syrazo.models.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syrazo.utilities.concurrency.RecurringTaskWithMinimumInterval;
import de.syrazo.utilities.disposeable.Disposeable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class ModificationAdapterTest {

  static final EClass THING = EcoreFactory.eINSTANCE.createEClass();
  static final EAttribute NAME = attribute("name");
  static final EAttribute CACHE = attribute("cache");
  static final EAttribute SUM = attribute("sum");
  static final EReference PARTS = EcoreFactory.eINSTANCE.createEReference();

  static {
    THING.setName("Thing");
    CACHE.setTransient(true);
    SUM.setDerived(true);
    PARTS.setName("parts");
    PARTS.setEType(THING);
    PARTS.setContainment(true);
    // Upper bound -1 makes parts many-valued, so eGet returns a list, and containment makes each
    // added part a child of the thing.
    PARTS.setUpperBound(-1);
    THING.getEStructuralFeatures().add(PARTS);
    // EcoreUtil.create instantiates through the class's package factory, so THING is put into a
    // fresh package.
    EcoreFactory.eINSTANCE.createEPackage().getEClassifiers().add(THING);
  }

  private static EAttribute attribute(final String name) {
    final EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
    attribute.setName(name);
    attribute.setEType(EcorePackage.Literals.ESTRING);
    THING.getEStructuralFeatures().add(attribute);
    return attribute;
  }

  @SuppressWarnings("unchecked")
  static List<EObject> parts(final EObject thing) {
    return (List<EObject>) thing.eGet(PARTS);
  }

  private static void notifyDerivedChange(final EObject thing) {
    // Fires a SET of the derived SUM feature by hand; no stored value changes.
    thing.eNotify(new ENotificationImpl((InternalEObject) thing, Notification.SET, SUM, null, "1"));
  }

  @Test
  public void runsTaskOnChangesBelowElementUntilDisposed() {
    final EObject thing = EcoreUtil.create(THING);
    final EObject part = EcoreUtil.create(THING);
    final AtomicInteger runs = new AtomicInteger();
    final Disposeable disposeable = ModificationAdapter.runOnModification(thing, runs::incrementAndGet);

    thing.eSet(NAME, "a");
    parts(thing).add(part);
    part.eSet(NAME, "b");
    // One run each for the thing's name, the added part and the part's name.
    assertEquals(3, runs.get());

    part.eSet(CACHE, "skipped");
    notifyDerivedChange(thing);
    // The transient CACHE change and the derived SUM notification add no run.
    assertEquals(3, runs.get());

    disposeable.dispose();
    thing.eSet(NAME, "c");
    part.eSet(NAME, "d");
    // After dispose, changes to the thing and to its part add no run.
    assertEquals(3, runs.get());
  }

  @Test
  public void runsTaskOnTransientAndDerivedChangesWhenAsked() {
    final EObject thing = EcoreUtil.create(THING);
    final AtomicInteger runs = new AtomicInteger();
    ModificationAdapter.runOnModification(thing, runs::incrementAndGet, false, false);

    thing.eSet(CACHE, "a");
    notifyDerivedChange(thing);
    // With both flags false, the transient change and the derived notification each run the task.
    assertEquals(2, runs.get());
  }

  @Test
  public void foldsChangesIntoRecurringTaskRuns() throws InterruptedException {
    final EObject thing = EcoreUtil.create(THING);
    final List<Long> runStarts = new CopyOnWriteArrayList<>();
    final RecurringTaskWithMinimumInterval task =
        new RecurringTaskWithMinimumInterval(() -> runStarts.add(System.currentTimeMillis()), 300);
    ModificationAdapter.runOnModification(thing, task);

    for (int i = 0; i < 5; i++) {
      thing.eSet(NAME, "name" + i);
    }
    Thread.sleep(700);
    // The first request finds lastStart at 0 and runs at once; requests before that run starts
    // fold into it, and a later one waits until 300 ms after its start, so 1 or 2 runs fall within
    // 700 ms.
    assertTrue(runStarts.toString(), runStarts.size() == 1 || runStarts.size() == 2);
    if (runStarts.size() == 2) {
      assertTrue(runStarts.get(1) - runStarts.get(0) >= 300);
    }
  }

}
