/*
 * Empty class with no fields or methods.
 */
package com.dalberix.meihou.manager;

public class LoadTimeLabelManager {
}
