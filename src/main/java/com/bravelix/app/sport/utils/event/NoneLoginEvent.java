/*
 * Carries no fields; receiving an instance of this class is the whole message.
 */
package com.bravelix.app.sport.utils.event;

public class NoneLoginEvent {
}
