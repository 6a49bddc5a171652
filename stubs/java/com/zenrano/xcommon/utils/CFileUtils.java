package com.zenrano.xcommon.utils;

import java.io.File;

/**
 * Stand-in for the agent's file utilities.<br/>
 */
public class CFileUtils
{
  /** @return the path between double quotes */
  public static String quoteFilePath(String path)
  {
    return ("\"" + path + "\"");
  }

  /**
   * Delete a file, or a folder with all it holds
   * @return true if it is gone
   */
  public static boolean deleteFile(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
    {
      for (File child : children)
      {
        deleteFile(child);
      }
    }
    return (file.delete() || !file.exists());
  }
}
