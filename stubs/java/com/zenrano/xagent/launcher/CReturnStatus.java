package com.zenrano.xagent.launcher;

import java.util.Vector;

/**
 * Stand-in for the agent's return status: a result and its execution steps.<br/>
 */
public class CReturnStatus
{
  private final short result;

  private final Vector<CExecutionStep> executionSteps;

  public CReturnStatus(short result, Vector<CExecutionStep> executionSteps)
  {
    this.result = result;
    this.executionSteps = executionSteps;
  }

  public short getResult()
  {
    return (result);
  }

  public Vector<CExecutionStep> getExecutionSteps()
  {
    return (executionSteps);
  }
}
