package com.soltavia.csg4.vphone

/**
 * Makes available a sugarcoat syntax that allows to map a config value with a block
 */
class FunctionalConfigurationBuilder<T>(
    var value: T
) {

    /**
     * Each block receives the current value and returns the replacement; returning this lets calls
     * chain, with each block seeing the previous block's result.
     */
    fun configure(block: T.() -> T): FunctionalConfigurationBuilder<T> {
        value = value.block()
        return this
    }
}
