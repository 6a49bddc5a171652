import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xlauncher.autoit.CLauncherImpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the agent's part: loads a configuration and runs one test case through the AutoIt launcher.<br/>
 * Usage: java -cp target/classes example/RunTest.java configFile testPath testName testcaseIndex<br/>
 */
public class RunTest
{
  public static void main(String[] args) throws Exception
  {
    Properties configuration = new Properties();
    // The same file is handed to preRun below as the configuration path.
    try (FileInputStream in = new FileInputStream(args[0]))
    {
      configuration.load(in);
    }
    CLauncherImpl launcher = new CLauncherImpl();
    launcher.setConfiguration(configuration);
    System.out.println("default test case must be created: " + launcher.getDefaultTestcaseMustBeCreated());

    // Only initialize can stop the run, with exit code 1; the statuses after it are printed but
    // never checked.
    if (print("initialize", launcher.initialize(1, "example", "example SUT")) != 1)
    {
      System.exit(1);
    }
    print("preRun", launcher.preRun(1, args[1], args[2], new Vector<CAttribute>(), args[0]));
    // Throws NumberFormatException unless args[3] is an integer; the value serves as both test
    // case id and index.
    int testcaseIndex = Integer.parseInt(args[3]);
    print("run", launcher.run(1, args[1], args[2], testcaseIndex, testcaseIndex, args[2], new Vector<CParam>(), ""));
    // Attachments are read after run and before postRun.
    for (File attachment : launcher.getAttachments())
    {
      System.out.println("  attachment: " + attachment);
    }
    print("postRun", launcher.postRun(1, args[1], args[2]));
    print("terminate", launcher.terminate());
  }

  /** Print a status with its execution steps, and return its result */
  private static short print(String name, CReturnStatus status)
  {
    System.out.println(name + ": status " + status.getResult());
    for (CExecutionStep step : status.getExecutionSteps())
    {
      System.out.println("  step " + step.getResult() + ": " + step.getMessage());
    }
    return (status.getResult());
  }
}
