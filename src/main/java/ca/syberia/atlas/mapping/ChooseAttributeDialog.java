/*
 * Modal dialog that lets the user pick one attribute, or the Empty entry for none, from a tree
 * built out of the widget list's attributes. Each attribute's label path becomes a chain of shared
 * category nodes ending in a leaf that holds the attribute. The current choice is preselected when
 * the dialog opens. dispose records the final pick, which callers read through getAttribute once
 * the constructor returns.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.AtlasTree;
import ca.syberia.atlas.AtlasTreeNode;
import ca.syberia.atlas.ErrorDisplay;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.TextTreeNode;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ChooseAttributeDialog extends LocJDialog {

  private AtlasTree tree;

  private DefaultTreeModel treeModel;

  private WidgetList widgets;

  private AbstractAttribute attribute = null;
  private TextTreeNode headNode = new TextTreeNode("Data");

  /**
   * Fixed leaf meaning no attribute; selecting it makes getAttribute return null.
   */
  private final TextTreeNode EmptyNode = new TextTreeNode("Empty");

  public ChooseAttributeDialog(WidgetList list, AbstractAttribute curChoice) {
    super();
    setModal(true);
    widgets = list;
    initGUI(list);
    // The initial choice is set after initGUI so the tree exists, and before the dialog is shown.
    attribute = curChoice;
    setCurSelection(curChoice);
    setVisible(true);
  }

  private void setCurSelection(AbstractAttribute choice) {
    if (choice == null) {
      tree.addSelectionPath(new TreePath(treeModel.getPathToRoot(EmptyNode)));
    } else {
      tree.addSelectionPath(new TreePath(treeModel.getPathToRoot(findAttributeNode(choice))));
    }
  }

  private AtlasTreeNode findAttributeNode(AbstractAttribute choice) {
    return findAttributeNode(headNode, choice);
  }

  private AtlasTreeNode findAttributeNode(AtlasTreeNode parent, AbstractAttribute choice) {
    // Matches by identity, not equals, searching depth-first from the given node and returning the
    // first hit or null.
    if ((parent instanceof AbstractAttributeTreeNode) && (((AbstractAttributeTreeNode) parent).getAttribute() == choice))
      return parent;
    for (int index = 0; index < parent.getChildCount(); index++) {
      AtlasTreeNode node = (AtlasTreeNode) parent.getChildAt(index);
      node = findAttributeNode(node, choice);
      if (node != null)
        return node;
    }
    return null;
  }

  private TextTreeNode findTextNode(AtlasTreeNode parent, String text) {
    for (int index = 0; index < parent.getChildCount(); index++) {
      AtlasTreeNode node = (AtlasTreeNode) parent.getChildAt(index);
      if ((node instanceof TextTreeNode) && (node.toString().equals(text)))
        return (TextTreeNode) node;
    }
    return null;
  }

  public AbstractAttribute getAttribute() {
    return attribute;
  }

  private void initGUI(WidgetList list) {
    setTitle("Choose data to display");
    Container pane = getContentPane();
    pane.setLayout(new MultiBorderLayout());

    pane.add(createTreePanel(list), "Center");

    pane.add(getButtonPanel(true, true), "South");

    setSize(300, 300);
    setResizable(true);
    centerDialog();
  }

  private JScrollPane createTreePanel(WidgetList list) {
    treeModel = new DefaultTreeModel(headNode);
    tree = new AtlasTree(treeModel);
    tree.setShowsRootHandles(true);
    tree.setExpandsSelectedPaths(true);

    // Clears any children left in the head node, then adds Empty first so it sits at the top of
    // the tree.
    headNode.removeAllChildren();
    headNode.add(EmptyNode);

    Iterator iter = list.getAttributeList().iterator();
    while (iter.hasNext())
      addAttributeToTree((AbstractAttribute) iter.next());

    return new JScrollPane(tree);
  }

  private void addAttributeToTree(AbstractAttribute attrib) {
    List nodeList = attrib.getTreeNodeLabelList();
    if (nodeList.size() <= 0)
      return;
    AtlasTreeNode curNode = headNode;
    // Every label but the last names a category, and existing category nodes with the same text
    // are reused. So ["A","B","C"] builds or finds A, then B under it, and adds a leaf C holding
    // the attribute. A one-label list puts the leaf directly under the root.
    for (int index = 0; index < nodeList.size() - 1; index++) {
      String nodeName = nodeList.get(index).toString();
      TextTreeNode node = findTextNode(curNode, nodeName);
      if (node == null) {
        node = new TextTreeNode(nodeName);
        curNode.add(node);
      }
      curNode = node;
    }
    curNode.add(new AbstractAttributeTreeNode(nodeList.get(nodeList.size() - 1).toString(), attrib));
  }

  public void dispose(boolean success) {
    if (success) {
      Object selection = tree.getLastSelectedPathComponent();
      if (selection == EmptyNode)
        attribute = null;
      else if ((selection == null) || (!(selection instanceof AbstractAttributeTreeNode))) {
        ErrorDisplay.display("Please select an attribute on the tree (not a category)", "No attribute selected");
        return;
      } else
        attribute = ((AbstractAttributeTreeNode) selection).getAttribute();
    } else
      attribute = null;
    super.dispose(success);
  }
}
