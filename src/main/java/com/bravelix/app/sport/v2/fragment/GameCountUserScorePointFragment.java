/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.bravelix.app.sport.v2.fragment;

public class GameCountUserScorePointFragment {
}
