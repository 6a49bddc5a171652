package com.zenrano.xlauncher;

import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CUtils;

import java.io.File;

/**
 * Waits for a file to appear, polling every half second.<br/>
 * Used to detect the end of an asynchronous test execution<br/>
 */
public class CTimeoutListener implements IConstantsResults
{
  static final String TRACE_HEADER = "    {timeout listen}  ";

  /** Look for a file and wait for it 
   * @param checkFile file to look for
   * @param timeoutInSeconds timeout in seconds, 0 for a practically infinite timeout
   * @return 1 if file exists, 2 if timeout expires<br/>
   */
  public static short waitForFile(File checkFile, int timeoutInSeconds)
  {
    int timeoutSeconds = timeoutInSeconds;
    if (timeoutSeconds == 0)
    {
      // Half the maximum keeps timeoutSeconds * 2 from overflowing: 1073741822 * 2 = 2147483644.
      timeoutSeconds = Integer.MAX_VALUE / 2 - 1;
    }

    int countOfChecks = 0;
    for (;;)
    {
      if (countOfChecks > 0)
      {
        System.out.print(".");
        // 120 dots make one minute per console line.
        if ((countOfChecks % 120) == 0)
        {
          System.out.print("\n");
        }
      }
      CUtils.sleep(500L);
      if (checkFile.exists())
      {
        System.out.print("\n");
        return (1);
      }

      // two checks per second
      if (countOfChecks > (timeoutSeconds * 2))
      {
        // A 10 second timeout gives up at count 21, after 22 half-second sleeps, about 11 seconds.
        return (2);
      }
      countOfChecks++;
    }
  }

}
