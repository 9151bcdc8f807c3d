package com.fenrelia.jtn5250.DspProperties;

/**
 * Daemon thread that calls dsp.blink every interval milliseconds until bSetRun(false, true) is
 * called.
 */
public class Timer extends Thread
{
  private boolean bIsRunning;
  int interval;  // Timer interval in miliseconds
  DspProperties dsp;
  
  public Timer(DspProperties dsp, int interval)
  {
    this.interval = interval;
    this. dsp = dsp;
    setDaemon(true);
    // The join returns at once here, since the thread has not started.
    bSetRun(false, true);  // stop running
  }
  
  /**
   Set the run status when bSetStat is true; return the current status.
   */
  public synchronized boolean bSetRun(boolean bRun, boolean bSetStat)
  {
    if (bSetStat)
    {
      bIsRunning = bRun;
      try
      {
        if (!bRun)
          join(1000L); // Give thread 1 second to die
      }
      catch (InterruptedException e)
      {}
    }
    return bIsRunning;  
  }
  
  public void run()
  {
    // Starting overrides any stop request made before run began.
    bSetRun(true, true);  // Set status to run.
    // The flag is checked once per cycle, so blink may run once more after a stop.
    while (bSetRun(true, false))
    {
      try
      {
        sleep(interval);
      }
      catch (InterruptedException e) 
      {}
      dsp.blink(this);
    }    
  }
}
