package com.zenrano.xagent.launcher;

import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the agent's launcher base class: the agent hands in the configuration, calls the lifecycle<br/>
 * and reads back the attachments.<br/>
 */
public abstract class CLauncher
{
  private final String traceHeader;

  private Properties configuration = new Properties();

  private final Vector<File> attachments = new Vector<File>();

  /**
   * @param traceHeader header of each trace line
   */
  public CLauncher(String traceHeader)
  {
    this.traceHeader = traceHeader;
  }

  /** Trace a message on standard output */
  public void traceln(short priority, String message)
  {
    System.out.println(traceHeader + message);
  }

  /** Trace the SUT under test */
  public void setSutDetails(int sutId, String sutName, String sutDescription)
  {
    traceln((short) 3, "SUT " + sutId + " " + sutName + " (" + sutDescription + ")");
  }

  /** Trace each configuration entry */
  public void printConfiguration()
  {
    for (String key : configuration.stringPropertyNames())
    {
      traceln((short) 3, "  " + key + " = " + configuration.getProperty(key));
    }
  }

  /**
   * How the agent hands the configuration in
   * @param configuration one entry a parameter, keyed category.name
   */
  public void setConfiguration(Properties configuration)
  {
    this.configuration = configuration;
  }

  /** @return the value of a parameter; throws when it is missing */
  public String getStringParamValue(String category, String name) throws CParamParsingException
  {
    String value = configuration.getProperty(category + "." + name);
    if (value == null)
    {
      throw new CParamParsingException("missing parameter [" + name + "] in category [" + category + "]");
    }
    return (value);
  }

  /** @return the integer value of a parameter; throws when it is missing or not an integer */
  public int getIntegerParamValue(String category, String name) throws CParamParsingException
  {
    String value = getStringParamValue(category, name);
    try
    {
      return (Integer.parseInt(value.trim()));
    }
    catch (NumberFormatException e)
    {
      throw new CParamParsingException("parameter [" + name + "] in category [" + category + "] is not an integer: " + value);
    }
  }

  /** Keep a file for the agent */
  public void addAttachment(File file)
  {
    attachments.add(file);
  }

  /** @return the files attached by the launcher */
  public Vector<File> getAttachments()
  {
    return (attachments);
  }

  public abstract boolean getDefaultTestcaseMustBeCreated();

  public abstract CReturnStatus initialize(int sutId, String sutName, String sutDescription);

  public abstract CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> configAttributes, String configPath);

  public abstract CReturnStatus run(int testId, String testPath, String testName, int testcaseId, int testcaseIndex, String testcaseName,
      Vector<CParam> parameters, String introspectionFilePath);

  public abstract CReturnStatus postRun(int testId, String testPath, String testName);

  public abstract CReturnStatus terminate();
}
