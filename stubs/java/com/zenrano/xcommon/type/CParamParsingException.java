package com.zenrano.xcommon.type;

/**
 * Stand-in for the agent's exception on a missing or bad configuration parameter.<br/>
 */
public class CParamParsingException extends Exception
{
  public CParamParsingException(String message)
  {
    super(message);
  }
}
