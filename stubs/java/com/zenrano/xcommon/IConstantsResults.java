package com.zenrano.xcommon;

/** Stand-in for the agent's result constants. */
public interface IConstantsResults
{
}
