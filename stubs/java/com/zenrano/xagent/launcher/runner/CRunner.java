package com.zenrano.xagent.launcher.runner;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the agent's process runner: starts a command line in a working folder.<br/>
 */
public class CRunner
{
  static final String TRACE_HEADER = "    {runner}  ";

  private final String name;

  private final String commandLine;

  private final File workingDir;

  public CRunner(String name, String commandLine, File workingDir)
  {
    this.name = name;
    this.commandLine = commandLine;
    this.workingDir = workingDir;
  }

  /**
   * Start the process, its output shown, and return without waiting for its end
   * @param action 0 to start (the only action of this stand-in)
   * @param waitMode -1 not to wait (the only mode of this stand-in)
   * @return 1 if the process started, 2 if it could not
   */
  public short requestAction(short action, short waitMode)
  {
    System.out.println(TRACE_HEADER + name + ": " + commandLine);
    Vector<String> words = new Vector<String>();
    Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(commandLine);
    while (matcher.find())
    {
      words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
    }
    try
    {
      new ProcessBuilder(words).directory(workingDir).inheritIO().start();
      return (1);
    }
    catch (IOException e)
    {
      System.out.println(TRACE_HEADER + "could not start: " + e.getMessage());
      return (2);
    }
  }
}
