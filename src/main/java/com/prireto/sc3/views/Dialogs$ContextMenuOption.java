package com.prireto.sc3.views;

/**
 * used to supply context menu options
 */
public interface Dialogs$ContextMenuOption {
        int getDescriptionResource();
    }
