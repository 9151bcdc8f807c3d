/*
 * Serializable bundle of screen-update values with public fields and null, zero or false defaults.
 */
package com.fenrelia.jtn5250.dataclasses;

import java.awt.Point;
import java.io.Serializable;
import java.util.BitSet;

public class UpdateData implements Serializable {
  public byte[] baEbcBuffer = null;
  public Point CursorPos = null;
  public int From = 0;
  public int Len = 0; // сколько символов заполнено
  public boolean bErrFlag = false;
  public BitSet bsIndicatorsMap = null;
  public boolean bLocalLoop = false;
}
