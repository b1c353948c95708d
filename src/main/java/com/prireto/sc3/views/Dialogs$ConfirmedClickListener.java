package com.prireto.sc3.views;

/**
 * Used for capturing user response in dialogs
 */
public interface Dialogs$ConfirmedClickListener {
}
