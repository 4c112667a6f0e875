/*
 * Holds an int type and three strings, with no accessors or constructors declared.
 */
package com.bravelix.app.sport.v2.model;

public class QAInfo {
    private int type;
    private String title,detailContent,answers;
}
