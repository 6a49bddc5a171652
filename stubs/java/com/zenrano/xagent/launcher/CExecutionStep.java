package com.zenrano.xagent.launcher;

/**
 * Stand-in for the agent's execution step: a result and a message.<br/>
 */
public class CExecutionStep
{
  private final short result;

  private final String message;

  public CExecutionStep(short result, String message)
  {
    this.result = result;
    this.message = message;
  }

  public short getResult()
  {
    return (result);
  }

  public String getMessage()
  {
    return (message);
  }
}
