/*
 * Holds an empty LoggerUtil class with no fields or methods.
 */
package com.miritix.www.tools;

public class LoggerUtil {
}
