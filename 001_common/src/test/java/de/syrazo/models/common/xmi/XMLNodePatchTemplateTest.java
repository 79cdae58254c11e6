/*
 * Tests XMLNodePatchTemplate with a patch whose selector lists descendant elements of one tag name
 * and whose apply marks each with patched="true". It checks that every selected node is marked,
 * nested ones included, that unselected elements are not, and that the patch reports
 * PatchNotApplicable when nothing is selected.
 */
package de.syrazo.models.common.xmi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLNodePatchTemplateTest {

  private static final class RenamePatch extends XMLNodePatchTemplate {

    private RenamePatch(final String tagName) {
      // getElementsByTagName matches descendants at any depth, so the a inside b is selected as
      // well as the top-level one.
      super(parent -> ((Element) parent).getElementsByTagName(tagName));
    }

    @Override
    protected void apply(final Node node) {
      ((Element) node).setAttribute("patched", "true");
    }
  }

  private static Document parse(final String xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  public void patchesEverySelectedNode() throws Exception {
    final Document document = parse("<root><a/><b><a/></b></root>");
    assertEquals(XMLDocumentPatch.Result.PatchSuccess, new RenamePatch("a").apply(document));
    assertEquals(2, document.getElementsByTagName("a").getLength());
    for (int i = 0; i < 2; i++) {
      assertEquals("true", ((Element) document.getElementsByTagName("a").item(i)).getAttribute("patched"));
    }
    // getAttribute returns an empty string for a missing attribute, so this shows b was left
    // alone.
    assertEquals("", ((Element) document.getElementsByTagName("b").item(0)).getAttribute("patched"));
  }

  @Test
  public void leavesDocumentAloneWhenNothingIsSelected() throws Exception {
    final Document document = parse("<root><b/></root>");
    // The document has no a elements, so the patch is not applicable and b stays unmarked.
    assertEquals(XMLDocumentPatch.Result.PatchNotApplicable, new RenamePatch("a").apply(document));
    assertEquals("", ((Element) document.getElementsByTagName("b").item(0)).getAttribute("patched"));
  }

}
