/*
 * Empty event type with no fields, so only its class carries meaning.
 */
package com.bravelix.app.sport.model.event;

public class TakePhotoEvent {
}
