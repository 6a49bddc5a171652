package com.zenrano.xcommon.utils;

/**
 * Stand-in for the agent's utilities.<br/>
 */
public class CUtils
{
  /** @return the name of an executable on this system */
  public static String getExecutableName(String name)
  {
    return (System.getProperty("os.name").startsWith("Windows") ? name + ".exe" : name);
  }

  public static void sleep(long milliseconds)
  {
    try
    {
      Thread.sleep(milliseconds);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /** Print an error message on standard error (no window in this stand-in) */
  public static void showErrorMessage(Object parent, String title, String message, String hint, int messageType)
  {
    System.err.println(title + ": " + message + "\n" + hint);
  }
}
