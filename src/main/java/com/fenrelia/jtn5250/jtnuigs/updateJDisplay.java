/*
 * Runs a polling thread that moves screen data from the host buffer into the paint buffer of a
 * JDisplay. On Windows it first takes a class-wide lock, so only one such thread at a time
 * initializes the keyboard and waits for the display's graphics and initiation. It then loops
 * while alive, pausing iWaitInterval milliseconds between passes. When dataFromHost reports new
 * data, it either snapshots that data into lastReceivedData or, for a prohibited sign-on screen,
 * exits the session. The snapshot is copied into dataToPaint whenever that buffer's lock is free,
 * and iDataState carries unfinished work to the next pass.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.utils.Useful;

import java.util.Vector;

public class updateJDisplay extends Thread {

    /** Thread name base. */
    public static final String UPDATE_THREAD_NAME = "updateJDisplay-";
    // iDataState values
    public static final int NEW_DATA = 1;

    /**
     * Nothing new to paint; the loop idles until dataFromHost reports data.
     */
    public static final int NO_DATA = 2;

    /**
     * Data was copied to dataToPaint but preperScreenData() returned false, so only that
     * preparation is retried on each pass.
     */
    public static final int PENDING_PAINT = 3;

    /**
     * Milliseconds passed to wait() between polls and between lock retries.
     */
    public static final int WAIT_DEFAULT = 200;

    // staticLock() op codes
    // STATIC_LOCK_IF_AVAILABLE -> Locks if free; staticLock returns the previous lock state.
    public static final int STATIC_LOCK_IF_AVAILABLE = 1;

    /**
     * Clears the class-wide lock whoever took it.
     */
    public static final int STATIC_UNLOCK = 2;

    /**
     * Falls to the default case, so it reports the lock state without changing it.
     */
    public static final int STATIC_QUERY = 3;

    // Data members
    JDisplay jdsp;

    /**
     * Buffer the display paints from; this thread writes it only while DataLock() holds it.
     */
    JDisplayData dataToPaint;

    /**
     * Buffer reported on by newData(); this thread unlocks it after each snapshot.
     */
    JDisplayData dataFromHost;

    /**
     * Private snapshot of the latest host data, kept until dataToPaint can take it.
     */
    JDisplayData lastReceivedData;

    /**
     * One of NEW_DATA, NO_DATA or PENDING_PAINT; it starts at 0, which matches none, so nothing is
     * copied or prepared before the first host data.
     */
    int iDataState;

    int iWaitInterval = WAIT_DEFAULT;

    boolean bAlive;

    // Shared across threads...

    private static int iThreadCount = 0;

    int iThreadIndex;

    // One thread can get the lock at a time.
    private static boolean bStaticLock = false;

    updateJDisplay(JDisplayData dataToPaint_, JDisplayData dataFromHost_, JDisplay jdsp_) {
        // Names the thread with the number of threads built before it, e.g. the third one built is
        // updateJDisplay-2.
        super(UPDATE_THREAD_NAME + String.valueOf(iThreadCount));

        iThreadCount++;

        dataToPaint = dataToPaint_;
        dataFromHost = dataFromHost_;
        jdsp = jdsp_;
        // The snapshot starts as a copy of the host buffer's current content.
        lastReceivedData = new JDisplayData(dataFromHost_);
        iDataState = 0;
    }

    /**
     * Synchronized because wait() needs this object's monitor; each wait also releases the monitor
     * while idle.
     */
    public synchronized void run() {

        // ----------------------------------------------------------------
        // One thread at a time pls...
        if (Useful.isWIN_OS()) {
            // staticLock returns the previous state, so the loop keeps waiting while another
            // thread holds the lock and ends once this thread has taken it.
            while (staticLock(STATIC_LOCK_IF_AVAILABLE))
                try {
                    wait(iWaitInterval);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                } catch (Exception e) {
                }

            // Before doing anything initialize the jkbd
            System.out.println();
            jdsp.jkbd.init();

            // Waits first until the display has a Graphics, then until it reports itself
            // initiated, reloading the keyboard configuration on each retry.
            while (jdsp.getGraphics() == null)
                try {
                    wait(iWaitInterval);
                } catch (InterruptedException ie) {
                } catch (Exception e) {
                }

            while (!jdsp.initiated()) {
                try {
                    wait(iWaitInterval);
                } catch (InterruptedException e) {
                } catch (Exception e) {
                }
                jdsp.jkbd.initMMConfiguration();
            }

            // Unlock
            staticLock(STATIC_UNLOCK);
        }
        System.out.println();

        // Marks the thread alive; the loop reads the flag through alive(false, false), which
        // leaves it unchanged, so setting it false ends the loop after the current pass.
        alive(true, true);

        while (alive(false, false)) {

            DisplaySession disp = jdsp.sessionParams;

            if (dataFromHost.newData(disp)) {
                // showSignOnScreen() false means a prohibited sign-on screen: the session is
                // exited, and if the matching profile's sCloseBNW is "1" the applet is flagged to
                // close and backToLogin() is called.
                if (!showSignOnScreen(disp)) {
                    jdsp.jkbd.exitSession();

                    Vector v = disp.applet.sessDataServer.vData;
                    for (int i = 0; i < v.size(); i++) {
                        SessionInfo s = (SessionInfo) v.elementAt(i);
                        if (s.sProfileName.equals(disp.sProfileName)
                                && s.sCloseBNW != null && s.sCloseBNW.equals("1")) {
                            disp.applet.bCloseApplet = true;
                            disp.applet.backToLogin();
                            break;
                        }
                    }
                } else {
                    // The snapshot is taken before dataFromHost is unlocked, so later steps work
                    // from lastReceivedData.
                    lastReceivedData.copy(dataFromHost);
                    dataFromHost.DataUnLock();
                    iDataState = NEW_DATA;
                }

            }

            // New data received from the host
            if (iDataState == NEW_DATA) {
                // A failed DataLock() means the paint buffer is in use, which the else branch
                // handles.
                if (dataToPaint.DataLock()) {
                    dataToPaint.copy(lastReceivedData);
                    dataToPaint.DataUnLock();

                    // When preperScreenData() returns false the data is already copied, so
                    // PENDING_PAINT later retries only the preparation, not the copy.
                    if (jdsp.preperScreenData()) {
                        iDataState = NO_DATA;
                    } else {
                        iDataState = PENDING_PAINT;
                    }
                } else {
                    // The paint buffer is busy, so only a repaint is requested. NEW_DATA is kept so
                    // this batch is copied into dataToPaint on a later pass.
                    if (dataToPaint.isToRepaint()) {
                        iDataState = NEW_DATA;
                        jdsp.repaint();
                    }
                }
            } else {
                if (iDataState == PENDING_PAINT) {
                    if (jdsp.preperScreenData()) {
                        iDataState = NO_DATA;
                    }

                }
            }
            try {
                wait(iWaitInterval);
            } catch (InterruptedException e) {
            } catch (Exception e) {
            }

        }
        System.out.println("updateJDisplay.run ended");
    }

    /**
     * Returns false only when the first SessionInfo with this profile name has sTermInHostLogout
     * null or "1" and every comma-separated entry of its text is non-empty and matched by
     * dataFromHost.isSignOnScreen(); otherwise true, including when no profile matches.
     */
    protected boolean showSignOnScreen(DisplaySession disp) {
        Vector v = disp.applet.sessDataServer.vData;
        for (int i = 0; i < v.size(); i++) {
            SessionInfo s = (SessionInfo) v.elementAt(i);
            if (!s.sProfileName.equals(disp.sProfileName))
                continue;

            // A value other than "1" turns the check off, but a null value does not.
            if (s.sTermInHostLogout != null && !s.sTermInHostLogout.equals("1"))
                return true;

            boolean locationStated = false;
            if (s.sDefPos != null && s.sDefPos.equals("1")) {
                locationStated = true;
            }

            // Any empty entry makes the screen allowed, and an empty text gives one empty entry
            // since "".split(",") is [""]; with text "A,B" and both entries matched, the screen is
            // prohibited and false is returned.
            String[] texts = s.text.split(",");
            boolean isProhibitedSignonScreen = true;

            for (int j = 0; j < texts.length; j++) {
                if (texts[j] != null && !texts[j].equals("")) {
                    isProhibitedSignonScreen = isProhibitedSignonScreen
                            && dataFromHost.isSignOnScreen(s, locationStated,
                            texts[j]);
                } else {
                    isProhibitedSignonScreen = false;
                }
            }
            return !isProhibitedSignonScreen;
        }
        return true;
    }

    // alive
    // bSet -> true -> η bAlive παίρνει την τιμή bState.
    // Επιστρέφει πάντα την προηγούμενη τιμή της bAlive.
    protected synchronized boolean alive(boolean bSet, boolean bState) {

        boolean bOld = bAlive;
        if (bSet)
            bAlive = bState;
        return bOld;
    }

    /**
     * Static and synchronized, so all instances share one flag guarded by the class monitor; every
     * op code returns the state from before the call.
     */
    protected synchronized static boolean staticLock(int iOpCode) {

        boolean bOld = bStaticLock;
        switch (iOpCode) {
            case STATIC_LOCK_IF_AVAILABLE: {

                // Takes the lock only when it is free, so a true return tells the caller another
                // thread holds it.
                if (!bOld)
                    bStaticLock = true;

                break;
            }
            case STATIC_UNLOCK: {
                bStaticLock = false;
                break;
            }
            default: {
                break;
            }
        }
        return bOld;
    }

}
