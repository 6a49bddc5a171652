package com.zenrano.xlauncher.autoit;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xagent.launcher.runner.CRunner;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xlauncher.CTimeoutListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * AutoIt launcher<br/>
 * 
 */
public class CLauncherImpl extends CLauncher implements IConstantsResults
{
  static final String TRACE_HEADER = "{autoit        }  ";

  /**
   * The paths are read in initialize, and run relies on them being set.
   */
  private String testRootPath;

  private String autoItInstallPath;

  private String attachmentsPath;

  /**
   * Default of 600 seconds, replaced by the configured value in initialize.
   */
  private int timeout = 60 * 10;

  private File workingDir;

  /** AutoIt interpreter executable name */
  private static final String AUTOIT_INTERPRETER_EXE = CUtils.getExecutableName("AutoIt3");

  /**
   * Constructor
   */
  public CLauncherImpl()
  {
    super(TRACE_HEADER);
  }

  /**
   * @see com.zenrano.xagent.launcher.CLauncher#getDefaultTestcaseMustBeCreated()
   */
  public boolean getDefaultTestcaseMustBeCreated()
  {
    return (true);
  }

  /**
   * Initialize this instance <br/>
   * Reads the configuration parameters <br/>
   * 
   * @param sutId SUT id
   * @param sutName SUT name
   * @param sutDescription SUT description
   * @return the execution steps indicating status<br/>
   */
  public CReturnStatus initialize(int sutId, String sutName, String sutDescription)
  {
    setSutDetails(sutId, sutName, sutDescription);
    printConfiguration();

    Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();

    try
    {
      testRootPath = getStringParamValue("General", "Test root path");
      // A value of 0 makes waitForFile wait practically forever.
      timeout = getIntegerParamValue("General", "Asynchronous timeout (in seconds)");
      attachmentsPath = getStringParamValue("Attachments", "Attachment path");
      autoItInstallPath = getStringParamValue("AutoIt", "AutoIt install path");
    }
    catch (CParamParsingException e)
    {
      traceln((short) 1, "parsing error during initialization");
      executionSteps.add(new CExecutionStep((short) 2, "Exception during initialize: " + e.getMessage()));
      CUtils.showErrorMessage(null, "Error: Outdated configuration", "At least one launcher is requiring some missing configuration parameters.<br/>"
          + "This may happen when a launcher is updated and needs new or modified parameters.",
          "Please go to the <b>Configuration</b> tab and create a new configuration for the indicated category<br/>(and of course select this new configuration)", 0);
      // Throughout this class, status 1 marks success, 2 failure, and 6 a step that only logs.
      return (new CReturnStatus((short) 2, executionSteps));
    }

    return (new CReturnStatus((short) 1, executionSteps));
  }

