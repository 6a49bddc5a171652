/*
 * Checks that CTimeoutListener.waitForFile returns 1 when the awaited file turns up within the
 * wait and 2 when it never does.
 */
package com.zenrano.xlauncher;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CTimeoutListenerTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void waitForFileSeesItAppearOrTimesOut() throws Exception
  {
    final File file = new File(folder.getRoot(), "test_completed.txt");
    // The thread creates the file 700 ms after start, inside the wait of 5 already polling for it;
    // its exceptions are swallowed, so a failed create shows only as the result 2.
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(700L);
          file.createNewFile();
        }
        catch (Exception e)
        {
        }
      }
    }.start();
    assertEquals(1, CTimeoutListener.waitForFile(file, 5));
    assertEquals(2, CTimeoutListener.waitForFile(new File(folder.getRoot(), "missing.txt"), 1));
  }
}
