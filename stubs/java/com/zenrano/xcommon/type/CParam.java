package com.zenrano.xcommon.type;

/** Stand-in for the agent's test parameter. */
public class CParam
{
}
