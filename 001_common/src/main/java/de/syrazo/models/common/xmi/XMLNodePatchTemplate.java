/*
 * Skeleton for patches that select nodes and then modify each one. The public apply runs the
 * selector on every direct child of the document. It merges the matches into a HashSet, so nodes
 * equal to each other are patched once. It then calls the subclass hook per node, in the set's
 * unspecified order. An empty selection returns PatchNotApplicable without calling the hook, and
 * an exception from the hook stops the loop, leaving earlier nodes already modified.
 */
package de.syrazo.models.common.xmi;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XMLNodePatchTemplate implements XMLDocumentPatch {
    /**
     * Returns the matches found under one node; it receives each child of the document in turn.
     */
    public interface Selector<E> {
        @Nonnull
        E select(@Nonnull final Node parent)
            throws XMLDocumentPatchException;
    }

    @Nonnull
    private static final Logger LOGGER = LoggerFactory.getLogger(XMLNodePatchTemplate.class);

    @Nonnull
    private final Selector<NodeList> selector;

    protected XMLNodePatchTemplate(@Nonnull final Selector<NodeList> nodeSelector) {
        // A null selector fails here with NullPointerException, so later code can use it
        // unchecked.
        selector = Validate.notNull(nodeSelector, "'nodeSelector' must not be null");
    }

    private static void addAll(@Nonnull final NodeList nodes, @Nonnull final Collection<? super Node> collection)
    throws XMLDocumentPatchException {
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            // A null item inside getLength() aborts the whole patch instead of being skipped.
            if (node == null) {
                throw new XMLDocumentPatchException("Got null in node list to patch");
            }
            collection.add(node);
        }
    }

    @Nonnull
    @Override
    public final XMLDocumentPatch.Result apply(@Nonnull final Document document)
        throws XMLDocumentPatchException {
        Validate.notNull(document, "'document' must not be null");

        // Fetch all nodes applicable for patch
        final Collection<Node> nodesToPatch = selectNodesToPatch(document);
        if (nodesToPatch.size() < 1) {
            return XMLDocumentPatch.Result.PatchNotApplicable;
        }

        // Patch each node
        for (Node node : nodesToPatch) {
            apply(node);
        }
        return XMLDocumentPatch.Result.PatchSuccess;
    }

    /**
     * Hook run once per selected node; throwing skips all nodes not yet reached.
     */
    protected abstract void apply(@Nonnull Node node)
            throws XMLDocumentPatchException;

    @Nonnull
    private Collection<Node> selectNodesToPatch(@Nonnull final Document document)
        throws XMLDocumentPatchException {
        final Set<Node> allApplicableNodes = new HashSet<>();

        final NodeList childNodes = document.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node childNode = childNodes.item(i);
            if (childNode == null) {
                throw new XMLDocumentPatchException("Got null child from document element");
            }

            // Matches from different children that are equal collapse into one set entry.
            addAll(selector.select(childNode), allApplicableNodes);
        }

        LOGGER.info("Found {} nodes applicable for patch '{}'", allApplicableNodes.size(), getClass().getSimpleName());
        return allApplicableNodes;
    }
}
