/*
 * Replaces Swing's repaint manager so the display can force full-screen repaints. Flags are kept
 * in a shared paint state changed through paintState. While newScreen is set, any dirty region
 * reported for a JDisplay grows to cover the whole component. Each paint pass hands the
 * accumulated flags to the display and clears them in one synchronized swap.
 */
package com.fenrelia.jtn5250.jtnuigs;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

public class JDisplayRepaint extends RepaintManager
{
	public static final byte noState = (byte) 0x00;
	public static final byte newScreen = (byte) 0x01;
	public static final byte FromUpdate = (byte) 0x02;
	public static final byte clearbackground = (byte) 0x04;

	public static final int OCRetreiveOnly = 0;
	public static final int OCAssign = 1;
	public static final int OCOr = 2;

	private byte bPaintState = noState;

	JDisplay jdsp;

	public JDisplayRepaint(JDisplay jdp)
	{
		jdsp = jdp;
	}

	public synchronized void addDirtyRegion(JComponent c, int x, int y, int w, int h)
	{
		if (c instanceof JDisplay) {
			jdsp = (JDisplay) c;

			if ((paintState(OCRetreiveOnly, (byte) 0) & newScreen) == newScreen) {
				super.addDirtyRegion(c, 0, 0, jdsp.getSize().width, jdsp.getSize().height);
			} else {
				super.addDirtyRegion(c, x, y, w, h);
			}
		} else {
			super.addDirtyRegion(c, x, y, w, h);
		}
	}

	public void paintDirtyRegions()
	{
		// hand the pending state to the display and reset it
		jdsp.setPaintState(paintState(OCAssign, (byte) 0));
		super.paintDirtyRegions();
	}

	public synchronized byte paintState(int iOpCode, byte newValue)
	{
		// Returns the value from before the operation, so OCAssign acts as get-and-set and unknown
		// op codes only read.
		byte bRet = bPaintState;
		switch (iOpCode) {
			case OCAssign:
				bPaintState = newValue;
				break;
			case OCOr:
				bPaintState |= newValue;
				break;
			default:
				;
		}
		return bRet;
	}

}
