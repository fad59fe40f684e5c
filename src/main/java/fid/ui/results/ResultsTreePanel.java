/*
 * Shows a Result as a JTree of its ResultComponents in the left half of a split pane and the
 * details of the selected component in the right half. The constructor mirrors the ResultComponent
 * hierarchy into DefaultMutableTreeNodes whose user objects are the components, expands every
 * branch, then selects the root so the details are filled before the panel is shown. A selection
 * listener hands each newly selected component to ResultsDetailsPanel.updatePanel, and a custom
 * renderer names each node by its attribute and value.
 */
package fid.ui.results;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fid.domain.attribute.Attribute;
import fid.domain.tree.Result;
import fid.domain.tree.ResultComponent;
import fid.domain.tree.ResultNode;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ResultsTreePanel extends JPanel {

    private final DefaultTreeModel model;
    private final JTree tree;
    private final ResultsDetailsPanel details;

    public ResultsTreePanel(Result results) {
        FormLayout layout = new FormLayout("p:g");
        PanelBuilder builder = new PanelBuilder(layout, this);
        ResultComponent component = results.getComponent();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(component);
        model = new DefaultTreeModel(root);
        tree = new JTree(model);
        // Called after the JTree exists because the recursion calls tree.makeVisible on every
        // inserted node.
        addResultComponentChildren(root, component);
        tree.addTreeSelectionListener(new ResultsTreeSelectionListener());
        // Single selection keeps getSelectionPath in the listener unambiguous.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new ResultsTreeCellRenderer());

        // The details panel must be built before the root is selected below, because selecting
        // fires the listener, which calls details.updatePanel.
        details = new ResultsDetailsPanel(results.getClassDefinition(), results.getEventData());

        // Selecting the root triggers valueChanged, so the details start out showing the top
        // component.
        tree.setSelectionPath(new TreePath(model.getPathToRoot(root)));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(tree), new JScrollPane(details));
        builder.appendRow("p:g");
        builder.add(splitPane, new CellConstraints(1, 1, CellConstraints.FILL, CellConstraints.FILL));
    }

    /**
     * Walks the hierarchy depth first; only a ResultNode has children, so any other component ends
     * the recursion for its branch.
     */
    private void addResultComponentChildren(DefaultMutableTreeNode parentTreeNode, ResultComponent parentComponent) {
        if (parentComponent instanceof ResultNode) {
            ResultNode parentResultNode = (ResultNode) parentComponent;
            int childCount = parentResultNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ResultComponent child = parentResultNode.getChildAt(i);
                DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(child);
                // Inserting at index getChildCount appends the node, keeping the children in the
                // ResultNode's order, and lets the model notify the tree.
                model.insertNodeInto(newNode, parentTreeNode, parentTreeNode.getChildCount());
                TreePath path = new TreePath(model.getPathToRoot(newNode));
                // makeVisible expands all ancestors of the new node, so the tree is fully expanded
                // after construction.
                tree.makeVisible(path);
                addResultComponentChildren(newNode, child);
            }
        }
    }

    private final class ResultsTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = tree.getSelectionPath();
            // The path is null when the selection is cleared; the details then keep showing the
            // last component.
            if (path != null) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                ResultComponent resultComponent = (ResultComponent) selectedNode.getUserObject();
                details.updatePanel(resultComponent);
            }
        }
    }

    private static final class ResultsTreeCellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {

            String text = "";
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (userObject instanceof Result) {
                text = "Result";
            } else if (userObject instanceof ResultComponent) {
                ResultComponent resultComponent = (ResultComponent) userObject;
                Attribute attribute = resultComponent.getAttribute();
                // A component without an attribute is shown as "Root"; otherwise an attribute
                // named size with value 3 shows as "size = 3".
                if (attribute == null) {
                    text = "Root";
                } else {
                    text = attribute.getName() + " = " + resultComponent.getAttributeValue().getValue();
                }
            }
            // The computed text is passed in place of the node, so the default renderer displays
            // it with its usual icons and selection colours.
            return super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        }
    }
}
