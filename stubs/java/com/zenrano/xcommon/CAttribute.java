package com.zenrano.xcommon;

/** Stand-in for the agent's configuration attribute. */
public class CAttribute
{
}