  /**
   * Pre-run
   * 
   * @param testId Id of the test to execute
   * @param testPath test path
   * @param testName test name
   * @param configAttributes configuration attributes, as a vector of
   *          CAttribute
   * @param configPath path to the configuration file
   * @return Returns the execution steps to indicate the status, log and so on<br/>
   */
  public CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> configAttributes, String configPath)
  {
    traceln((short) 3, "preRun testId=" + testId + " testPath=" + testPath + " [" + testName + "]...");
    Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();
    return (new CReturnStatus((short) 1, executionSteps));
  }

  /**
   * Run a test
   * 
   * @param testId Id of the test to execute
   * @param testPath test path
   * @param testName test name
   * @param testcaseId id of the test case (not used here)
   * @param testcaseIndex index of the test case in the test
   * @param testcaseName name of the test case (not used here)
   * @param parameters test parameters, as a vector of CParam (not used here)
   * @param introspectionFilePath the path to the introspection file (not used here)
   * @return Returns the execution steps to indicate the status, log and so on<br/>
   */
  public CReturnStatus run(int testId, String testPath, String testName, int testcaseId, int testcaseIndex, String testcaseName, Vector<CParam> parameters, String introspectionFilePath)
  {
    traceln((short) 3, "run testId=" + testId + " testPath=" + testRootPath + "/" + testPath + "/" + testName + " testcaseIndex="
        + testcaseIndex + "...");

    Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();

    // Emptying the directory first means parseResultFile attaches only files produced by this run.
    // An empty path skips the cleanup.
    if (attachmentsPath.length() > 0)
    {
      File attachmentsDir = new File(attachmentsPath);
      if (attachmentsDir.exists() && attachmentsDir.isDirectory())
      {
        String[] names = attachmentsDir.list();
        for (int i = 0; i < names.length; i++)
        {
          if (!CFileUtils.deleteFile(new File(attachmentsDir, names[i])))
          {
            traceln((short) 1, "Could not delete file " + new File(attachmentsDir, names[i]) + "...");
          }
        }
      }
    }

    // For testRootPath "C:/tests" and testPath "suite" this gives "C:/tests/suite/"; an empty
    // testPath gives "C:/tests/".
    String rootDirPath = testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/";
    workingDir = new File(rootDirPath);

    // For testName "login" and testcaseIndex 2, the command ends with "login.au3" /debug
    // /testcaseIndex=2. The working directory is the test directory, where test_completed.txt and
    // log.txt are then looked for.
    CRunner runner = new CRunner("[" + testId + "] " + testPath + ":" + testName + "." + testcaseIndex,
        CFileUtils.quoteFilePath(autoItInstallPath + "/" + AUTOIT_INTERPRETER_EXE) 
           + " " + CFileUtils.quoteFilePath(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".au3") + " "
            + "/debug " + "/testcaseIndex=" + testcaseIndex,
        workingDir);

    if (runner.requestAction((short) 0, (short) -1) == 2)
    {
      executionSteps.add(new CExecutionStep((short) 2, "script interpretation failed"));
      return (new CReturnStatus((short) 2, executionSteps));
    }

    // The script is run asynchronously and signals its end by creating this file in the working
    // directory.
    File fileToWait = new File(workingDir + "/test_completed.txt");
    short result = CTimeoutListener.waitForFile(fileToWait, timeout);
    if (result != 1)
    {
      executionSteps.add(new CExecutionStep((short) 2, "timeout of " + timeout + " seconds to execute the test case expired"));
      return (new CReturnStatus((short) 2, executionSteps));
    }

    // The marker must go before the next run, or that run would find it at once and parse an old
    // log. A failed delete is only recorded with status 6 and does not fail the test.
    if (!fileToWait.delete())
    {
      executionSteps.add(new CExecutionStep((short) 6, "Failed to cleanup test_completed.txt"));
    }

    // Parsing of the result file
    return (parseResultFile(executionSteps));
  }


  /**
   * Post-run
   * 
   * @param testId test id
   * @param testPath test path
   * @param testName test name
   * @return Returns the execution steps to indicate the status, log and so on<br/>
   */
  public CReturnStatus postRun(int testId, String testPath, String testName)
  {
    traceln((short) 3, "postRun testId=" + testId + " testPath=" + testPath + ":" + testName + "...");
    Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();

    executionSteps.add(new CExecutionStep((short) 1, "postRun: succeeded"));
    return (new CReturnStatus((short) 1, executionSteps));
  }

  /**
   * Close this instance <br/>
   * 
   * @return the execution steps indicating status<br/>
   */
  public CReturnStatus terminate()
  {
    Vector<CExecutionStep> executionSteps = new Vector<CExecutionStep>();
    executionSteps.add(new CExecutionStep((short) 1, "Terminate"));
    return (new CReturnStatus((short) 1, executionSteps));
  }

  /**
   * Parse the AutoIt result file to get the results of the test.<br/>
   * Generates the appropriate status.<br/>
   * 
   * @param executionSteps execution steps to complete
   * @return the status of the test with the completed execution steps
   */
  private CReturnStatus parseResultFile(Vector<CExecutionStep> executionSteps)
  {
    boolean failure = false;

    // log.txt is written by the script in the working directory set by run, so run must come
    // first.
    File resultFile = new File(workingDir + "/log.txt");
    if (!resultFile.exists())
    {
      traceln((short) 1, "Result file not found!");
      executionSteps.add(new CExecutionStep((short) 2, "run: result file not found!"));
      return (new CReturnStatus((short) 2, executionSteps));
    }

    executionSteps.add(new CExecutionStep((short) 1, "run: result file found"));

    // Read the result file
    try
    {
      String text = "";
      String message = "";

      FileInputStream fis = new FileInputStream(resultFile);
      BufferedReader br = new BufferedReader(new InputStreamReader(fis));
      while((text = br.readLine()) != null) 
      {
         text = text.trim();
         System.out.println(">" + text);

         // A line is matched against the tags in this order, so a line with both "[Success]" and
         // "[Failure]" counts as a success. Lines with no tag are only echoed.
         if (text.indexOf("[Success]") >= 0)
         {
           try
           {
             // The offset 10 skips the 9-character "[Success]" tag plus one separator, so the tag
             // must start the line.
             message = text.substring(10, text.length());
           }
           catch (Exception e)
           {
           }
           executionSteps.add(new CExecutionStep((short) 1, message));
         }
         else if (text.indexOf("[Failure]") >= 0)
         {
           try
           {
             // The offset 10 skips the 9-character "[Failure]" tag plus one separator, so the tag
             // must start the line.
             message = text.substring(10, text.length());
           }
           catch (Exception e)
           {
           }
           executionSteps.add(new CExecutionStep((short) 2, message));
           failure = true;
         }
         else if (text.indexOf("[Log]") >= 0)
         {
           try
           {
             // The offset 6 skips "[Log]" (5 characters) plus one separator.
             message = text.substring(6, text.length());
           }
           catch (Exception e)
           {
           }
           executionSteps.add(new CExecutionStep((short) 6, message));
         }
      }      
      br.close();
      fis.close();
   }
    catch (Exception e)
    {
      // After a read error, the attachments are still collected below.
      traceln((short) 1, "exception whle parsing the result file: " + e);
      executionSteps.add(new CExecutionStep((short) 2, "Exception whle parsing the result file: " + e));
      failure = true;
    }

    // Add the attachments
    File attachmentsDir = new File(attachmentsPath);
    if (attachmentsDir.exists() && attachmentsDir.isDirectory())
    {
      String[] names = attachmentsDir.list();
      for (int i = 0; i < names.length; i++)
      {
        addAttachment(new File(attachmentsDir, names[i]));
      }
    }

    // The test fails on any [Failure] line or a read error. Otherwise it succeeds, even when
    // log.txt holds no tagged line.
    if (failure)
    {
      return (new CReturnStatus((short) 2, executionSteps));
    }
    return (new CReturnStatus((short) 1, executionSteps));
  }
}
