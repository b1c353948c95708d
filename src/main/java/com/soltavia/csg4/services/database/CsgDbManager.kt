package com.soltavia.csg4.services.database

/**
 * This class is used while db is initialized to know the initialized state.
 */
class CsgDbManager {
    /**
     * Reflects the shared DBManager flag, set only after open succeeds and cleared by close.
     */
    val isInitialized get() = DBManager.initialized
}
