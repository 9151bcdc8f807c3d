/*
 * Broadcasts an integer status to every registered observer, boxed as an Integer argument.
 */
package com.fenrelia.JDTF.Transfer;

import java.util.Observable;

public class TransferObservable extends Observable {


	public TransferObservable() {
		super();
	}
	
	public void notifyChanges(int iStatus) {
		// Without setChanged, notifyObservers skips all observers and clears nothing.
		setChanged();
		notifyObservers(new java.lang.Integer(iStatus));
	}
}
