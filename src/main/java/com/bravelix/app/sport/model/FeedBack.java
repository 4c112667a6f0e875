/*
 * Empty model class with no fields or methods.
 */
package com.bravelix.app.sport.model;

public class FeedBack {
}
