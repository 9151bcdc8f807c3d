/*
 * Vector of BaseItem elements; undoNormalize is forwarded to each element in index order.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.Vector;

/**
 * AAVector  class
 *
 */
public class AAVector extends Vector
{
  void undoNormalize()
  {
    for (int i = 0; i < size(); i++)
      ((BaseItem) elementAt(i)).undoNormalize();
  }

  public Object clone()
   {
     return super.clone();
   }


} // end of: AAVector  //
