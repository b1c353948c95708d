package com.prireto.sc3.views;

/**
 * Dialog helper types.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /**
     * Used for capturing user response in dialogs
     */
    public interface ConfirmedClickListener {
        /** The object the confirmation acts on, e.g. the profile picture screen. */
        Object getTarget();
    }

    /**
     * used to supply context menu options
     */
    public interface ContextMenuOption {
        /**
         * Returns a resource id, not text; resolve it through a Context.
         */
        int getDescriptionResource();
    }
}
