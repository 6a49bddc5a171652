/*
 * Drives CLauncherImpl through initialize, preRun, run, postRun and terminate, against a temporary
 * test root, a temporary attachments folder, the interpreter folder stubs/bin and a 1-second
 * asynchronous timeout. Each run writes calc/test.au3 from the given lines; the interpreted script
 * writes log.txt, the completion marker test_completed.txt and attachments. The tests then compare
 * the returned result and its execution steps with the log lines, and check which files remain and
 * which are attached.
 */
package com.zenrano.xlauncher.autoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the launcher as the agent does, with the stand-in AutoIt interpreter<br/>
 */
public class CLauncherImplTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The launcher keeps this same Properties object, so a later setProperty or remove in a test
   * reaches it without another setConfiguration.
   */
  private Properties configuration = new Properties();

  private CLauncherImpl launcher = new CLauncherImpl();

  private File testDir;

  private File attachmentsDir;

  @Before
  public void setUp() throws Exception
  {
    testDir = folder.newFolder("calc");
    attachmentsDir = folder.newFolder("attachments");
    // Keys are category and name joined by a dot, as getStringParamValue looks them up.
    configuration.setProperty("General.Test root path", folder.getRoot().getPath());
    // One second keeps the test whose script never writes the completion marker short.
    configuration.setProperty("General.Asynchronous timeout (in seconds)", "1");
    configuration.setProperty("Attachments.Attachment path", attachmentsDir.getPath());
    // Made absolute so the interpreter path does not depend on any working folder used by the
    // launcher.
    configuration.setProperty("AutoIt.AutoIt install path", new File("stubs/bin").getAbsolutePath());
    launcher.setConfiguration(configuration);
  }

  /** Initialize, then run calc/test.au3 made of the given lines */
  private CReturnStatus run(String... scriptLines) throws Exception
  {
    // Initializing on every call lets a test change the configuration between two runs and have it
    // read again.
    assertEquals(1, launcher.initialize(1, "sut", "").getResult());
    Files.write(new File(testDir, "test.au3").toPath(), Arrays.asList(scriptLines));
    assertEquals(1, launcher.preRun(1, "calc", "test", new Vector<CAttribute>(), "").getResult());
    return (launcher.run(1, "calc", "test", 1, 1, "test", new Vector<CParam>(), ""));
  }

  /**
   * Steps are compared in order as "result message" strings, for example "6 adding".
   */
  private static void assertSteps(CReturnStatus status, String... resultsAndMessages)
  {
    Vector<String> steps = new Vector<String>();
    for (CExecutionStep step : status.getExecutionSteps())
    {
      steps.add(step.getResult() + " " + step.getMessage());
    }
    assertEquals(Arrays.asList(resultsAndMessages), steps);
  }

  @Test
  public void initializeNeedsEachParameterAndAnIntegerTimeout()
  {
    assertEquals(1, launcher.initialize(1, "sut", "").getResult());
    assertTrue(launcher.getDefaultTestcaseMustBeCreated());

    // With the parameter gone, getStringParamValue throws, and initialize reports result 2 with a
    // step naming it.
    configuration.remove("AutoIt.AutoIt install path");
    CReturnStatus status = launcher.initialize(1, "sut", "");
    assertEquals(2, status.getResult());
    assertTrue(status.getExecutionSteps().get(0).getMessage().startsWith("Exception during initialize: "));
    assertTrue(status.getExecutionSteps().get(0).getMessage().contains("AutoIt install path"));

    configuration.setProperty("AutoIt.AutoIt install path", "stubs/bin");
    // "ten" fails Integer.parseInt in getIntegerParamValue, so initialize fails although the
    // install path is back.
    configuration.setProperty("General.Asynchronous timeout (in seconds)", "ten");
    assertEquals(2, launcher.initialize(1, "sut", "").getResult());
  }

  @Test
  public void runParsesTheLogAndAttachesTheFiles() throws Exception
  {
    // A file already in the attachments folder must be gone after run, leaving only screen.txt,
    // which the script writes, attached.
    File oldAttachment = new File(attachmentsDir, "old.txt");
    assertTrue(oldAttachment.createNewFile());

    CReturnStatus status = run("FileDelete(\"log.txt\")",
        "FileWriteLine(\"log.txt\", \"[Log] adding\")",
        "FileWriteLine(\"log.txt\", \"[Success] 2 + 3 = 5\")",
        "FileWriteLine(\"log.txt\", \"[Failure] 1 / 0 = 0\")",
        "FileWriteLine(\"../attachments/screen.txt\", \"screen\")",
        "FileWriteLine(\"test_completed.txt\", \"done\")");

    assertEquals(2, status.getResult());
    // After the step for the result file, each log line becomes a step: [Log] gives 6, [Success]
    // 1, [Failure] 2; the one failure makes the whole result 2.
    assertSteps(status, "1 run: result file found", "6 adding", "1 2 + 3 = 5", "2 1 / 0 = 0");
    assertFalse(new File(testDir, "test_completed.txt").exists());
    assertFalse(oldAttachment.exists());
    assertEquals(Arrays.asList(new File(attachmentsDir, "screen.txt")), launcher.getAttachments());
    assertEquals(1, launcher.postRun(1, "calc", "test").getResult());
    assertEquals(1, launcher.terminate().getResult());
  }

  @Test
  public void runPassesWithSuccessesOnly() throws Exception
  {
    assertEquals(1, run("FileWriteLine(\"log.txt\", \"[Success] 2 + 3 = 5\")",
        "FileWriteLine(\"test_completed.txt\", \"done\")").getResult());
  }

  @Test
  public void runFailsWithoutCompletionLogOrInterpreter() throws Exception
  {
    // Without the completion marker, the 1-second wait expires.
    assertSteps(run("FileWriteLine(\"log.txt\", \"[Success] 2 + 3 = 5\")"), "2 timeout of 1 seconds to execute the test case expired");

    // The marker exists but log.txt was deleted, so no result file is found.
    assertSteps(run("FileDelete(\"log.txt\")", "FileWriteLine(\"test_completed.txt\", \"done\")"), "2 run: result file not found!");

    // The test root holds no interpreter, so the script cannot be interpreted.
    configuration.setProperty("AutoIt.AutoIt install path", folder.getRoot().getPath());
    assertSteps(run(), "2 script interpretation failed");
  }
}
