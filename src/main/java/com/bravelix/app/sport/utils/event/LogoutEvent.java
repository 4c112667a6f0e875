/*
 * Holds no data, so an instance's class is its only content.
 */
package com.bravelix.app.sport.utils.event;

public class LogoutEvent {
}
