/*
 * Stand-in for the Adobe AIR runtime's Java API: thrown when an FREObject is made off AIR's thread.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
