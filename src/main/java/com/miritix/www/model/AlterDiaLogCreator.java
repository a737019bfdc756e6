/*
 * Declares an empty class with no fields or methods.
 */
package com.miritix.www.model;

public class AlterDiaLogCreator {
}
