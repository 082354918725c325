/*
 * Node in a tree, with checks for attachment and parentage, root lookup, and adding, removing and
 * finding children.
 */
package unnamed;

public interface TreeNode {

    boolean isAttached(ChildNode node);

    boolean isChildOf(ChildNode node);

    TreeNode getRoot();

    void addChild(ChildNode node);

    void removeChild(ChildNode node);

    boolean containsChild(ChildNode node);

    boolean isLeaf();

}
