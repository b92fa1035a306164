// Stand-in for the IDE platform's TreeUtil: searches over AST nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.Nullable;

public final class TreeUtil {
  /** The leaf before the node in the whole tree. */
  public static @Nullable ASTNode prevLeaf(@Nullable ASTNode node) {
    for (ASTNode current = node; current != null; current = current.getTreeParent()) {
      for (ASTNode sibling = current.getTreePrev(); sibling != null; sibling = sibling.getTreePrev()) {
        ASTNode leaf = lastLeaf(sibling);
        if (leaf != null) return leaf;
      }
    }
    return null;
  }

  public static @Nullable ASTNode lastLeaf(@Nullable ASTNode node) {
    if (node == null || node instanceof LeafElement) return node;
    for (ASTNode child = node.getLastChildNode(); child != null; child = child.getTreePrev()) {
      ASTNode leaf = lastLeaf(child);
      if (leaf != null) return leaf;
    }
    return null;
  }
}
