/*
 * Wraps the app's ActionBar passed at construction, and fetches the shared CsgGlobalStorage from
 * Koin each time an instance is created.
 */
package com.prireto.sc3.controller;

import androidx.appcompat.app.ActionBar;

import com.soltavia.csg4.storage.CsgGlobalStorage;

import org.koin.java.KoinJavaComponent;

public class ToolbarController {
    public final ActionBar actionBar;
    public final CsgGlobalStorage csgStorage = KoinJavaComponent.get(CsgGlobalStorage.class);

    /**
     * @param actionBar the app toolbar
     */
    public ToolbarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

}
