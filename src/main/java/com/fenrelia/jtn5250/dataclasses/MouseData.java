/*
 * Serializable pair of integer offsets, left and up, with no behaviour.
 */
package com.fenrelia.jtn5250.dataclasses;

import java.io.Serializable;

public class MouseData implements Serializable {
  public int iLeft;
  public int iUp;
}
