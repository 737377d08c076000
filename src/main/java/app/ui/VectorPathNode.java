/*
 * Holds a named vector path as an array of PathNode commands, with a fill type and flags.
 */
package app.ui;

public abstract class VectorPathNode extends ScrollConsumer {
   public String pathName;
   public int fillType;
   public PathNode[] pathData = null;
   public int pathFlags = 0;

   public VectorPathNode() {
   }

   public PathNode[] getPathData() {
      return this.pathData;
   }

   public String getPathName() {
      return this.pathName;
   }

   public void setPathData(PathNode[] nodes) {
      // Incompatible lists are replaced with a deep copy, so later changes to the passed nodes
      // don't reach this path.
      if (!PathNodes.canMorph(this.pathData, nodes)) {
         this.pathData = PathNodes.deepCopy(nodes);
      } else {
         // Compatible node lists are updated in place.
         PathNode[] current = this.pathData;

         for(int i = 0; i < nodes.length; ++i) {
            current[i].type = nodes[i].type;

            for(int j = 0; j < nodes[i].params.length; ++j) {
               current[i].params[j] = nodes[i].params[j];
            }
         }
      }

   }

   public VectorPathNode(VectorPathNode other) {
      this.pathName = other.pathName;
      fillType = other.fillType;
      // The copy constructor also deep-copies pathData but leaves pathFlags at 0.
      this.pathData = PathNodes.deepCopy(other.pathData);
   }
}
